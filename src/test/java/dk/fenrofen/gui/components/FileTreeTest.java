/*
 * Builds a FileTree over a root with two children and sends a left-button press onto the third row
 * to check that the press selects that row.
 */
package dk.fenrofen.gui.components;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * The file tree hands mouse events on to the tree UI's own handler.
 */
public class FileTreeTest {

  @Test
  public void aClickedNodeIsSelected() {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("project");
    root.add(new DefaultMutableTreeNode("demo.col"));
    root.add(new DefaultMutableTreeNode("result-standin"));
    FileTree tree = new FileTree(new DefaultTreeModel(root));
    tree.setSize(200, 100);
    // Row 0 is the root, so row 2 is the second child.
    Rectangle row = tree.getRowBounds(2);
    // Two pixels inside the row's bounds, so the press lands on the node itself.
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
      row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1));
    assertEquals(2, tree.getMinSelectionRow());
  }
}
