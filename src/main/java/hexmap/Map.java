/*
 * Draws and holds a hex map: a list of terrain fields and a list of symbols, painted over a white
 * ground with optional description text and a grey hex grid. A slider sets one shared scale for
 * Field and Symbol. The hex layout lives in getCenter, which puts odd rows half a hex further
 * right and steps rows by HEIGHT - INSET so that neighbouring rows overlap; getHex turns a mouse
 * point back into a hex. The size follows the farthest field or symbol, so a change to either list
 * or to the scale needs revalidate and repaint before scrolling and picture match it.
 */
package hexmap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Map extends JPanel
{
  private HexMapFrame frame = null;
  private ArrayList fields = new ArrayList();
  private ArrayList symbols = new ArrayList();
  private boolean drawDescription = true;
  private boolean drawRaster = true;
  private JSlider slider = null;
  private static final int[] SCALES = {Field.ONE2ONE, Field.ONE2TWO, Field.ONE2FOUR, Field.ONE2EIGHT};
  
  public Map(HexMapFrame frame)
  {
    this.frame = frame;
    // Slider positions 0 to 3 index SCALES, and each position is labelled 1:n with its scale.
    this.slider = new JSlider(0, SCALES.length - 1, 0);
    Hashtable labels = new Hashtable();
    for(int i = 0; i < SCALES.length; i++)
      labels.put(Integer.valueOf(i), new JLabel("1:" + SCALES[i]));
    this.slider.setLabelTable(labels);
    this.slider.setPaintLabels(true);
    this.slider.setMajorTickSpacing(1);
    this.slider.setSnapToTicks(true);
    this.slider.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          // Field and Symbol each keep their own static scale, so both are set; revalidate lets
          // the preferred size follow the new scale.
          Field.setScale(SCALES[slider.getValue()]);
          Symbol.setScale(SCALES[slider.getValue()]);
          revalidate();
          repaint();
        }
      });
  }
  
  public static boolean even(int row)
  {
    // Works for negative rows too: -1 % 2 is -1, so row -1 counts as odd.
    return row % 2 == 0;
  }
  
  private Point getCenter(int col, int row)
  {
    // Example: col 2 on an odd row gives x = 3 * WIDTH, and on an even row 2.5 * WIDTH.
    int x = col * Field.WIDTH + (Map.even(row) ? Field.WIDTH / 2 : Field.WIDTH);
    return new Point(x, row * (Field.HEIGHT - Field.INSET) + Field.HEIGHT / 2);
  }
  
  private Point getHex(Point p)
  {
    Point hex = null;
    long best = Long.MAX_VALUE;
    // floorDiv rather than / makes points above the first centre give row -1 instead of 0; the
    // point lies between the centre rows above and above + 1, so only those two rows are tested.
    int above = Math.floorDiv(p.y - Field.HEIGHT / 2, Field.HEIGHT - Field.INSET);
    for(int row = above; row <= above + 1; row++)
    {
      // Nearest column in that row, found by rounding the offset from the row's column-0 centre in
      // units of WIDTH.
      int col = (int)Math.floor((double)(p.x - this.getCenter(0, row).x) / Field.WIDTH + 0.5);
      Point c = this.getCenter(col, row);
      // Squared distance is computed in long; on a tie the upper row wins because of the strict <.
      long d = (long)(p.x - c.x) * (p.x - c.x) + (long)(p.y - c.y) * (p.y - c.y);
      if(d < best)
      {
        best = d;
        hex = new Point(col, row);
      }
    }
    return hex;
  }
  
  public int getCol(Point p)
  {
    return this.getHex(p).x;
  }
  
  public int getRow(Point p)
  {
    return this.getHex(p).y;
  }
  
  public ArrayList getFields()
  {
    return this.fields;
  }
  
  public void setFields(ArrayList fields)
  {
    this.fields = fields;
    for(int i = 0; i < fields.size(); i++)
      ((Field)fields.get(i)).setMap(this);
    this.revalidate();
  }
  
  public ArrayList getSymbols()
  {
    return this.symbols;
  }
  
  public void setSymbols(ArrayList symbols)
  {
    this.symbols = symbols;
    for(int i = 0; i < symbols.size(); i++)
      ((Symbol)symbols.get(i)).setMap(this);
    this.revalidate();
  }
  
  public void setDrawDescription(boolean b)
  {
    this.drawDescription = b;
  }
  
  public void setDrawRaster(boolean b)
  {
    this.drawRaster = b;
  }
  
  public JSlider getSlider()
  {
    return this.slider;
  }
  
  private Dimension getMinSize()
  {
    // Starts at 1 x 1 so an empty map still has a size; each centre adds half a hex and one pixel.
    Dimension size = new Dimension(1, 1);
    ArrayList centers = new ArrayList();
    for(int i = 0; i < this.fields.size(); i++)
      centers.add(((Field)this.fields.get(i)).getPosition());
    for(int i = 0; i < this.symbols.size(); i++)
      centers.add(((Symbol)this.symbols.get(i)).getPosition());
    for(int i = 0; i < centers.size(); i++)
    {
      Point c = (Point)centers.get(i);
      size.width = Math.max(size.width, c.x + Field.WIDTH / 2 + 1);
      size.height = Math.max(size.height, c.y + Field.HEIGHT / 2 + 1);
    }
    return size;
  }
  
  public int getMinWidth()
  {
    return this.getMinSize().width;
  }
  
  public int getMinHeight()
  {
    return this.getMinSize().height;
  }
  
  public Dimension getPreferredSize()
  {
    Dimension size = this.getMinSize();
    // Never smaller than the frame's getMaxSize, so a small map still fills the view.
    Dimension screen = this.frame.getMaxSize();
    return new Dimension(Math.max(size.width, screen.width), Math.max(size.height, screen.height));
  }
  
  protected void paintComponent(Graphics g)
  {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    this.paintFields(g);
  }
  
  protected void paintFields(Graphics g)
  {
    for(int i = 0; i < this.fields.size(); i++)
      ((Field)this.fields.get(i)).paint(g);
  }
  
  protected void paintChildren(Graphics g)
  {
    // Swing calls this after paintComponent has drawn the fields, so symbols lie over terrain,
    // text over symbols and the raster over everything.
    for(int i = 0; i < this.symbols.size(); i++)
      ((Symbol)this.symbols.get(i)).paint(g);
    for(int i = 0; this.drawDescription && i < this.fields.size(); i++)
    {
      Field field = (Field)this.fields.get(i);
      if(field.getDescription() != null)
        field.paintDescription(g);
    }
    if(this.drawRaster)
      this.paintRaster(g);
    super.paintChildren(g);
  }
  
  private void paintRaster(Graphics g)
  {
    int w = Field.WIDTH / 2;
    int h = Field.HEIGHT / 2;
    // The slanted edges span INSET vertically, which is how far rows overlap in getCenter.
    int i = h - Field.INSET;
    g.setColor(Color.GRAY);
    // Starting at -1 also draws the hexes cut by the top and left edges; the bounds reach past the
    // panel's right and bottom edges.
    for(int row = -1; row <= this.getHeight() / (Field.HEIGHT - Field.INSET); row++)
      for(int col = -1; col <= this.getWidth() / Field.WIDTH; col++)
      {
        Point c = this.getCenter(col, row);
        g.drawPolygon(new int[] {c.x, c.x + w, c.x + w, c.x, c.x - w, c.x - w},
                      new int[] {c.y - h, c.y - i, c.y + i, c.y + h, c.y + i, c.y - i}, 6);
      }
  }
}
