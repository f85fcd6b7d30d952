/*
 * Models one hexagonal map cell by column, row, terrain image index, optional text label and
 * optional pixel offset, and draws, labels and blanks that cell on a Graphics. Pixel size is
 * global: the static WIDTH, HEIGHT and INSET, set together by setScale, are shared by every cell.
 * getPosition turns col and row into a centre point, and paint, paintDescription and delete all
 * build on it. The owning map is transient, so after deserialization it stays null until setMap
 * restores it; paint passes it as the image observer.
 */
package hexmap;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class Field implements Serializable
{
  public int col = 0;
  public int row = 0;
  private transient Map map = null;
  private int img = -1;
  private String desc = null;
  private Point trans = null;
  
  public static final int ONE2ONE = 1;
  public static final int ONE2TWO = ONE2ONE * 2;
  public static final int ONE2FOUR = ONE2TWO * 2;
  public static final int ONE2EIGHT = ONE2FOUR * 2;
  /**
   * Current zoom divisor. setScale keeps this and the three sizes below in step when given one of
   * the four ONE2 constants.
   */
  public static int scale = ONE2ONE;
  public static int WIDTH = 88;
  public static int HEIGHT = 104;
  public static int INSET = 25;
  
  public Field(Point p, Map map, int img)
  {
    this.col = map.getCol(p);
    this.row = map.getRow(p);
    this.map = map;
    this.img = img;
  }
  
  public void setMap(Map map)
  {
    this.map = map;
  }
  
  public void setTranslation(Point t)
  {
    this.trans = t;
  }
  
  public Point getTranslation()
  {
    return this.trans;
  }
  
  /**
   * Any other value changes scale but leaves the sizes as they were. Each step halves the sizes
   * and rounds INSET up, so INSET goes 25, 13, 7, 4.
   */
  public static void setScale(int n)
  {
    Field.scale = n;
    switch(n)
    {
      case ONE2ONE:
        Field.WIDTH = 88;
        Field.HEIGHT = 104;
        Field.INSET = 25;
        break;
      case ONE2TWO:
        Field.WIDTH = 44;
        Field.HEIGHT = 52;
        Field.INSET = 13;
        break;
      case ONE2FOUR:
        Field.WIDTH = 22;
        Field.HEIGHT = 26;
        Field.INSET = 7;
        break;
      case ONE2EIGHT:
        Field.WIDTH = 11;
        Field.HEIGHT = 13;
        Field.INSET = 4;
        break;
    }
  }
  
  /**
   * Rows that Map.even accepts start half a cell in and the other rows a full cell in, which
   * staggers the hexes. Rows step by HEIGHT minus INSET so that the hexagons interlock. At full
   * scale, col 2, row 3 gives x = 176 + 44 = 220 or 176 + 88 = 264, and y = 3 * 79 + 52 = 289.
   */
  public Point getPosition()
  {
    int x = 0;
    int y = 0;
    if(Map.even(this.row))
      x = this.col * Field.WIDTH + Field.WIDTH / 2;
    else
      x = this.col * Field.WIDTH + Field.WIDTH;
    y = this.row * (Field.HEIGHT - Field.INSET) + Field.HEIGHT / 2;
    return new Point(x,y);
  }
  
  public void paint(Graphics g)
  {
    Image image = Terrain.getTerrains()[this.img].getIcon().getImage();
    Point center = getPosition();
    Point trans = getTranslation();
    // With a translation, the top-left corner sits a whole WIDTH and HEIGHT back from the shifted
    // centre. Without one, it sits half of each back. The extra pixel makes neighbouring tiles
    // overlap.
    if(trans != null)
      g.drawImage(image,
                  center.x + trans.x - Field.WIDTH,
                  center.y + trans.y - Field.HEIGHT,
                  Field.WIDTH + 1,
                  Field.HEIGHT + 1,
                  map);
    else
      g.drawImage(image,
                  center.x - Field.WIDTH / 2,
                  center.y - Field.HEIGHT / 2,
                  Field.WIDTH + 1,
                  Field.HEIGHT,
                  map);
  }
  
  /**
   * Draws the label as black text in a white box with a black frame, centred just below the cell's
   * lower edge. The description must be non-null because its width is measured.
   */
  public void paintDescription(Graphics g)
  {
    Graphics2D g2 = (Graphics2D)g;
    Point p = getPosition();
    p.y += Field.HEIGHT / 2 + 1;
    Point trans = getTranslation();
    if(trans != null)
    {
      p.x += trans.x - Field.WIDTH / 2;
      p.y += trans.y - Field.HEIGHT / 2;
    }
    Font font = new Font("Arial", Font.PLAIN, 14);
    g2.setFont(font);
    String s = getDescription();
    FontMetrics fm = g2.getFontMetrics();
    int w = fm.stringWidth(s);
    int h = fm.getHeight();
    FontRenderContext frc = g2.getFontRenderContext();
    TextLayout tl = new TextLayout(s, font, frc);
    // TextLayout bounds are relative to the text origin, so adding the drawing point and a 2-pixel
    // margin frames the drawn string.
    Rectangle2D r = tl.getBounds();
    r.setRect(r.getX() + p.getX() - w / 2 - 2,
              r.getY() + p.getY() - h / 2 - 2,
              r.getWidth() + 4,
              r.getHeight() + 4);
    g2.setColor(Color.WHITE);
    g2.fill(r);
    g2.setColor(Color.BLACK);
    g2.draw(r);
    g2.drawString(s, (int)(p.getX() - w / 2), (int)(p.getY() - h / 2));
  }
  
  public void delete(Graphics g)
  {
    int x = 0;
    int y = 0;
    Point center = getPosition();
    Point trans = getTranslation();
    if(trans != null)
    {
      x = center.x + trans.x - Field.WIDTH;
      y = center.y + trans.y - Field.HEIGHT;
    }
    else
    {
      x = center.x - Field.WIDTH / 2;
      y = center.y - Field.HEIGHT / 2;
    }
    g.setColor(Color.WHITE);
    g.fillRect(x, y, Field.WIDTH + 1, Field.HEIGHT + 1);
    deleteDescription(g);
  }
  
  private void deleteDescription(Graphics g)
  {
    if(getDescription() == null)
      return;
    
    Graphics2D g2 = (Graphics2D)g;
    Point p = getPosition();
    p.y += Field.HEIGHT / 2 + 1;
    Point trans = getTranslation();
    if(trans != null)
    {
      p.x += trans.x - Field.WIDTH / 2;
      p.y += trans.y - Field.HEIGHT / 2;
    }
    Font font = new Font("Arial", Font.PLAIN, 14);
    g2.setFont(font);
    String s = getDescription();
    FontMetrics fm = g2.getFontMetrics();
    int w = fm.stringWidth(s);
    int h = fm.getHeight();
    FontRenderContext frc = g2.getFontRenderContext();
    TextLayout tl = new TextLayout(s, font, frc);
    Rectangle2D r = tl.getBounds();
    // The box is one pixel larger than in paintDescription, so the white fill also covers the
    // frame line along its right and bottom edges.
    r.setRect(r.getX() + p.getX() - w / 2 - 2,
              r.getY() + p.getY() - h / 2 - 2,
              r.getWidth() + 5,
              r.getHeight() + 5);
    g2.setColor(Color.WHITE);
    g2.fill(r);
  }
  
  public void setDescription(String d)
  {
    this.desc = d;
  }
  
  public String getDescription()
  {
    return this.desc;
  }
}
