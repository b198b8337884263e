package dk.fenrofen.gui.components;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/*
 * Module OkCancelPanel
 * This module contains a small class for a button panel with ok and cancel button
 */

public class OkCancelPanel extends JPanel {

  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");

  /**
   * Constructor method for an okcancelpanel whose buttons report to the given
   * action listener.
   */
  public OkCancelPanel(ActionListener listener) {
    // The same listener gets events from both buttons and must tell them apart, for example by
    // action command "OK" or "Cancel".
    super(new FlowLayout());
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    add(okButton);
    add(cancelButton);
  }

  /**
   * Removes supplied action listener from the ok and cancel button
   * 
   * @param listener Action listener
   */
  public void removeActionListener(ActionListener listener) {
    // Removes from both buttons so a listener is never left attached to just one.
    okButton.removeActionListener(listener);
    cancelButton.removeActionListener(listener);
  }

}
/* end class OkCancelPanel */
