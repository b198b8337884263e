package dk.fenrofen.sequencetools;

import java.io.Serializable;

/**
 * The Pairingmask Alphabet defines an alphabet whose sequences only code the pairing information between columns. This class implements the SequenceAlphabet interface.
 */
public class PairingmaskAlphabet implements SequenceAlphabet, Serializable {

  /**
   * The alphabet
   */
  private char[] alphabet = new char[0];

  /**
   * The label describing the alphabet
   */
  private final String label = "pairingmask";

  /**
   * Type of the alphabet
   */
  private final int alphabetType = 2;

  /**
   * Gets the char array that contains the allowed chars in a sequence on this alphabet.
   * 
   * @return char[] A char array containing allowed chars
   */
  public char[] getAlphabet() {
    // The same empty array is returned on every call. The checks below accept any symbol
    // regardless.
    return alphabet;
  }

  /**
   * Always returns <code>true</code>.
   * 
   * @return true
   */
  public boolean isValidSequence(String sequence) {
    return true;
  }

  public String getLabel() {
    return this.label;
  }

  public int getAlphabetType() {
    // This is the same type code that PairingMask passes to setAlphabet in its no-argument
    // constructor.
    return this.alphabetType;
  }

  /**
   * Always returns <code>true</code>.
   * 
   * @return true
   */
  public boolean isValidSymbol(char aChar) {
    return true;
  }

  /**
   * Always returns <code>true</code>.
   * 
   * @return true
   */

  public boolean isPairing(char symbol1, char symbol2) {
    // Any two symbols are accepted as pairing. Which columns pair is decided by how the mask
    // string is resolved.
    return true;
  }

}
