package dk.fenrofen.gui.alignment;

import dk.fenrofen.gui.components.OkCancelPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A dialog choosing a subalignment: its name, first and last column (1-based) and sequences. OK
 * tells the listener, with the selector as the event's source, once the choice is valid.
 */
public class SubalignmentSelector extends javax.swing.JDialog implements ActionListener {

  private final javax.swing.JTextField nameField = new javax.swing.JTextField(12);
  private final javax.swing.JTextField startField;
  private final javax.swing.JTextField endField;
  private final javax.swing.JList sequences;
  private final ActionListener listener;

  /**
   * Instances are made through showSubalignmentSelector.
   */
  private SubalignmentSelector(String[] selected, String[] names, int start, int end, ActionListener listener) {
    setTitle("Subalignment");
    this.listener = listener;
    startField = new javax.swing.JTextField("" + start, 5);
    endField = new javax.swing.JTextField("" + end, 5);
    sequences = new javax.swing.JList(names);
    List<String> preset = Arrays.asList(selected);
    // Preset names that are not in names are ignored.
    for (int i = 0; i < names.length; i++)
      if (preset.contains(names[i]))
        sequences.addSelectionInterval(i, i);
    javax.swing.JPanel fields = new javax.swing.JPanel(new GridLayout(3, 2));
    fields.add(new javax.swing.JLabel("Name:"));
    fields.add(nameField);
    fields.add(new javax.swing.JLabel("Start:"));
    fields.add(startField);
    fields.add(new javax.swing.JLabel("End:"));
    fields.add(endField);
    getContentPane().add(fields, BorderLayout.NORTH);
    getContentPane().add(new javax.swing.JScrollPane(sequences), BorderLayout.CENTER);
    getContentPane().add(new OkCancelPanel(this), BorderLayout.SOUTH);
    pack();
  }

  /**
   * Shows a selector
   * 
   * @param selected The names selected at first
   * @param names All names
   * @param start The first column (1-based)
   * @param end The last column (1-based)
   * @param listener Told when OK is pressed with a valid choice
   * @return The selector
   */
  public static SubalignmentSelector showSubalignmentSelector(String[] selected, String[] names, int start,
      int end, ActionListener listener) {
    SubalignmentSelector selector = new SubalignmentSelector(selected, names, start, end, listener);
    selector.setVisible(true);
    return selector;
  }

  public void actionPerformed(ActionEvent ae) {
    // Any command other than OK, such as Cancel, closes the dialog.
    if (!"OK".equals(ae.getActionCommand())) {
      dispose();
      return;
    }
    String problem = null;
    // Checks run in order and only the first problem is shown. An empty name is reported before
    // the numbers are parsed.
    try {
      if (getName().length() == 0)
        problem = "Give the subalignment a name";
      else if (getStart() > getEnd())
        problem = "The start must not be after the end";
      else if (getSelected().isEmpty())
        problem = "Select at least one sequence";
    } catch (NumberFormatException e) {
      problem = "Start and end must be numbers";
    }
    // On a problem the dialog stays open. On success it is not closed here either; the listener
    // reads the fields from the event's source.
    if (problem != null)
      javax.swing.JOptionPane.showMessageDialog(this, problem);
    else
      listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
  }

  /**
   * Returns the name of the subalignment
   */
  public String getName() {
    // This overrides Component.getName and returns the trimmed field text, so it may be empty.
    return nameField.getText().trim();
  }

  public int getStart() {
    // Throws NumberFormatException for text that is not an integer; surrounding spaces are
    // allowed.
    return Integer.parseInt(startField.getText().trim());
  }

  public int getEnd() {
    return Integer.parseInt(endField.getText().trim());
  }

  /**
   * Returns the selected sequence names
   */
  public Vector getSelected() {
    // Names come in list order.
    return new Vector(Arrays.asList(sequences.getSelectedValues()));
  }
}
