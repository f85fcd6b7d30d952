/*
 * Shows long read-only text in a modal dialog with word wrapping, scroll bars and a close button
 * that disposes the dialog.
 */
package hexmap;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InfoPane extends JDialog
{
  private JTextArea area = null;
  private JScrollPane scroll = null;
  
  public InfoPane(Frame frame, String title, String info)
  {
    // Being modal, setVisible(true) blocks the caller until the dialog is closed.
    super(frame, title, true);
    area = new JTextArea(info, 40, 80);
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    scroll = new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    getContentPane().add(scroll);
    JButton button = new JButton("close");
    button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          InfoPane.this.dispose();
        }
      });
    getContentPane().add(button, BorderLayout.SOUTH);
    // The dialog is placed 200 pixels left of the owner frame's width midpoint and 50 pixels down.
    setLocation(frame.getWidth() / 2 - 200, 50);
    setSize(600, 600);
  }
}
