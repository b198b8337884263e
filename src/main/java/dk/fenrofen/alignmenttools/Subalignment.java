package dk.fenrofen.alignmenttools;

import java.util.Hashtable;

/**
 * A window onto columns of a main alignment. The tables hold the main alignment's own sequences and
 * pairing masks, so an edit of the main alignment shows here too.
 */
public class Subalignment extends Alignment {

  /**
   * 0-based first column and column count; columns 3 to 7 (1-based) give startIndex 2 and length
   * 5.
   */
  private int startIndex;
  private int length;

  /**
   * Creates a subalignment.
   * 
   * @param seqs the sequences of the main alignment to show
   * @param pMasks the pairing masks of the main alignment
   * @param startIndex the first column (0-based)
   * @param length the number of columns
   */
  public Subalignment(Hashtable seqs, Hashtable pMasks, int startIndex, int length) {
    super(seqs, pMasks);
    this.startIndex = startIndex;
    this.length = length;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public int getLength() {
    return length;
  }
}
