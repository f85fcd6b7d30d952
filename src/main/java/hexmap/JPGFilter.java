/*
 * Lets a Swing file chooser show only directories and paths ending in the case-sensitive .jpg
 * extension, as used for exporting a map image.
 */
package hexmap;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JPGFilter extends FileFilter
{
  private static final String ext = ".jpg";
  
  public boolean accept(File f)
  {
    if(f.isDirectory() || f.toString().endsWith(JPGFilter.ext))
    {
      return true;
    }
    return false;
  }
  
  public String getDescription()
  {
    return "*" + JPGFilter.ext + " files";
  }
}
