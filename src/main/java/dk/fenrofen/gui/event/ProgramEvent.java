/*
 * An action event that also carries a growing list of file names and one result file name, both
 * filled in after construction.
 */
package dk.fenrofen.gui.event;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ProgramEvent extends ActionEvent {

  Vector files = new Vector();
  private String resultfile;

  /**
   * Constructor ProgramEvent
   * 
   * @param source
   * @param id
   * @param cmd
   */
  public ProgramEvent(Object source, int id, String cmd) {
    super(source, id, cmd);
  }

  public void addFile(String name) {
    files.add(name);
  }

  public Vector getFiles() {
    // Returns the field itself, so a caller's changes alter this event's list.
    return files;
  }

  public void addFiles(Vector moreFiles) {
    files.addAll(moreFiles);
  }

  public String getResultfile() {
    return resultfile;
  }

  public void setResultfile(String name) {
    resultfile = name;
  }
}
/* end class ProgramEvent */
