/*
 * Turns mouse presses and File menu commands into changes of the map's field and symbol lists, and
 * sets a changed flag once the map differs from its last save. The tool number from the frame
 * picks the action: numbers below the terrain count paint a terrain, the next Landmark-count
 * numbers place a symbol, and any higher number edits a field's text. putField keeps one field per
 * hex by replacing the old one. Import reuses putField and move shifts coordinates, and both then
 * revalidate and repaint.
 */
package hexmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class MapController extends MouseAdapter implements ActionListener
{
  private Map map = null;
  private HexMapFrame frame = null;
  private boolean changed = false;
  
  public MapController(Map map, HexMapFrame frame)
  {
    this.map = map;
    this.frame = frame;
  }
  
  public boolean getChanged()
  {
    return this.changed;
  }
  
  public void setChanged(boolean changed)
  {
    this.changed = changed;
  }
  
  public void mousePressed(MouseEvent e)
  {
    int tool = this.frame.getTool();
    int terrains = Terrain.getTerrains().length;
    // Example: with 3 terrains and 2 landmarks, tools 0-2 paint, tools 3-4 place landmarks 0-1 and
    // tool 5 edits text. Symbols are only appended, so one hex can hold several.
    if(tool < terrains)
      this.putField(new Field(e.getPoint(), this.map, tool));
    else if(tool < terrains + Landmark.getLandmarks().length)
      this.map.getSymbols().add(new Symbol(e.getPoint(), this.map, tool - terrains));
    else
    {
      Field field = this.getField(this.map.getCol(e.getPoint()), this.map.getRow(e.getPoint()));
      if(field == null)
        return;
      // Cancel returns null and leaves both the map and the changed flag as they were; an empty
      // answer clears the description to null.
      String text = JOptionPane.showInputDialog(this.frame, "Text:", field.getDescription());
      if(text == null)
        return;
      // Erases the old drawing before the text changes.
      field.delete(this.map.getGraphics());
      field.setDescription(text.length() == 0 ? null : text);
    }
    this.map.revalidate();
    this.map.repaint();
    this.changed = true;
  }
  
  public void mouseDragged(MouseEvent e)
  {
    // Only terrain tools repeat while dragging, so a drag never stacks symbols or opens dialogs.
    if(this.frame.getTool() < Terrain.getTerrains().length)
      this.mousePressed(e);
  }
  
  private Field getField(int col, int row)
  {
    ArrayList fields = this.map.getFields();
    for(int i = 0; i < fields.size(); i++)
    {
      Field field = (Field)fields.get(i);
      if(field.col == col && field.row == row)
        return field;
    }
    return null;
  }
  
  private void putField(Field field)
  {
    Field old = this.getField(field.col, field.row);
    if(old != null)
    {
      old.delete(this.map.getGraphics());
      this.map.getFields().remove(old);
    }
    this.map.getFields().add(field);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    if(command.equals("New"))
      this.frame.newMap();
    else if(command.equals("Open"))
      this.frame.openMap();
    else if(command.equals("Close"))
      this.frame.closeMap();
    else if(command.equals("Import ..."))
      this.importMap();
    else if(command.equals("Move ..."))
      this.moveMap();
    else if(command.equals("Save"))
      this.frame.saveMap();
    else if(command.equals("Save As ..."))
      this.frame.saveMapAs();
    else if(command.equals("Quit"))
      this.frame.quit();
  }
  
  private void importMap()
  {
    Map other = this.frame.loadMap(new Map(this.frame));
    // Null from loadMap means there is nothing to import.
    if(other == null)
      return;
    // Because this goes through putField, an imported field replaces one on the same hex.
    for(int i = 0; i < other.getFields().size(); i++)
      this.putField((Field)other.getFields().get(i));
    this.map.getSymbols().addAll(other.getSymbols());
    // Rebinds every field and symbol to this map, the imported ones included, and revalidates.
    this.map.setFields(this.map.getFields());
    this.map.setSymbols(this.map.getSymbols());
    this.map.repaint();
    this.changed = true;
  }
  
  private void moveMap()
  {
    String text = JOptionPane.showInputDialog(this.frame, "Move by columns and rows:", "0 0");
    if(text == null)
      return;
    int cols = 0;
    int rows = 0;
    try
    {
      String[] numbers = text.trim().split("[\\s,]+");
      // Anything but exactly two numbers, including a value too large for parseInt, shows the hint
      // and changes nothing.
      if(numbers.length != 2)
        throw new NumberFormatException(text);
      cols = Integer.parseInt(numbers[0]);
      rows = Integer.parseInt(numbers[1]);
    }
    catch(NumberFormatException ex)
    {
      JOptionPane.showMessageDialog(this.frame, "Please enter two whole numbers, e.g. \"2 1\".");
      return;
    }
    for(int i = 0; i < this.map.getFields().size(); i++)
    {
      Field field = (Field)this.map.getFields().get(i);
      // Odd rows sit half a hex further right, and moving by an odd number of rows flips parity,
      // so items on odd rows need one extra column to keep the shape. Example, move 2 1: field 1,1
      // becomes 4,2 and field 2,2 becomes 4,3.
      field.col += cols + (rows % 2 != 0 && !Map.even(field.row) ? 1 : 0);
      field.row += rows;
    }
    for(int i = 0; i < this.map.getSymbols().size(); i++)
    {
      Symbol symbol = (Symbol)this.map.getSymbols().get(i);
      symbol.col += cols + (rows % 2 != 0 && !Map.even(symbol.row) ? 1 : 0);
      symbol.row += rows;
    }
    this.map.revalidate();
    this.map.repaint();
    this.changed = true;
  }
}
