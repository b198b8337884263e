package dk.fenrofen.tools;

import dk.fenrofen.tools.history.FileHistoryItem;

import java.io.Serializable;
import java.util.Vector;

/**
 * The files of a project folder, in the order they were added.
 */
public class FileHistory implements Serializable {

  private String projectDir;
  private Vector items = new Vector();
  private String current;

  /**
   * Constructor for the file history of a project folder
   * 
   * @param projectDir The project folder
   */
  public FileHistory(String projectDir) {
    this.projectDir = projectDir;
  }

  /**
   * Adds an item; a file name already listed keeps its item.
   * 
   * @param item The item
   */
  public void add(FileHistoryItem item) {
    // A label already listed keeps its first item and the new one is dropped, so labels stay
    // unique.
    if (get(item.getLabel()) == null)
      items.add(item);
  }

  /**
   * Returns the item of a file name, or null
   */
  public FileHistoryItem get(String fileName) {
    // Each item needs a non-null label, as equals is called on it.
    for (int i = 0; i < items.size(); i++)
      if (get(i).getLabel().equals(fileName))
        return get(i);
    return null;
  }

  public FileHistoryItem get(int index) {
    return (FileHistoryItem) items.get(index);
  }

  public int size() {
    return items.size();
  }

  /**
   * Marks a file name as the project's main alignment now
   */
  public void setCurrent(String fileName) {
    // The name need not be listed; getPosition then returns 0.
    current = fileName;
  }

  /**
   * Returns the 1-based position of the current file, or 0 when it isn't listed
   */
  public int getPosition() {
    // indexOf gives -1 for an unlisted name, which +1 turns into 0; the second file gives 2.
    return items.indexOf(get(current)) + 1;
  }
}
