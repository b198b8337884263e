package dk.fenrofen.gui.alignment.table;

import javax.swing.TransferHandler;

/*
 * 
 * Drag and Drop handler for alignmenttableview
 */
public class AlignmentTableTransferHandler extends TransferHandler {

}
/* end class AlignmentTableTransferHandler */
