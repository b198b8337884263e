package dk.fenrofen.sequencetools;

import java.io.Serializable;

/**
 * The Arbitrary Alphabet defines an alphabet that contains any possible symbols, and never judges a sequence or
 * columnPairing to be invalid. This class implements the SequenceAlphabet interface.
 */
public class ArbitraryAlphabet implements SequenceAlphabet, Serializable {

  /**
   * The alphabet
   */
  private char[] alphabet = new char[0];

  /**
   * Gets the char array that contains the allowed chars in a sequence on this alphabet.
   * 
   * @return char[] A char array containing allowed chars
   */
  public char[] getAlphabet() {
    // The same empty array is returned on every call. Every validity check below accepts anything,
    // so no symbol list is needed.
    return alphabet;
  }

  /**
   * Returns which type of alphabet this is.
   * 
   * @return an int describing the type of the alphabet
   */
  public int getAlphabetType() {
    // Type code 3 identifies this alphabet; PairingmaskAlphabet answers 2.
    return 3;
  }

  /**
   * Gets a label describing the alphabet
   * 
   * @return label
   */
  public String getLabel() {
    return "arbitrary";
  }

  /**
   * Always returns <code>true</code>.
   * 
   * @return <code>true</code>
   */
  public boolean isPairing(char symbol1, char symbol2) {
    // Any two symbols count as pairing, so no column pair is ever rejected on symbol grounds.
    return true;
  }

  /**
   * Always returns <code>true</code>.
   * 
   * @return <code>true</code>
   */
  public boolean isValidSequence(String sequence) {
    return true;
  }

  /**
   * Always returns <code>true</code>.
   * 
   * @return <code>true</code>
   */
  public boolean isValidSymbol(char aChar) {
    return true;
  }

}
