package dk.fenrofen.gui.components;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node holding a program object, otherwise identical to the default node.
 */
public class ProgramNode extends DefaultMutableTreeNode {

  /**
   * Constructor ProgramNode
   * 
   * @param userObject
   */
  public ProgramNode(Object userObject) {
    super(userObject);
  }

}
/* end class ProgramNode */
