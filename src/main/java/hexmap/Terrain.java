package hexmap;

import javax.swing.ImageIcon;

/**
 *
 * The Hexmap terrain.
 *
 */
public class Terrain {

  private ImageIcon[] img           = null;   // image of terrain
  private ImageIcon[] thb           = null;   // thumbnail of terrain
  private ImageIcon[] gth           = null;   // grey thumbnail of terrain
  private String desc               = null;   // description of terrain
  /**
   * Indexes img, thb and gth alike. This class only ever sets it to 0.
   */
  private int state                 = 0;      // index of the displayed image

  /**
   * Stays null until init runs, and getTerrains returns it as is.
   */
  private static Terrain[] terrains = null;

  // keys
  private static final String TERRAINS = "Terrains";
  private static final String TERRAINS_NUMBER = "numberOfTerrains";
  private static final String TERRAIN = "Terrain-";
  private static final String TERRAIN_IMAGES = "images";
  private static final String TERRAIN_THUMBS = "thumbs";
  private static final String TERRAIN_GREYS = "greys";
  private static final String TERRAIN_DESC = "desc";

  /**
   *
   * Private constructor.
   *
   */
  private Terrain() {
    state = 0;
  }

  /**
   *
   * Get the fixed array of all terrains.
   *
   * @return array of all terrains
   */
  public static Terrain[] getTerrains() {
    return terrains;
  }

  /**
   *
   * Returns an icon displaying this terrain.
   *
   * @return an icon displaying this terrain
   */
  public ImageIcon getIcon() {
    return img[state];
  }

  /**
   *
   * Returns a thumbnail of the displayed terrain image.
   *
   * @return a thumbnail of the displayed terrain image
   */
  public ImageIcon getThumbnail() {
    return thb[state];
  }

  /**
   *
   * Returns a grey thumbnail of the displayed terrain image.
   *
   * @return a grey thumbnail of the displayed terrain image
   */
  public ImageIcon getGreyThumbnail() {
    return gth[state];
  }

  /**
   *
   * Returns a description of this terrain.
   *
   * @return a description of this terrain
   */
  public String getDescription() {
    return desc;
  }

  /**
   *
   * Initialize terrains image resources.
   *
   * @param iniFile name of the initialization file
   */
  public static void init(String iniFile) {
    String imgs[] = null;
    String thbs[] = null;
    String gths[] = null;
    int num = IO.getINIInteger(iniFile, TERRAINS, TERRAINS_NUMBER);
    // Reads sections Terrain-0 to Terrain-(num-1). Calling init again replaces the whole array.
    terrains = new Terrain[num];
    for (int i = 0; i < num; i++) {
      terrains[i] = new Terrain();
      String terrain = TERRAIN + i;
      imgs = IO.getINIStrings(
        iniFile, terrain, TERRAIN_IMAGES
      );
      thbs = IO.getINIStrings(
        iniFile, terrain, TERRAIN_THUMBS
      );
      gths = IO.getINIStrings(
        iniFile, terrain, TERRAIN_GREYS
      );
      // All three arrays are sized by the images list. The thumbs and greys lists need at least as
      // many entries, or indexing fails, and any extra entries are ignored.
      terrains[i].img = new ImageIcon[imgs.length];
      terrains[i].thb = new ImageIcon[imgs.length];
      terrains[i].gth = new ImageIcon[imgs.length];
      terrains[i].desc = IO.getINIString(
        iniFile, terrain, TERRAIN_DESC
      );
      for (int j = 0; j < imgs.length; j++) {
        // Resource names are resolved by the system class loader from the classpath root.
        terrains[i].img[j] = new ImageIcon(
          ClassLoader.getSystemClassLoader().getResource(imgs[j])
        );
        terrains[i].thb[j] = new ImageIcon(
          ClassLoader.getSystemClassLoader().getResource(thbs[j])
        );
        terrains[i].gth[j] = new ImageIcon(
          ClassLoader.getSystemClassLoader().getResource(gths[j])
        );
      }
    }
  }

}
