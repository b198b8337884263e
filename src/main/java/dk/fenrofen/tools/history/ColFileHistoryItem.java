package dk.fenrofen.tools.history;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.controller.AlignmentIOController;

import java.io.File;
import java.io.IOException;

/**
 * A col file of the project folder. When the file does not exist yet the alignment is written
 * there, so an imported file becomes a col file of the project.
 */
public class ColFileHistoryItem extends FileHistoryItem {

  /**
   * Constructor for a col file item
   * 
   * @param a The alignment to write when the file does not exist
   * @param path The folder of the file
   * @param fileName The file name
   * @throws IOException if the file cannot be written
   */
  public ColFileHistoryItem(Alignment a, String path, String fileName) throws IOException {
    super(path, fileName);
    // The folder and name are joined with the platform separator.
    File f = new File(path, fileName);
    // An existing file is left as it is, and the alignment is then unused and may be null.
    if (!f.exists())
      AlignmentIOController.saveCol(a, f);
  }
}
