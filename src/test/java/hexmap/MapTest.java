/*
 * Checks painting, landmarks, text, raster and zoom on a live frame by rendering the map panel and
 * comparing pixels at hex centres with the centre colour of the expected icon. A separate test
 * checks pixel-to-hex conversion at every scale.
 */
package hexmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MapTest
{
  private HexMapFrame frame = null;
  private Map map = null;

  @Before
  public void open()
  {
    this.frame = Ui.frame();
    this.map = Ui.map(this.frame);
  }

  @After
  public void close()
  {
    this.frame.dispose();
    // The scales are static, so they are reset to keep later tests at 1:1.
    Field.setScale(Field.ONE2ONE);
    Symbol.setScale(Symbol.ONE2ONE);
  }

  private int terrain(int i)
  {
    return Ui.colour(Terrain.getTerrains()[i].getIcon());
  }

  @Test
  public void dragPaintsTerrainAndReplaces() throws Exception
  {
    Ui.tool(this.frame, "Forest");
    Ui.mouse(this.frame, new int[] {1, 1}, new int[] {2, 1}, new int[] {3, 1});
    assertEquals(3, this.map.getFields().size());
    assertEquals(terrain(1), Ui.pixel(this.frame, 2, 1));
    assertTrue(Ui.controller(this.frame).getChanged());
    Ui.tool(this.frame, "Hills");
    Ui.mouse(this.frame, new int[] {2, 1});
    // Painting over a hex replaces it: there are still three fields, and the neighbour keeps its
    // terrain.
    assertEquals(3, this.map.getFields().size());
    assertEquals(terrain(2), Ui.pixel(this.frame, 2, 1));
    assertEquals(terrain(1), Ui.pixel(this.frame, 3, 1));
  }

  @Test
  public void landmarksShowOnTheirHexes() throws Exception
  {
    Ui.tool(this.frame, "Town");
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.tool(this.frame, "Victory Point");
    Ui.mouse(this.frame, new int[] {3, 2});
    assertEquals(2, this.map.getSymbols().size());
    assertEquals(Ui.colour(Landmark.getLandmarks()[0].getIcon()), Ui.pixel(this.frame, 1, 1));
    assertEquals(Ui.colour(Landmark.getLandmarks()[1].getIcon()), Ui.pixel(this.frame, 3, 2));
  }

  private boolean textShows() throws Exception
  {
    Point p = Ui.center(1, 1);
    BufferedImage img = Ui.render(this.map);
    // Searches for a pure black pixel in a strip 60 pixels wide, from 20 pixels below the centre
    // of hex 1,1 to 10 pixels past its lower edge.
    for(int x = p.x - 30; x < p.x + 30; x++)
      for(int y = p.y + 20; y < p.y + Field.HEIGHT / 2 + 10; y++)
        if(img.getRGB(x, y) == 0xff000000)
          return true;
    return false;
  }

  @Test
  public void textToolSetsTextThatShowTextSwitches() throws Exception
  {
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.tool(this.frame, "Text");
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.answer("Ford", "OK");
    Field field = (Field)this.map.getFields().get(0);
    assertEquals("Ford", field.getDescription());
    assertTrue(textShows());
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.answer("Bridge", "Cancel");
    // A text click on an empty hex must open no dialog.
    Ui.mouse(this.frame, new int[] {4, 4});
    for(Window w : Window.getWindows())
      assertFalse(w.isVisible() && Ui.find(w, JOptionPane.class, null) != null);
    assertEquals("Ford", field.getDescription());
    Ui.menu(this.frame, "Show Text");
    assertFalse(textShows());
    Ui.menu(this.frame, "Show Text");
    assertTrue(textShows());
  }

  @Test
  public void showRasterSwitchesOutlines() throws Exception
  {
    Point c = Ui.center(5, 4);
    int edge = c.x - Field.WIDTH / 2;
    // On the left edge of an empty hex, only the raster can make the pixel other than white.
    assertNotEquals(0xffffffff, Ui.render(this.map).getRGB(edge, c.y));
    Ui.menu(this.frame, "Show Raster");
    assertEquals(0xffffffff, Ui.render(this.map).getRGB(edge, c.y));
    Ui.menu(this.frame, "Show Raster");
    assertNotEquals(0xffffffff, Ui.render(this.map).getRGB(edge, c.y));
  }

  @Test
  public void zoomDrawsSmallerAndKeepsEveryFieldInReach() throws Exception
  {
    final JSlider slider = this.map.getSlider();
    Ui.tool(this.frame, "Forest");
    Ui.mouse(this.frame, new int[] {2, 2});
    Point big = Ui.center(2, 2);
    Ui.later(new Runnable() { public void run() { slider.setValue(2); } });
    assertEquals(Field.ONE2FOUR, Field.scale);
    assertEquals(terrain(1), Ui.pixel(this.frame, 2, 2));
    // At 1:4 the field is drawn closer to the origin, so the old 1:1 centre shows no forest.
    assertNotEquals(terrain(1), Ui.render(this.map).getRGB(big.x, big.y));
    // Hex 25,20 is pressed at 1:4; back at 1:1 the panel must grow to reach it.
    Ui.mouse(this.frame, new int[] {25, 20});
    Ui.later(new Runnable() { public void run() { slider.setValue(0); } });
    // Waits for the relayout that revalidate queued.
    Ui.sync();
    Point far = Ui.center(25, 20);
    assertTrue(this.map.getWidth() > far.x + Field.WIDTH / 2);
    assertTrue(this.map.getHeight() > far.y + Field.HEIGHT / 2);
    assertEquals(terrain(1), Ui.pixel(this.frame, 25, 20));
  }

  @Test
  public void pixelToHexIsNearestCentreAtEveryScale()
  {
    for(int scale = Field.ONE2ONE; scale <= Field.ONE2EIGHT; scale *= 2)
    {
      Field.setScale(scale);
      for(int row = 2; row <= 3; row++)
      {
        Point c = Ui.center(4, row);
        String at = "scale " + scale + " row " + row;
        // Points spread across the hex's width at its centre height.
        for(int dx : new int[] {-(Field.WIDTH / 2 - 1), 0, Field.WIDTH / 2 - 1})
        {
          assertEquals(at, 4, this.map.getCol(new Point(c.x + dx, c.y)));
          assertEquals(at, row, this.map.getRow(new Point(c.x + dx, c.y)));
        }
        // the band where this row overlaps the next: below the centre this row, at the side the next
        int band = c.y + Field.HEIGHT / 2 - Field.INSET / 2;
        assertEquals(at, row, this.map.getRow(new Point(c.x, band)));
        assertEquals(at, 4, this.map.getCol(new Point(c.x, band)));
        // Near the right edge the next row's hex is nearer. From an even row that is column 4 of
        // the odd row, which sits half a hex right; from an odd row it is column 5.
        Point side = new Point(c.x + Field.WIDTH / 2 - 1, band);
        assertEquals(at, row + 1, this.map.getRow(side));
        assertEquals(at, Map.even(row) ? 4 : 5, this.map.getCol(side));
      }
    }
  }
}
