package dk.fenrofen.gui.components;

import dk.fenrofen.controller.AlignmentController;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.tools.ReloadListener;
import dk.fenrofen.tools.history.FileHistoryItem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Lists the files of the project; a double-click loads one as the main alignment.
 */
public class HistoryPanel extends JPanel {

  private final AlignmentController controller;

  /**
   * Constructor for a HistoryPanel
   * 
   * @param controller The controller whose file history is listed
   * @param listener Told when the close button is pressed
   * @param properties The display settings
   */
  public HistoryPanel(AlignmentController controller, ActionListener listener, AlignmentProperties properties) {
    super(new BorderLayout());
    this.controller = controller;
    // The list model is built from the controller's file history.
    final JList list = new JList(new HistoryListModel(controller.getFileHistory()));
    list.setCellRenderer(new HistoryListRenderer());
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        // locationToIndex gives the nearest item, or -1 only for an empty list. A double-click
        // below the last item loads that item.
        int index = list.locationToIndex(me.getPoint());
        if (me.getClickCount() == 2 && index >= 0)
          load((FileHistoryItem) list.getModel().getElementAt(index));
      }
    });
    JButton close = new JButton("Close");
    // The accessible name identifies the button independently of its label.
    close.getAccessibleContext().setAccessibleName("close_history");
    close.addActionListener(listener);
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The panel may not be inside a window; then nothing is disposed.
        if (SwingUtilities.getWindowAncestor(HistoryPanel.this) != null)
          SwingUtilities.getWindowAncestor(HistoryPanel.this).dispose();
      }
    });
    add(new JScrollPane(list), BorderLayout.CENTER);
    add(close, BorderLayout.SOUTH);
  }

  private void load(FileHistoryItem item) {
    try {
      // The file path is the item's path plus its label.
      controller.setMainAlignmentFromFile(item.getPath() + "/" + item.getLabel());
    } catch (Exception e) {
      // A failed load is only reported to the user.
      JOptionPane.showMessageDialog(this, "Couldn't load " + item.getLabel() + ": " + e.getMessage());
    }
  }

  /**
   * Hands the listener to the controller, to be told when a file is loaded
   */
  public void addReloadListener(ReloadListener listener) {
    // The controller, not this panel, keeps the listener.
    controller.addReloadListener(listener);
  }
}
