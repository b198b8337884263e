package dk.fenrofen.sequencetools;

/**
 * An alphabet that decides which symbols a sequence may hold and which symbols pair.
 */
public interface SequenceAlphabet {

  /**
   * Gets the symbols of the alphabet.
   * 
   * @return the symbols
   */
  public char[] getAlphabet();

  /**
   * Gets the type code of the alphabet, the one Sequence.getAlphabet(int) takes.
   * 
   * @return the type code
   */
  public int getAlphabetType();

  /**
   * Gets a label describing the alphabet
   * 
   * @return label
   */
  public String getLabel();

  /**
   * Tests if two symbols may pair.
   */
  public boolean isPairing(char symbol1, char symbol2);

  /**
   * Tests if every symbol of the sequence is valid.
   */
  public boolean isValidSequence(String sequence);

  /**
   * Tests if the symbol is valid.
   */
  public boolean isValidSymbol(char aChar);
}
