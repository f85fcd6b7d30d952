package hexmap;

import javax.swing.ImageIcon;

/**
 *
 * The Hexmap landmark (e.g. a town), placed on the map as a <code>Symbol</code>.
 *
 */
public class Landmark {

  private ImageIcon[] img            = null;   // image of landmark
  private ImageIcon[] thb            = null;   // thumbnail of landmark
  private ImageIcon[] gth            = null;   // grey thumbnail of landmark
  private String desc                = null;   // description of landmark
  private int state                  = 0;      // index of the displayed image

  private static Landmark[] landmarks = null;

  // keys
  private static final String LANDMARKS = "Landmarks";
  private static final String LANDMARKS_NUMBER = "numberOfLandmarks";
  private static final String LANDMARK = "Landmark-";
  private static final String LANDMARK_IMAGES = "images";
  private static final String LANDMARK_THUMBS = "thumbs";
  private static final String LANDMARK_GREYS = "greys";
  private static final String LANDMARK_DESC = "desc";

  /**
   *
   * Private constructor.
   *
   */
  private Landmark() {
    state = 0;
  }

  /**
   *
   * Get the fixed array of all landmarks.
   *
   * @return array of all landmarks
   */
  public static Landmark[] getLandmarks() {
    return landmarks;
  }

  /**
   *
   * Returns an icon displaying this landmark.
   *
   * @return an icon displaying this landmark
   */
  public ImageIcon getIcon() {
    return img[state];
  }

  /**
   *
   * Returns a thumbnail of the displayed landmark image.
   *
   * @return a thumbnail of the displayed landmark image
   */
  public ImageIcon getThumbnail() {
    return thb[state];
  }

  /**
   *
   * Returns a grey thumbnail of the displayed landmark image.
   *
   * @return a grey thumbnail of the displayed landmark image
   */
  public ImageIcon getGreyThumbnail() {
    return gth[state];
  }

  /**
   *
   * Returns a description of this landmark.
   *
   * @return a description of this landmark
   */
  public String getDescription() {
    return desc;
  }

  /**
   *
   * Initialize landmarks image resources.
   *
   * @param iniFile name of the initialization file
   */
  public static void init(String iniFile) {
    String imgs[] = null;
    String thbs[] = null;
    String gths[] = null;
    int num = IO.getINIInteger(iniFile, LANDMARKS, LANDMARKS_NUMBER);
    landmarks = new Landmark[num];
    for (int i = 0; i < num; i++) {
      landmarks[i] = new Landmark();
      String landmark = LANDMARK + i;
      imgs = IO.getINIStrings(
        iniFile, landmark, LANDMARK_IMAGES
      );
      thbs = IO.getINIStrings(
        iniFile, landmark, LANDMARK_THUMBS
      );
      gths = IO.getINIStrings(
        iniFile, landmark, LANDMARK_GREYS
      );
      landmarks[i].img = new ImageIcon[imgs.length];
      landmarks[i].thb = new ImageIcon[imgs.length];
      landmarks[i].gth = new ImageIcon[imgs.length];
      landmarks[i].desc = IO.getINIString(
        iniFile, landmark, LANDMARK_DESC
      );
      for (int j = 0; j < imgs.length; j++) {
        landmarks[i].img[j] = new ImageIcon(
          ClassLoader.getSystemClassLoader().getResource(imgs[j])
        );
        landmarks[i].thb[j] = new ImageIcon(
          ClassLoader.getSystemClassLoader().getResource(thbs[j])
        );
        landmarks[i].gth[j] = new ImageIcon(
          ClassLoader.getSystemClassLoader().getResource(gths[j])
        );
      }
    }
  }

}
