package dk.fenrofen.gui.components;

import dk.fenrofen.tools.FileHistory;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * List model that reads its entries straight from a file history at call time.
 */
public class HistoryListModel implements ListModel {

  private FileHistory history = null;
  /**
   * Listeners are stored but never notified, so views do not learn of history changes on their
   * own.
   */
  private Vector listeners = new Vector();

  /**
   * Constructor for a file list model based on the specified file history
   * 
   * @param hist The file history
   */
  public HistoryListModel(FileHistory hist) {
    history = hist;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
   */
  public void addListDataListener(ListDataListener list) {
    listeners.add(list);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
   */
  public void removeListDataListener(ListDataListener list) {
    listeners.remove(list);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.ListModel#getSize()
   */
  public int getSize() {
    // Throws if the model was built with a null history.
    return history.size();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.ListModel#getElementAt(int)
   */
  public Object getElementAt(int index) {
    return history.get(index);
  }

  /**
   * Returns the current history position
   * 
   * @return Current history position: the 1-based position of the main alignment's file, or 0
   */
  public int getPosition() {
    return history.getPosition();
  }
}
/* end class HistoryListModel */
