/*
 * Checks the File menu end to end by driving a real frame through Ui: painting, saving, opening,
 * exporting, importing, moving and closing maps, with files in a fresh temporary folder for each
 * test. Results are read back both from the map's lists and from the saved files.
 */
package hexmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMenuTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();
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
  }

  private void saveAs(File file, String filter) throws Exception
  {
    Ui.menu(this.frame, "Save As ...");
    Ui.choose(file, filter);
  }

  /**
   * Reads only the first object of a saved map, the field list, so fields can be counted without
   * the frame.
   */
  private static ArrayList fieldsIn(File file) throws Exception
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
    ArrayList fields = (ArrayList)in.readObject();
    in.close();
    return fields;
  }

  /**
   * One token per field (col,row plus any description), then one per symbol, in list order, so
   * tests can check order as well as replacement.
   */
  private String fieldsOnMap()
  {
    String s = "";
    for(Object o : this.map.getFields())
      s += ((Field)o).col + "," + ((Field)o).row + (((Field)o).getDescription() == null ? "" : ((Field)o).getDescription()) + " ";
    for(Object o : this.map.getSymbols())
      s += "symbol " + ((Symbol)o).col + "," + ((Symbol)o).row + " ";
    return s;
  }

  @Test
  public void saveNewOpenBringsTheMapBack() throws Exception
  {
    File file = this.dir.newFile("a.hxm");
    // Tool 0 is selected at start, so these two hexes get the first terrain.
    Ui.mouse(this.frame, new int[] {1, 1}, new int[] {2, 1});
    Ui.tool(this.frame, "Town");
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.tool(this.frame, "Text");
    Ui.mouse(this.frame, new int[] {2, 1});
    Ui.answer("Ford", "OK");
    String before = fieldsOnMap();
    saveAs(file, null);
    assertEquals("HexMap 1.0 - " + file, this.frame.getTitle());
    Ui.menu(this.frame, "New");
    assertEquals("", fieldsOnMap());
    Ui.menu(this.frame, "Open");
    // Answers No to the prompt to save before opening.
    Ui.answer(null, "No");
    Ui.choose(file, null);
    assertEquals(before, fieldsOnMap());
    assertEquals("HexMap 1.0 - " + file, this.frame.getTitle());
    Ui.tool(this.frame, "Forest");
    Ui.mouse(this.frame, new int[] {3, 1});
    Ui.menu(this.frame, "Save");
    assertEquals(3, fieldsIn(file).size());
    Ui.menu(this.frame, "Open");
    // An empty file cannot be loaded, so the title and file name stay; the later Save into the
    // first file, with four fields, confirms it.
    Ui.choose(this.dir.newFile("bad.hxm"), null);
    assertEquals("HexMap 1.0 - " + file, this.frame.getTitle());
    Ui.mouse(this.frame, new int[] {4, 1});
    Ui.menu(this.frame, "Save");
    assertEquals(4, fieldsIn(file).size());
  }

  @Test
  public void saveAsJpgExportsAndSaveStillWritesTheMap() throws Exception
  {
    File hxm = this.dir.newFile("b.hxm");
    File jpg = new File(this.dir.getRoot(), "b.jpg");
    Ui.tool(this.frame, "Forest");
    Ui.mouse(this.frame, new int[] {1, 1}, new int[] {2, 2});
    saveAs(hxm, null);
    // Exports as JPEG by picking the filter with that description.
    saveAs(jpg, "*.jpg files");
    BufferedImage img = ImageIO.read(jpg);
    // The export has exactly the map's minimum size, not the window's.
    assertEquals(this.map.getMinWidth(), img.getWidth());
    assertEquals(this.map.getMinHeight(), img.getHeight());
    BufferedImage screen = Ui.render(this.map);
    long diff = 0;
    for(int x = 0; x < img.getWidth(); x++)
      for(int y = 0; y < img.getHeight(); y++)
        for(int shift = 0; shift < 24; shift += 8)
          diff += Math.abs((img.getRGB(x, y) >> shift & 255) - (screen.getRGB(x, y) >> shift & 255));
    // JPEG is lossy, so only the mean difference per channel is bounded, below 4 of 255.
    assertTrue("mean difference " + diff / (3 * img.getWidth() * img.getHeight()), diff < 3 * img.getWidth() * img.getHeight() * 4);
    Ui.mouse(this.frame, new int[] {3, 1});
    Ui.menu(this.frame, "Save");
    assertEquals(3, fieldsIn(hxm).size());
    // Save keeps writing the map file, not the export, so the picture stays as it was.
    assertEquals(img.getWidth(), ImageIO.read(jpg).getWidth());
  }

  @Test
  public void importJoinsAnotherMap() throws Exception
  {
    File other = this.dir.newFile("other.hxm");
    File mine = this.dir.newFile("mine.hxm");
    Ui.tool(this.frame, "Forest");
    Ui.mouse(this.frame, new int[] {1, 1}, new int[] {2, 2});
    Ui.tool(this.frame, "Victory Point");
    Ui.mouse(this.frame, new int[] {4, 4});
    saveAs(other, null);
    Ui.menu(this.frame, "New");
    Ui.tool(this.frame, "Hills");
    Ui.mouse(this.frame, new int[] {2, 2}, new int[] {3, 3});
    saveAs(mine, null);
    Ui.menu(this.frame, "Import ...");
    Ui.choose(other, null);
    // The other map's 2,2 replaced the own Hills field there and went to the end of the list;
    // symbols are appended.
    assertEquals("3,3 1,1 2,2 symbol 4,4 ", fieldsOnMap());
    assertEquals(Ui.colour(Terrain.getTerrains()[1].getIcon()), Ui.pixel(this.frame, 2, 2));
    assertTrue(Ui.controller(this.frame).getChanged());
    Ui.menu(this.frame, "Save");
    assertEquals("HexMap 1.0 - " + mine, this.frame.getTitle());
    assertEquals(3, fieldsIn(mine).size());
    // Importing leaves the source file untouched.
    assertEquals(2, fieldsIn(other).size());
  }

  @Test
  public void moveKeepsTheShape() throws Exception
  {
    Ui.mouse(this.frame, new int[] {1, 1}, new int[] {2, 2});
    Ui.tool(this.frame, "Town");
    Ui.mouse(this.frame, new int[] {1, 2});
    Ui.controller(this.frame).setChanged(false);
    Field first = (Field)this.map.getFields().get(0);
    Field second = (Field)this.map.getFields().get(1);
    Symbol town = (Symbol)this.map.getSymbols().get(0);
    Point a = first.getPosition();
    Point b = second.getPosition();
    Point t = town.getPosition();
    Ui.menu(this.frame, "Move ...");
    Ui.answer("2 1", "OK");
    // The expected coordinates follow moveMap's parity rule; the position checks below show that
    // the pixel offsets are unchanged.
    assertEquals("4,2 4,3 symbol 3,3 ", fieldsOnMap());
    assertEquals(b.x - a.x, second.getPosition().x - first.getPosition().x);
    assertEquals(t.x - a.x, town.getPosition().x - first.getPosition().x);
    assertTrue(Ui.controller(this.frame).getChanged());
    Ui.menu(this.frame, "Move ...");
    // Invalid input brings up a message, which is closed with OK, and the map stays where it was.
    Ui.answer("x", "OK");
    Ui.answer(null, "OK");
    assertEquals("4,2 4,3 symbol 3,3 ", fieldsOnMap());
  }

  @Test
  public void newAndCloseAskToSaveAndEmptyTheMap() throws Exception
  {
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.menu(this.frame, "New");
    Ui.answer(null, "No");
    assertEquals("", fieldsOnMap());
    assertEquals("HexMap 1.0 - unnamed", this.frame.getTitle());
    Ui.mouse(this.frame, new int[] {1, 1});
    Ui.menu(this.frame, "Open");
    Ui.answer(null, "Yes");
    // Both file dialogs that follow are cancelled, so the map and its changed flag survive.
    Ui.choose(null, null);
    Ui.choose(null, null);
    assertEquals("1,1 ", fieldsOnMap());
    assertEquals("HexMap 1.0 - unnamed", this.frame.getTitle());
    assertTrue(Ui.controller(this.frame).getChanged());
    Ui.menu(this.frame, "Close");
    Ui.answer(null, "No");
    assertEquals("", fieldsOnMap());
    assertEquals("HexMap 1.0", this.frame.getTitle());
  }
}
