/*
 * Lets a Swing file chooser show only directories and paths ending in the case-sensitive .hxm map
 * extension.
 */
package hexmap;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class HXMFilter extends FileFilter
{
  private static final String ext = ".hxm";
  
  public boolean accept(File f)
  {
    if(f.isDirectory() || f.toString().endsWith(HXMFilter.ext))
    {
      return true;
    }
    return false;
  }
  
  public String getDescription()
  {
    return "*" + HXMFilter.ext + " files";
  }
}
