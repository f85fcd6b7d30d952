package hexmap;

import javax.swing.JFrame;

/**
 *
 * Centralized management of frame titles which consist of a main title
 * and an additional (but optional) title.
 * Switch the additional title off or set it to null to have the main title
 * only.
 *
 */
public class Title {

  private String mainTitle = null;
  private String delim     = " - ";
  private String additional = null;
  private JFrame parent = null;

  /**
   *
   * Constructor.
   *
   * @param mainTitle the main part of the title
   * @param parent the parent JFrame of this title
   */
  public Title(String mainTitle, JFrame parent) {
    this.mainTitle = mainTitle;
    this.parent = parent;
    // The frame shows the main title from construction on, before any setText.
    this.parent.setTitle(this.mainTitle);
  }

  /**
   *
   * Set the text to be displayed as the additional title. Call with an
   * empty string or with null to unset the additional title so that
   * the parent's title equals the main title.
   *
   * @param text text of the additional title (null will unset title)
   */
  public void setText(String text) {
    // Null and empty text both leave only the main title.
    if (text != null && text.length() != 0) {
      parent.setTitle(mainTitle + delim + text);
    } else {
      parent.setTitle(mainTitle);
    }
    // The text is stored as given, so getText returns "" rather than null after an empty setText.
    this.additional = text;
  }

  /**
   *
   * Get the current additional title. Returns null if not set.
   *
   * @return text of the additional title
   */
  public String getText() {
    return additional;
  }

}
