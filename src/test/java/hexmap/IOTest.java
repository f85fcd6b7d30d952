/*
 * Checks that INI lists skip blank lines and that a missing key yields null rather than an empty
 * array.
 */
package hexmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IOTest
{
  @Test
  public void listsSkipBlankLinesAndMissingKeysGiveNull()
  {
    assertArrayEquals(new String[] {"1", "2"}, IO.getINIStrings("conf/blank.ini", "a", "b"));
    assertNull(IO.getINIStrings("conf/blank.ini", "a", "c"));
  }
}
