/*
 * Draws each file history entry as a label showing the item's label text, shading light gray the
 * row whose 1-based index matches the model's current position.
 */
package dk.fenrofen.gui.components;

import dk.fenrofen.tools.history.FileHistoryItem;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class HistoryListRenderer extends JLabel implements ListCellRenderer {

  /**
   * Constructor for a historylist renderer
   */
  public HistoryListRenderer() {
    // JLabel is not opaque by default, so without this the background colors would not be painted.
    setOpaque(true);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
   * java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    // Colors are reset on every call because this single label is reused for all rows.
    setBackground(Color.WHITE);
    setForeground(Color.BLACK);
    HistoryListModel model = (HistoryListModel) list.getModel();
    // Position is 1-based, so row index 2 is shaded when the position is 3.
    if (model.getPosition() == index + 1) {
      setBackground(Color.LIGHT_GRAY);
    }
    setText(((FileHistoryItem) value).getLabel());
    return this;
  }
}
/* end class HistoryListRenderer */
