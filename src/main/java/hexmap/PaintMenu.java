/*
 * Builds the tool column in one ButtonGroup: a toggle button for each terrain, then for each
 * landmark, then one for Text. The index that getTool returns is therefore the tool number
 * MapController decodes.
 */
package hexmap;

import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class PaintMenu extends JPanel
{
  private ArrayList buttons = new ArrayList();
  private ButtonGroup group = new ButtonGroup();
  
  public PaintMenu(MapController con)
  {
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    Terrain[] terrains = Terrain.getTerrains();
    for(int i = 0; i < terrains.length; i++)
      this.addTool(new JToggleButton(terrains[i].getGreyThumbnail()), terrains[i].getThumbnail(), terrains[i].getDescription());
    Landmark[] landmarks = Landmark.getLandmarks();
    for(int i = 0; i < landmarks.length; i++)
      this.addTool(new JToggleButton(landmarks[i].getGreyThumbnail()), landmarks[i].getThumbnail(), landmarks[i].getDescription());
    // The Text button makes index 0 exist even when there are no terrains.
    this.addTool(new JToggleButton("Text"), null, null);
    ((JToggleButton)this.buttons.get(0)).setSelected(true);
  }
  
  private void addTool(JToggleButton button, Icon selected, String tip)
  {
    button.setSelectedIcon(selected);
    button.setToolTipText(tip);
    this.group.add(button);
    this.buttons.add(button);
    this.add(button);
  }
  
  public int getTool()
  {
    for(int i = 0; i < this.buttons.size(); i++)
      if(((JToggleButton)this.buttons.get(i)).isSelected())
        return i;
    // Returns -1 when no button is selected.
    return -1;
  }
  
  public int getNumTools()
  {
    return this.buttons.size();
  }
}
