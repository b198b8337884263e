package dk.fenrofen.gui.components;

import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree view of files built on a default tree model.
 */
public class FileTree extends JTree {

  private MouseListener listener;

  /**
   * Constructor for FileTree
   * 
   * @param model DefaultTreeModel
   */
  public FileTree(DefaultTreeModel model) {
    super(model);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.Component#addMouseListener(java.awt.event.MouseListener)
   */
  public void addMouseListener(MouseListener listener) {
    // Registers the listener, so the tree UI's own handler selects and expands nodes; the last one
    // is kept as well.
    this.listener = listener;
    super.addMouseListener(listener);
  }
}
/* end class FileTree */
