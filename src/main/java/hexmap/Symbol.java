package hexmap;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.Serializable;

/**
 *
 * Additional symbols (e.g. VPs) which are placed on the <code>Map</code>
 * at a defined <code>Position</code>.
 *
 */
public class Symbol implements Serializable {

  public int col                    = 0;  // starting at 0
  public int row                    = 0;
  /**
   * The map is not serialized and is null after de-serialization until setMap is called. paint
   * passes it as the image observer.
   */
  private transient Map map         = null;
  private int img                   = -1;
  private Point trans               = null;

  public static final int ONE2ONE   = 1;
  public static final int ONE2TWO   = 2;
  public static final int ONE2FOUR  = 4;
  public static final int ONE2EIGHT = 8;

  /**
   * Scale and size are static, so setScale resizes every Symbol at once.
   */
  private static int scale          = ONE2ONE;

  public static int WIDTH           = 88;       // n = 88 / scale
  public static int HEIGHT          = 104;      // n = 104 / scale

  /**
   *
   * Construct <code>Symbol</code> instance at a position on the
   * <code>Map</code>.
   *
   * @param pos <code>Point</code> of <code>Position</code>
   * @param map the <code>Map</code>
   * @param img index of the image in the Landmarks array
   */
  public Symbol(Point pos, Map map, int img) {
    this.col = map.getCol(pos);
    this.row = map.getRow(pos);
    this.map = map;
    this.img = img;
  }

  /**
   *
   * Set the <code>Map</code> again after de-serialization.
   *
   * @param map the <code>Map</code>
   */
  public void setMap(Map map) {
    this.map = map;
  }

  /**
   *
   * Set a new scale factor of the map.
   *
   * @param scale 1, 2, 4 or 8 (power of 2)
   */
  public static void setScale(int scale) {
    Symbol.scale = scale;
    // Other values still store the scale but leave WIDTH and HEIGHT unchanged.
    switch (scale) {
      case ONE2ONE  :  WIDTH =  88; HEIGHT = 104; break;
      case ONE2TWO  :  WIDTH =  44; HEIGHT =  52; break;
      case ONE2FOUR :  WIDTH =  22; HEIGHT =  26; break;
      case ONE2EIGHT:  WIDTH =  11; HEIGHT =  13; break;
    }
  }

  /**
   *
   * Get the position on the <code>Map</code>.
   *
   * @return <code>Point</code> of <code>Position</code>.
   */
  public Point getPosition() {
    int x = 0;

    // Odd rows are shifted half a field to the right. At column 2, an even row gives 2.5 field
    // widths and an odd row gives 3.
    if (Map.even(row)) {
      x = col * Field.WIDTH + Field.WIDTH / 2;
    } else {
      x = col * Field.WIDTH + Field.WIDTH;
    }
    // Rows are stacked HEIGHT - INSET apart, so neighbouring rows overlap by INSET.
    int y = row * (Field.HEIGHT - Field.INSET) + Field.HEIGHT / 2;

    return new Point(x, y);
  }

  /**
   *
   * Set a translation of the <code>Symbol</code> image. Images can be
   * placed at different positions of their reference <code>Hex</code>.
   *
   * @param trans <code>Point</code> of translation
   */
  public void setTranslation(Point trans) {
    this.trans = trans;
  }

  /**
   *
   * Get the current translation of the <code>Symbol</code> image.
   *
   * @return <code>Point</code> of translation (if any)
   */
  public Point getTranslation() {
    return trans;
  }

  /**
   *
   * Called by <code>Map</code> class during <code>Map.paint(Graphics)</code>.
   *
   * @param g Graphics
   */
  public void paint(Graphics g) {
    // img indexes Landmark.getLandmarks(). An index outside that array throws.
    Image image = Landmark.getLandmarks()[img].getIcon().getImage();
    Point pos = getPosition();
    Point trans = getTranslation();
    if (trans != null) {
      // A translation is relative to the hex centre and marks the image's bottom-right corner.
      g.drawImage(
        image,
        pos.x + trans.x - WIDTH,
        pos.y + trans.y - HEIGHT,
        WIDTH,
        HEIGHT,
        map);
    } else {
      // With no translation the image is centred. At scale 1, centre (100, 100) gives a top-left
      // of (56, 48).
      g.drawImage(
        image,
        pos.x - WIDTH / 2,
        pos.y - HEIGHT / 2,
        WIDTH,
        HEIGHT,
        map);
    }
  }

}
