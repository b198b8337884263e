package dk.fenrofen.tools.history;

import dk.fenrofen.alignmenttools.Alignment;

import java.io.Serializable;

/**
 * The history of a file of the project. The alignment it belongs to is not saved with it.
 */
public class History implements Serializable {

  /**
   * transient: serializing leaves the alignment out, so after loading it is null until
   * setAlignment.
   */
  private transient Alignment alignment;

  public void setAlignment(Alignment alignment) {
    this.alignment = alignment;
  }
}
