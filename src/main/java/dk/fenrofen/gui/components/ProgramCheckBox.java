package dk.fenrofen.gui.components;

import javax.swing.JCheckBox;

/**
 * Check box that carries a program identifier separate from its visible text.
 */
public class ProgramCheckBox extends JCheckBox {

  private String program;

  /**
   * Constructor ProgramCheckBox
   * 
   * @param prog
   * @param text
   */
  public ProgramCheckBox(String prog, String text) {
    super(text);
    program = prog;
  }

  public String getProgram() {
    return program;
  }
}
/* end class ProgramCheckBox */
