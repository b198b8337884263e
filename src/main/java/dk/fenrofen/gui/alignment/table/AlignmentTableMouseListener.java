package dk.fenrofen.gui.alignment.table;

import java.awt.event.MouseAdapter;

/*
 * 
 * Class handling mouse events on the main alignment table
 */
public class AlignmentTableMouseListener extends MouseAdapter {

}
/* end class AlignmentTableMouseListener */
