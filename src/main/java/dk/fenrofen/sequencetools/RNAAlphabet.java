package dk.fenrofen.sequencetools;

import java.io.Serializable;

/**
 * The RNA Alphabet holds the bases A, C, G, U and N in either case and the gaps '-' and '.'; A-U,
 * G-C and G-U pair. This class implements the SequenceAlphabet interface.
 */
public class RNAAlphabet implements SequenceAlphabet, Serializable {

  /**
   * The symbols offered when a symbol is changed
   */
  private char[] alphabet = {'A', 'C', 'G', 'U', '-'};

  /**
   * The array itself is returned, so a caller writing into it changes the offered symbols.
   */
  public char[] getAlphabet() {
    return alphabet;
  }

  public int getAlphabetType() {
    // 1 is the code Sequence.getAlphabet(int) maps to this class.
    return 1;
  }

  public String getLabel() {
    return "RNA";
  }

  /**
   * A-U, G-C and G-U pair in either order, case ignored.
   */
  public boolean isPairing(char symbol1, char symbol2) {
    // Joining and uppercasing lets one list cover both cases; 'g' and 'u' give "GU".
    String pair = ("" + symbol1 + symbol2).toUpperCase();
    return pair.equals("AU") || pair.equals("UA") || pair.equals("GC") || pair.equals("CG")
      || pair.equals("GU") || pair.equals("UG");
  }

  public boolean isValidSequence(String sequence) {
    for (int i = 0; i < sequence.length(); i++)
      if (!isValidSymbol(sequence.charAt(i)))
        return false;
    return true;
  }

  public boolean isValidSymbol(char aChar) {
    // Gaps and N are valid but never pair, since isPairing lists only base pairs.
    return "ACGUNacgun-.".indexOf(aChar) >= 0;
  }
}
