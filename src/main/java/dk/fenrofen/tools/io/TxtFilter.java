/*
 * A Swing file-chooser filter for picking alignments saved as plain or wide text.
 */
package dk.fenrofen.tools.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .txt and .widetxt files.
 */
public class TxtFilter extends FileFilter {

  public boolean accept(File f) {
    // The suffix tests are case-sensitive; folders pass so the user can still browse.
    return f.isDirectory() || f.getName().endsWith(".txt") || f.getName().endsWith(".widetxt");
  }

  public String getDescription() {
    return "Text files (*.txt, *.widetxt)";
  }
}
