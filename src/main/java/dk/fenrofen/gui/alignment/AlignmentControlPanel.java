package dk.fenrofen.gui.alignment;

import dk.fenrofen.gui.properties.AlignmentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The buttons of the editing jobs. Each button's accessible name is the name
 * AlignmentContainer.actionPerformed tests for; a "Show &lt;label&gt;" check box is added for
 * each column label.
 */
public class AlignmentControlPanel extends javax.swing.JPanel {

  private final Vector<javax.swing.AbstractButton> buttons = new Vector<javax.swing.AbstractButton>();
  private final javax.swing.JButton splitButton;
  private final javax.swing.JButton unsplitButton;

  /**
   * Constructor for the control panel
   * 
   * @param properties The display settings
   * @param columnLabels The column labels of the alignment file
   */
  public AlignmentControlPanel(AlignmentProperties properties, String[] columnLabels) {
    setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
    // Accessible names must match what the handler tests, case included ("Pair bases" but "unpair
    // bases"); the button text can differ.
    add(new javax.swing.JButton("Uppercase"), "uppercase");
    add(new javax.swing.JButton("Change"), "change");
    add(new javax.swing.JButton("Move left"), "rotate left");
    add(new javax.swing.JButton("Move right"), "rotate right");
    add(new javax.swing.JButton("Pair bases"), "Pair bases");
    add(new javax.swing.JButton("Unpair bases"), "unpair bases");
    add(new javax.swing.JButton("Pair columns"), "Pair columns");
    splitButton = (javax.swing.JButton) add(new javax.swing.JButton("Split"), "split");
    unsplitButton = (javax.swing.JButton) add(new javax.swing.JButton("Unsplit"), "unsplit");
    add(new javax.swing.JButton("Single select"), "single");
    add(new javax.swing.JButton("Double select"), "double");
    add(new javax.swing.JButton("Subalignment"), "Subalignment");
    add(new javax.swing.JButton("Clear selection"), "Clear selection");
    // One check box per column label of the file, none when there are none.
    for (int i = 0; i < columnLabels.length; i++)
      add(new javax.swing.JCheckBox("Show " + columnLabels[i]), "Show " + columnLabels[i]);
    // One listener for both buttons: pressing split disables split and enables unsplit, and the
    // reverse.
    ActionListener splitter = new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        enableSplitButtons(ae.getSource() == splitButton);
      }
    };
    splitButton.addActionListener(splitter);
    unsplitButton.addActionListener(splitter);
  }

  private javax.swing.AbstractButton add(javax.swing.AbstractButton button, String accessibleName) {
    button.getAccessibleContext().setAccessibleName(accessibleName);
    button.setAlignmentX(LEFT_ALIGNMENT);
    // Unbounded width with the preferred height, so BoxLayout stretches each button to the panel
    // width without making it taller.
    button.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, button.getPreferredSize().height));
    buttons.add(button);
    add(button);
    return button;
  }

  /**
   * Sends the events of every button and check box to the listener
   */
  public void addActionListener(ActionListener listener) {
    // Includes the split and unsplit buttons, which keep their own listener as well; calling this
    // twice tells the listener twice.
    for (int i = 0; i < buttons.size(); i++)
      buttons.get(i).addActionListener(listener);
  }

  /**
   * Enables unsplit in a split view, else split
   */
  public void enableSplitButtons(boolean split) {
    splitButton.setEnabled(!split);
    unsplitButton.setEnabled(split);
  }
}
