package hexmap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/** Drives the program's windows in the tests as a user does, from outside the event thread. */
class Ui
{
  static
  {
    Locale.setDefault(Locale.ENGLISH);
  }

  static void sync() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
  }

  static void later(Runnable r) throws Exception
  {
    SwingUtilities.invokeLater(r);
    sync();
  }

  static <T> T find(Container c, Class<T> type, String text)
  {
    for(Component child : c.getComponents())
    {
      if(type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText())
                                    || text.equals(((AbstractButton)child).getToolTipText())))
        return type.cast(child);
      if(child instanceof Container)
      {
        T found = find((Container)child, type, text);
        if(found != null)
          return found;
      }
    }
    return null;
  }

  /** Waits for a visible window that holds a component of the given type. */
  static Window window(Class<?> type) throws Exception
  {
    for(int i = 0; i < 200; i++)
    {
      for(Window w : Window.getWindows())
        if(w.isVisible() && (type.isInstance(w) || find(w, type, null) != null))
          return w;
      Thread.sleep(50);
    }
    throw new AssertionError("no window with " + type.getSimpleName());
  }

  static void menu(HexMapFrame frame, String item) throws Exception
  {
    JMenuBar bar = frame.getJMenuBar();
    for(int m = 0; m < bar.getMenuCount(); m++)
      for(int i = 0; i < bar.getMenu(m).getItemCount(); i++)
      {
        final JMenuItem it = bar.getMenu(m).getItem(i);
        if(it != null && it.getText().equals(item))
        {
          later(new Runnable() { public void run() { it.doClick(); } });
          return;
        }
      }
    throw new AssertionError("no menu item " + item);
  }

  /** Answers the open option pane: types the text, if any, and presses the button. */
  static void answer(final String text, String button) throws Exception
  {
    Window w = window(JOptionPane.class);
    final JTextField field = find(w, JTextField.class, null);
    final AbstractButton b = find(w, AbstractButton.class, button);
    later(new Runnable() { public void run() { if(text != null) field.setText(text); b.doClick(); } });
  }

  /** Answers the open file dialog with the file, under the filter of that description, if any; cancels it when the file is null. */
  static void choose(final File file, final String filter) throws Exception
  {
    final JFileChooser fch = find(window(JFileChooser.class), JFileChooser.class, null);
    later(new Runnable()
      {
        public void run()
        {
          for(FileFilter f : fch.getChoosableFileFilters())
            if(f.getDescription().equals(filter))
              fch.setFileFilter(f);
          fch.setSelectedFile(file);
          if(file == null)
            fch.cancelSelection();
          else
            fch.approveSelection();
        }
      });
    sync();
  }

  static void tool(HexMapFrame frame, final String name) throws Exception
  {
    final AbstractButton b = find(find(frame, PaintMenu.class, null), AbstractButton.class, name);
    later(new Runnable() { public void run() { b.doClick(); } });
  }

  /**
   * Opens a frame. MouseEvent is set up first, as its set-up takes the AWT lock, which the X toolkit thread holds while
   * it waits for that set-up on a window's first crossing event: set up later from this thread, the two can deadlock.
   */
  static HexMapFrame frame()
  {
    MouseEvent.getMouseModifiersText(0);
    return new HexMapFrame("HexMap 1.0");
  }

  static Map map(HexMapFrame frame)
  {
    return find(frame, Map.class, null);
  }

  static MapController controller(HexMapFrame frame)
  {
    return (MapController)map(frame).getMouseListeners()[0];
  }

  /** The centre of a hex at the current scale. */
  static Point center(int col, int row)
  {
    Field f = new Field(new Point(0, 0), new Map(null), 0);
    f.col = col;
    f.row = row;
    return f.getPosition();
  }

  /** Presses the mouse on the given hexes one after another, dragging from the first. */
  static void mouse(HexMapFrame frame, int[]... hexes) throws Exception
  {
    final Map map = map(frame);
    for(int i = 0; i < hexes.length; i++)
    {
      Point p = center(hexes[i][0], hexes[i][1]);
      final MouseEvent e = new MouseEvent(map, i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED,
        System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1);
      later(new Runnable() { public void run() { map.dispatchEvent(e); } });
    }
  }

  static BufferedImage render(final Component c) throws Exception
  {
    final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          Graphics g = img.getGraphics();
          c.paint(g);
          g.dispose();
        }
      });
    return img;
  }

  /** The colour in the middle of a placeholder image. */
  static int colour(ImageIcon icon)
  {
    BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
    img.getGraphics().drawImage(icon.getImage(), 0, 0, null);
    return img.getRGB(img.getWidth() / 2, img.getHeight() / 2);
  }

  static int pixel(HexMapFrame frame, int col, int row) throws Exception
  {
    Point p = center(col, row);
    return render(map(frame)).getRGB(p.x, p.y);
  }
}
