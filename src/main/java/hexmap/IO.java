/*
 * Reads single values from INI-style resources found on the system class path, scanning the file
 * again for each lookup. getINIString finds the key inside a bracketed section and returns the raw
 * text after '='. The typed getters and getINIStrings convert that text, and null means the
 * section or key was absent.
 */
package hexmap;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IO
{
  public static final Float getINIFloat(String file, String section, String key)
  {
    String str = IO.getINIString(file, section, key);
    if(str == null)
      return null;
    // A value that is not a number throws NumberFormatException to the caller. The same holds for
    // the integer and long getters.
    return new Float(str);
  }
  
  public static final Integer getINIInteger(String file, String section, String key)
  {
    String str = IO.getINIString(file, section, key);
    if(str == null)
      return null;
    return new Integer(str);
  }
  
  public static final Long getINILong(String file, String section, String key)
  {
    String str = IO.getINIString(file, section, key);
    if(str == null)
      return null;
    return new Long(str);
  }

  public static final Boolean getINIBoolean(String file, String section, String key)
  {
    String str = IO.getINIString(file, section, key);
    if(str == null)
      return null;
    // Only the exact text "true" yields TRUE, so "True" or "yes" give FALSE.
    return Boolean.valueOf(str.equals("true"));
  }
  
  /**
   * The section header must match exactly, without surrounding spaces. Blank and '#' lines are
   * skipped, and reaching the next '[' ends the search with null. The key is used as a regex, and
   * the returned value keeps any trailing spaces. Any read failure ends the process with status 1.
   */
  public static final String getINIString(String file, String section, String key)
  {
    try
    {
      BufferedReader fin = new BufferedReader(
        new InputStreamReader(
          ClassLoader.getSystemClassLoader().getResourceAsStream(file)
        )
      );
      String line = null;
      while((line = fin.readLine()) != null)
      {
        if(line.equals("[" + section + "]"))
        {
          while((line = fin.readLine()) != null)
          {
            if(line.trim().length() == 0)
              continue;
            if(line.trim().charAt(0) == '[')
            {
              fin.close();
              return null;
            }
            if(line.trim().charAt(0) == '#')
              continue;
            Matcher m = Pattern.compile("^" + key + "\\s*=\\s*(.*)$").matcher(line);
            if(m.matches())
            {
              fin.close();
              return m.group(1);
            }
          }
        }
      }
      fin.close();
      return null;
    }
    catch(FileNotFoundException ex)
    {
      System.err.println("cannot find file: " + file);
      System.exit(1);
    }
    catch(IOException ex)
    {
      System.err.println("error while reading: " + file);
      System.exit(1);
    }
    catch(Exception ex)
    {
      System.err.println("error while reading: " + file + "//" + section + "//" + key);
      ex.printStackTrace();
      System.exit(1);
    }
    return null;
  }
  
  public static String[] getINIStrings(String file, String section, String key)
  {
    String str = IO.getINIString(file, section, key);
    if(str == null)
      return null;
    // Commas, spaces and tabs all split, and runs of them count as one, so "a, b,c" gives three
    // strings.
    StringTokenizer st = new StringTokenizer(str, ", \t");
    String[] strings = new String[st.countTokens()];
    for(int i = 0; st.hasMoreTokens(); i++)
      strings[i] = st.nextToken();
    return strings;
  }
}
