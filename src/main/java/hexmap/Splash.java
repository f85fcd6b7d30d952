package hexmap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

/**
 *
 * Simple splash screen.
 *
 */
public class Splash extends JWindow implements Runnable {

  /**
   * The image is drawn at full size in the window's top-left corner, and the text lines are
   * painted over it.
   */
  private Image img                 = null;
  private ArrayList text            = new ArrayList();
  private int millis                = 0;

  /**
   *
   * Sets image from a resource and text lines from a single String.
   *
   * @param name name of image resource
   * @param line text lines, start a new line with '\n'
   */
  public Splash(String name, String line) {
    super();
    ImageIcon ii =
      new ImageIcon(
        ClassLoader.getSystemClassLoader().getResource(name));
    img = ii.getImage();
    // The first nextToken("\n") switches the delimiter set to newline only for all later calls, so
    // spaces inside a line are kept. Consecutive newlines yield no empty lines.
    for (StringTokenizer st = new StringTokenizer(line); st.hasMoreTokens();) {
      text.add(st.nextToken("\n"));
    }
    // The window takes the image's size, so text lines that do not fit are clipped.
    setSize(
      ii.getIconWidth(),
      ii.getIconHeight());
  }

  /**
   *
   * Method inherited from JWindow.
   *
   * @param g Graphics
   */
  public void paint(Graphics g) {
    super.paint(g);
    g.drawImage(img, 0, 0, this);
    g.setColor(Color.white);
    // Line i has its baseline at height - (size - i) * 15, so the last line sits lowest. For 3
    // lines and height 200, the baselines are 155, 170 and 185.
    for (int i = text.size() - 1; i >= 0; i--) {
      g.drawString(
        text.get(i).toString(),
        5,
        getSize().height - (text.size() - i) * 15);
    }
  }

  /**
   *
   * Interface Runnable.
   *
   */
  public void run() {
    // Uses the field set by setMillis. Its default of 0 hides the window almost at once.
    showFor(millis);
  }

  /**
   *
   * Start a thread to show the splash screen.
   *
   */
  public void start() {
    (new Thread(this)).start();
  }

  /**
   *
   * Set the duration of display.
   *
   * @param millis display time in milliseconds
   */
  public void setMillis(int millis) {
    this.millis = millis;
  }

  /**
   *
   * Shows the splash screen.
   *
   * @param millis time it is displayed in milliseconds
   */
  public void showFor(int millis) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // A window larger than the screen gets negative offsets.
    this.setLocation(
      (screenSize.width  - this.getSize().width ) / 2,
      (screenSize.height - this.getSize().height) / 2);
    setVisible(true);
    try {
      // An interrupt ends the wait early, but the window is still hidden and disposed.
      Thread.sleep(millis);
    } catch (InterruptedException ie) {
    }
    setVisible(false);
    dispose();
  }

}
