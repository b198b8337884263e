/*
 * A Swing file-chooser filter for picking alignments saved as col files.
 */
package dk.fenrofen.tools.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .col files.
 */
public class ColFilter extends FileFilter {

  public boolean accept(File f) {
    // The suffix test is case-sensitive; folders pass so the user can browse into them.
    return f.isDirectory() || f.getName().endsWith(".col");
  }

  public String getDescription() {
    return "Col files (*.col)";
  }
}
