package dk.fenrofen.tools.history;

import java.io.Serializable;

/**
 * A file of the project folder with its history.
 */
public class FileHistoryItem implements Serializable {

  private String path;
  private String fileName;
  /**
   * Every item starts with its own empty history.
   */
  private History history = new History();

  /**
   * Constructor for an item
   * 
   * @param path The folder of the file
   * @param fileName The file name
   */
  public FileHistoryItem(String path, String fileName) {
    this.path = path;
    this.fileName = fileName;
  }

  /**
   * Returns the file name
   */
  public String getLabel() {
    // The bare file name is the key FileHistory uses to find and deduplicate items.
    return fileName;
  }

  public String getPath() {
    return path;
  }

  public History getHistory() {
    return history;
  }

  /**
   * Gives the item a new, empty history
   */
  public void setHistory() {
    // The old history, and any alignment set on it, are dropped from this item.
    history = new History();
  }
}
