/*
 * A list selection model adding nothing to DefaultListSelectionModel's own behavior.
 */
package dk.fenrofen.gui.alignment.table;

import javax.swing.DefaultListSelectionModel;

public class AlignmentSelectionModel extends DefaultListSelectionModel {

}
