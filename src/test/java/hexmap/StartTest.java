/*
 * Starts the program through main and checks the frame's title, menus and layout, and the splash
 * screen's text lines and timing. It also checks that each license menu item shows only its own
 * section, in a window that its close button hides.
 */
package hexmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

public class StartTest
{
  private HexMapFrame frame = null;

  @After
  public void close()
  {
    this.frame.dispose();
  }

  @Test
  public void mainOpensFrameAndSplash() throws Exception
  {
    HexMapFrame.main(new String[0]);
    this.frame = (HexMapFrame)Ui.window(HexMapFrame.class);
    Window splash = Ui.window(Splash.class);
    long shown = System.currentTimeMillis();
    assertEquals("HexMap 1.0", this.frame.getTitle());
    String menus = "";
    for(int i = 0; i < this.frame.getJMenuBar().getMenuCount(); i++)
      menus += this.frame.getJMenuBar().getMenu(i).getText() + ";";
    assertEquals("File;Options;License Information;", menus);
    BorderLayout layout = (BorderLayout)this.frame.getContentPane().getLayout();
    assertTrue(layout.getLayoutComponent(BorderLayout.WEST) instanceof PaintMenu);
    assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof JSlider);

    // six white lines, 15 pixels apart, over the image, the longest inside it
    BufferedImage img = Ui.render(splash);
    // Line k is an 11-pixel band ending (6 - k) * 15 pixels above the bottom; more than 20 white
    // pixels there count as text.
    for(int line = 0; line < 6; line++)
    {
      int white = 0;
      for(int y = img.getHeight() - (6 - line) * 15 - 10; y <= img.getHeight() - (6 - line) * 15; y++)
        for(int x = 0; x < img.getWidth(); x++)
          white += img.getRGB(x, y) == 0xffffffff ? 1 : 0;
      assertTrue("line " + line, white > 20);
    }
    // The longest line must fit with 5 pixels to spare.
    assertTrue(splash.getFontMetrics(splash.getFont()).stringWidth(
      "choose `License Information -> Conditions of Redistribution' for details.") + 5 < img.getWidth());
    // Polls for up to 8 seconds; the splash must close, but not before 4 seconds have passed.
    while(splash.isVisible() && System.currentTimeMillis() - shown < 8000)
      Thread.sleep(100);
    assertFalse(splash.isVisible());
    assertTrue(System.currentTimeMillis() - shown > 4000);
  }

  @Test
  public void licenseMenuShowsItsParts() throws Exception
  {
    this.frame = Ui.frame();
    String[][] cases = {
      {"Warranty Information", "NO WARRANTY", "12. IN NO EVENT", "END OF TERMS"},
      {"Conditions for Redistribution", "TERMS AND CONDITIONS FOR COPYING", "10. If you wish", "NO WARRANTY"},
    };
    for(String[] c : cases)
    {
      Ui.menu(this.frame, c[0]);
      final InfoPane pane = (InfoPane)Ui.window(InfoPane.class);
      String text = Ui.find(pane, JTextArea.class, null).getText();
      assertEquals(c[0], pane.getTitle());
      // Each pane starts with its own section, holds text from its middle and stops before the
      // given later text.
      assertTrue(text, text.startsWith(c[1]));
      assertTrue(text.contains(c[2]));
      assertFalse(text.contains(c[3]));
      final JButton close = Ui.find(pane, JButton.class, "close");
      Ui.later(new Runnable() { public void run() { close.doClick(); } });
      assertFalse(pane.isVisible());
    }
  }
}
