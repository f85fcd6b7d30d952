/*
 * Builds the main window. It loads the terrain and landmark settings, creates the map and its
 * controller, and lays out the tool menu, the scrolled map and the slider. It also wires the menu
 * bar, where the file items share the controller as their listener. The protected map operations
 * consult the controller's changed flag through save, which asks before a map is replaced or the
 * program quits. Maps are stored by Java serialization as the field list followed by the symbol
 * list, or exported as a JPEG image.
 */
package hexmap;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

public class HexMapFrame extends JFrame
{
  private Title title = null;
  private Dimension screenSize = null;
  private Map map = null;
  private MapController con = null;
  private JMenuBar menuBar = null;
  private JMenu fileMenu = null;
  private PaintMenu paintMenu = null;
  private JScrollPane scroller = null;
  /**
   * Path of the current map file, or null for an unsaved map. It sets where Save writes and what
   * the title shows.
   */
  private String filename = null;
  /**
   * One chooser is reused for every dialog, so its filters are added and removed before each use.
   */
  private JFileChooser fch = new JFileChooser();
  private FileFilter jpg = new JPGFilter();
  private FileFilter hxm = new HXMFilter();

  public HexMapFrame(String s)
  {
    // Settings load before the map, controller and menus that may read them are created.
    Terrain.init("conf/terrains.ini");
    Landmark.init("conf/landmarks.ini");
    
    this.screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.title = new Title(s, this);
    this.map = new Map(this);
    this.con = new MapController(map, this);
    // The controller receives the map's mouse clicks and drags.
    this.map.addMouseListener(con);
    this.map.addMouseMotionListener(con);
    initMenuBar();
    
    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    paintMenu = new PaintMenu(con);
    content.add(paintMenu, BorderLayout.WEST);
    scroller = new JScrollPane(map);
    content.add(scroller, BorderLayout.CENTER);
    content.add(map.getSlider(), BorderLayout.NORTH);
    
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Systems with a "/" file separator get a full-screen window; the others get 800x600. The
    // window is then centred using the chosen size.
    if(System.getProperty("file.separator").equals("/"))
      setSize(screenSize);
    else
      setSize(800, 600);
    setLocation((screenSize.width - this.getSize().width) / 2,
                (screenSize.height - this.getSize().height) / 2);
    setVisible(true);
  }
  
  public int getTool()
  {
    return this.paintMenu.getTool();
  }
  
  public int getNumTools()
  {
    return this.paintMenu.getNumTools();
  }
  
  private void initMenuBar()
  {
    this.menuBar = new JMenuBar();
    this.fileMenu = new JMenu("File");
    this.fileMenu.setMnemonic(KeyEvent.VK_F);
    this.fileMenu.setToolTipText("This is the file menu");
    JMenuItem menuItem = null;
    menuItem = new JMenuItem("New");
    menuItem.setMnemonic(KeyEvent.VK_N);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
    menuItem.setToolTipText("Creates a new (empty) map");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    menuItem = new JMenuItem("Open");
    menuItem.setMnemonic(KeyEvent.VK_O);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
    menuItem.setToolTipText("Opens a map from a file");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    menuItem = new JMenuItem("Close");
    menuItem.setToolTipText("Closes the current map");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    this.fileMenu.addSeparator();
    menuItem = new JMenuItem("Import ...");
    menuItem.setToolTipText("Import another map");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    menuItem = new JMenuItem("Move ...");
    menuItem.setToolTipText("Move this map");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    this.fileMenu.addSeparator();
    menuItem = new JMenuItem("Save");
    menuItem.setMnemonic(KeyEvent.VK_S);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
    menuItem.setToolTipText("Saves the network to the current file");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    menuItem = new JMenuItem("Save As ...");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
    menuItem.setToolTipText("Saves the network with a new filename");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    this.fileMenu.addSeparator();
    menuItem = new JMenuItem("Quit");
    menuItem.setMnemonic(KeyEvent.VK_Q);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
    menuItem.setToolTipText("Quits the application");
    menuItem.addActionListener(con);
    this.fileMenu.add(menuItem);
    this.menuBar.add(fileMenu);
    
    JMenu optionsMenu = new JMenu("Options");
    optionsMenu.setMnemonic(KeyEvent.VK_O);
    menuBar.add(optionsMenu);
    // Both options start on, and each toggle repaints the map immediately.
    JCheckBoxMenuItem checkBox = new JCheckBoxMenuItem("Show Text", true);
    checkBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          JCheckBoxMenuItem temp = (JCheckBoxMenuItem)e.getSource();
          map.setDrawDescription(temp.getState());
          map.repaint();
        }                                                  
      });
    optionsMenu.add(checkBox);
    checkBox = new JCheckBoxMenuItem("Show Raster", true);
    checkBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          JCheckBoxMenuItem temp = (JCheckBoxMenuItem)e.getSource();
          map.setDrawRaster(temp.getState());
          map.repaint();
        }
      });
    optionsMenu.add(checkBox);
    
    JMenu licenseMenu = new JMenu("License Information");
    licenseMenu.setMnemonic(KeyEvent.VK_I);
    menuBar.add(licenseMenu);
    menuItem = new JMenuItem("Warranty Information");
    menuItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          try
          {
            // Reads the bundled licence text and joins its lines with a marker, so that one regex
            // can span what were line breaks. The marker is turned back into newlines for display.
            BufferedReader r = new BufferedReader(
              new InputStreamReader(
                ClassLoader.getSystemClassLoader().getResourceAsStream("license/gpl.txt")
              )
            );
            StringBuffer sb = new StringBuffer();
            String line = null;
            while((line = r.readLine()) != null)
              sb.append(line).append("<NewLine>");
            r.close();
            // Captures from "NO WARRANTY" up to just before the closing terms line. If the pattern
            // is not found, m.start throws and the handler below prints the error instead of
            // opening a dialog.
            Matcher m = Pattern.compile("(NO WARRANTY.*)END OF TERMS AND CONDITIONS").matcher(sb);
            m.find();
            
            InfoPane pane = new InfoPane(
              HexMapFrame.this,
              "Warranty Information",
              sb.toString().substring(m.start(1), m.end(1)).replaceAll("<NewLine>", "\n")
            );
            pane.setVisible(true);
          }
          catch(Exception ex)
          {
            ex.printStackTrace();
            System.err.println(ex.toString());
          }
        }
      });
    licenseMenu.add(menuItem);
    menuItem = new JMenuItem("Conditions for Redistribution");
    menuItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          try
          {
            BufferedReader r = new BufferedReader(
              new InputStreamReader(
                ClassLoader.getSystemClassLoader().getResourceAsStream("license/gpl.txt")
              )
            );
            StringBuffer sb = new StringBuffer();
            String line = null;
            while((line = r.readLine()) != null)
              sb.append(line).append("<NewLine>");
            r.close();
            // Captures the terms section up to the line that holds only the NO WARRANTY heading.
            Matcher m = Pattern.compile("(TERMS AND CONDITIONS FOR COPYING, DISTRIBUTION AND MODIFICATION.*)" +
              "<NewLine>" + "\\s*NO WARRANTY" + "<NewLine>").matcher(sb);
            m.find();
            
            InfoPane pane = new InfoPane(
              HexMapFrame.this,
              "Conditions for Redistribution",
              sb.toString().substring(m.start(1), m.end(1)).replaceAll("<NewLine>", "\n")
            );
            pane.setVisible(true);
          }
          catch(Exception ex)
          {
            ex.printStackTrace();
            System.err.println(ex.toString());
          }
        }
      });
    licenseMenu.add(menuItem);
    
    this.setJMenuBar(menuBar);
  }
  
  public Dimension getMaxSize()
  {
    return this.screenSize;
  }
  
  /**
   * Prompts only when there are unsaved changes. Declining clears the flag so the caller can go on
   * without a second prompt.
   */
  private void save()
  {
    if(this.con.getChanged())
    {
      if(JOptionPane.showConfirmDialog(this,
                                       "Do you want to save the changes?",
                                       "WARNING",
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
      {
        if(this.filename != null)
          this.saveMap();
        else
          this.saveMapAs();
      }
      else
        this.con.setChanged(false);
    }
  }
  
  /**
   * Without a filename, this falls through to the Save As dialog. The write order, fields then
   * symbols, must match the read order in loadMap.
   */
  protected void saveMap()
  {
    if(this.filename == null)
    {
      this.saveMapAs();
      return;
    }
    try(FileOutputStream fileOut = new FileOutputStream(this.filename, false);
        ObjectOutputStream objOut = new ObjectOutputStream(fileOut))
    {
      objOut.writeObject(this.map.getFields());
      objOut.writeObject(this.map.getSymbols());
      objOut.close();
      this.title.setText(this.filename);
      this.con.setChanged(false);
    }
    catch(IOException ex)
    {
      ex.printStackTrace();
      // On failure the flag stays set, so the next replace or quit still offers to save.
      this.con.setChanged(true); 
    }
  }
  
  protected void saveMapAs()
  {
    // The JPEG filter is removed before it is re-added so that repeated dialogs do not list it
    // twice.
    this.fch.removeChoosableFileFilter(this.jpg);
    this.fch.addChoosableFileFilter(this.jpg);
    this.fch.setFileFilter(hxm);
    int ret = this.fch.showSaveDialog(this);
    // The filter that is active after the dialog closes decides the format, JPEG export or map
    // file.
    FileFilter currentFilter = this.fch.getFileFilter();
    // The JPEG branch restores this path, so exporting an image never changes where Save writes
    // the map.
    String mapname = this.filename;
    if(ret == JFileChooser.APPROVE_OPTION)
    {
      this.filename = this.fch.getSelectedFile().toString();
      if(this.filename == null)
        return;
      else if(currentFilter.equals(this.jpg))
      {
        // An extension is added only when the name has no dot, so "map" becomes "map.jpg" while
        // "map.v2" is kept as typed.
        if(this.fch.getSelectedFile().getName().indexOf('.') == -1)
          this.filename = this.filename + ".jpg";
        this.saveMapAsJPG();
        this.filename = mapname;
        return;
      }
      else if(this.fch.getSelectedFile().getName().indexOf('.') == -1)
        this.filename = this.filename + ".hxm";
      this.saveMap();
    }
  }
  
  /**
   * Renders into an RGB image of the map's minimum size by painting the background, then the
   * fields, then child components, in the same order as on screen.
   */
  private void saveMapAsJPG()
  {
    try
    {
      BufferedImage img = new BufferedImage(
        this.map.getMinWidth(),
        this.map.getMinHeight(),
        BufferedImage.TYPE_INT_RGB
      );
      Graphics g = img.getGraphics();
      this.map.paintComponent(g);
      this.map.paintFields(g);
      this.map.paintChildren(g);
      ImageIO.write(img, "jpeg", new File(this.filename));
    }
    catch(IOException ex)
    {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, "Cannot write " + this.filename, "ERROR", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Offers to save first, then replaces both lists with empty ones. The map counts as changed, so
   * a later close or quit will prompt.
   */
  protected void newMap()
  {
    this.save();
    this.map.setFields(new ArrayList());
    this.map.setSymbols(new ArrayList());
    this.map.repaint();
    this.con.setChanged(true);
    this.filename = null;
    this.title.setText("unnamed");
  }
  
  /**
   * The title and flag change only when loading succeeded. A cancelled or failed load leaves the
   * current state untouched.
   */
  protected void openMap()
  {
    this.save();
    if(this.loadMap(this.map) != null)
    {
      this.con.setChanged(false);
      this.title.setText(this.filename);
    }
  }
  
  /**
   * Loads into the given map, which may be another map than this frame's own. The filename is
   * taken over only when loading into the own map. A cancelled dialog or any read error returns
   * null.
   */
  protected Map loadMap(Map map)
  {
    // Opening offers only map files, so the JPEG export filter is taken out.
    this.fch.removeChoosableFileFilter(this.jpg);
    this.fch.setFileFilter(hxm);
    int ret = fch.showOpenDialog(this);
    if(ret == JFileChooser.APPROVE_OPTION)
    {
      try(FileInputStream fileIn = new FileInputStream(this.fch.getSelectedFile());
          ObjectInputStream objIn = new ObjectInputStream(fileIn))
      {
        map.setFields((ArrayList)objIn.readObject());
        map.setSymbols((ArrayList)objIn.readObject());
        map.repaint();
        objIn.close();
        if(map == this.map)
          this.filename = this.fch.getSelectedFile().toString();
        return map;
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Reuses newMap for the save prompt and clearing, then marks the empty map unchanged and
   * untitled.
   */
  protected void closeMap()
  {
    this.newMap();
    this.con.setChanged(false);
    this.filename = null;
    this.title.setText(null);
  }
  
  public void quit()
  {
    this.save();
    setVisible(false);
    this.dispose();
    System.exit(0);
  }
  
  public static void main(String[] args)
  {
    // The English locale is set before any Swing component is created. The frame is built before
    // the splash starts.
    Locale.setDefault(Locale.ENGLISH);
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);
    new HexMapFrame("HexMap 1.0");
    Splash splash = new Splash(
      "icons/splash.jpg",
      "HexMap version 1.0, Copyright (C) 2004 Jonas Ferber\n" +
      "HexMap comes with ABSOLUTELY NO WARRANTY;\n" +
      "for details choose `License Information -> Warranty Information'.\n" +
      "This is free software, and you are welcome to redistribute it\n" +
      "under certain conditions;\n" +
      "choose `License Information -> Conditions of Redistribution' for details."
    );
    splash.setMillis(5000);
    splash.start();
  }
}
