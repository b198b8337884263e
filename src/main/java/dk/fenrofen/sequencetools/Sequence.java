package dk.fenrofen.sequencetools;

import java.io.Serializable;

/**
 * A sequence of symbols on an alphabet, with a label, a number giving its place in the alignment,
 * free text and for each column the column it pairs with. A column past the end of the sequence
 * reads as a gap, and changing it does nothing.
 */
public class Sequence implements Comparable, Serializable {

  /**
   * For each column the column it pairs with, or PairingMask.NO_PAIRING.
   */
  protected int[] pairings = new int[0];
  private char[] symbols = new char[0];
  private String label = null;
  /**
   * Until setAlphabet is called, the sequence uses the arbitrary alphabet.
   */
  private SequenceAlphabet alphabet = getAlphabet(3);
  private int number = 0;
  private StringBuffer information = new StringBuffer();

  /**
   * Constructs an empty sequence on the arbitrary alphabet.
   */
  public Sequence() {
  }

  /**
   * Constructs a new sequence object with parameters specified. All columns start unpaired.
   * 
   * @param label label of sequence
   * @param sequence sequence as string
   * @param alph type of sequence, see getAlphabet(int)
   * @param checkSequence should sequence and label be checked during construction?
   * @throws Exception if checkSequence is true and the label is empty or the sequence does not
   *         satisfy the alphabet
   */
  public Sequence(String label, String sequence, int alph, boolean checkSequence) throws Exception {
    // The alphabet is set first so the check below uses the chosen type.
    setAlphabet(alph);
    if (checkSequence && (label == null || label.length() == 0))
      throw new Exception("A sequence needs a label");
    if (checkSequence && !alphabet.isValidSequence(sequence))
      throw new Exception("Sequence " + label + " does not satisfy the " + alphabet.getLabel() + " alphabet");
    this.label = label;
    // A null sequence throws NullPointerException here even when checking is off.
    symbols = sequence.toCharArray();
    // Starting the pairings afresh keeps one entry per symbol.
    finalProcessing();
  }

  /**
   * Returns the alphabet of a type: 1 RNA, 2 pairing mask, any other arbitrary.
   */
  public static SequenceAlphabet getAlphabet(int type) {
    if (type == 1)
      return new RNAAlphabet();
    if (type == 2)
      return new PairingmaskAlphabet();
    return new ArbitraryAlphabet();
  }

  public SequenceAlphabet getAlphabet() {
    return alphabet;
  }

  public void setAlphabet(int type) {
    alphabet = getAlphabet(type);
  }

  public int getType() {
    return alphabet.getAlphabetType();
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  /**
   * Orders sequences by their number.
   */
  public int compareTo(Object o) {
    // The difference orders the sequences as long as it does not overflow int.
    return number - ((Sequence) o).number;
  }

  public int getLength() {
    return symbols.length;
  }

  public String getSequence() {
    return new String(symbols);
  }

  public char[] getSequenceArray() {
    // Writes through this array change the symbols but not the pairings.
    return symbols;
  }

  private boolean inRange(int index) {
    return index >= 0 && index < symbols.length;
  }

  public char getSymbolAt(int index) {
    // Columns before 0 or past the end read as a gap.
    return inRange(index) ? symbols[index] : '-';
  }

  public void setSymbolAt(int index, char symbol) {
    // Out-of-range columns are ignored without an error.
    if (inRange(index))
      symbols[index] = symbol;
  }

  /**
   * Changes the symbol at a column.
   * 
   * @return the old symbol
   */
  public char changeSymbol(char symbol, int index) {
    // Out of range, this returns '-' and changes nothing.
    char old = getSymbolAt(index);
    setSymbolAt(index, symbol);
    return old;
  }

  /**
   * Changes the symbol at some columns.
   * 
   * @return the old symbols
   */
  public char[] changeSymbol(char symbol, int[] index) {
    char[] old = new char[index.length];
    // A column listed twice reports the new symbol the second time, since it was already
    // overwritten.
    for (int i = 0; i < index.length; i++)
      old[i] = changeSymbol(symbol, index[i]);
    return old;
  }

  /**
   * @return true only when the symbol changed
   */
  public boolean toUpperCase(int index) {
    char old = getSymbolAt(index);
    setSymbolAt(index, Character.toUpperCase(old));
    // Comparing after the write tells whether the case changed; gaps and digits give false.
    return getSymbolAt(index) != old;
  }

  /**
   * @return true only when the symbol changed
   */
  public boolean toLowerCase(int index) {
    char old = getSymbolAt(index);
    setSymbolAt(index, Character.toLowerCase(old));
    return getSymbolAt(index) != old;
  }

  /**
   * Lowercases every symbol.
   */
  public void toLowerCase() {
    for (int i = 0; i < symbols.length; i++)
      toLowerCase(i);
  }

  /**
   * When the symbol at end is a gap and start..end holds another symbol, the symbols start..end-1
   * move one place right and the gap goes to start. Only the symbols move.
   * 
   * @return whether the symbols moved
   */
  public boolean rotateLeft(int start, int end) {
    if (!canRotate(start, end, end))
      return false;
    // Example: "ac--g" with start 0 and end 3 gives "-ac-g".
    System.arraycopy(symbols, start, symbols, start + 1, end - start);
    // The gap pushed out at end is written back at start, so no symbol is lost.
    symbols[start] = '-';
    return true;
  }

  /**
   * When the symbol at start is a gap and start..end holds another symbol, the symbols
   * start+1..end move one place left and the gap goes to end. Only the symbols move.
   * 
   * @return whether the symbols moved
   */
  public boolean rotateRight(int start, int end) {
    if (!canRotate(start, end, start))
      return false;
    // Example: "-gcac" with start 0 and end 2 gives "gc-ac".
    System.arraycopy(symbols, start + 1, symbols, start, end - start);
    symbols[end] = '-';
    return true;
  }

  private boolean canRotate(int start, int end, int gap) {
    // This needs at least two columns, both ends inside the sequence, and a gap where the block
    // moves.
    if (start >= end || !inRange(start) || !inRange(end) || symbols[gap] != '-')
      return false;
    // A block of only gaps would look the same after the move, so it is refused.
    for (int i = start; i <= end; i++)
      if (symbols[i] != '-')
        return true;
    return false;
  }

  /**
   * Removes a column; the pairings follow.
   * 
   * @return the removed symbol
   */
  public char removeColumn(int index) {
    char old = getSymbolAt(index);
    // An out-of-range index leaves symbols and pairings alone and returns '-'.
    if (inRange(index)) {
      char[] shorter = new char[symbols.length - 1];
      System.arraycopy(symbols, 0, shorter, 0, index);
      System.arraycopy(symbols, index + 1, shorter, index, shorter.length - index);
      symbols = shorter;
      // The removed column's partner is unpaired before the shift, so no entry points at the
      // vanished column.
      deletePairing(index);
      // getPairing reads NO_PAIRING past the end of pairings, so the new table always matches the
      // symbol count.
      int[] pairs = new int[symbols.length];
      for (int i = 0; i < pairs.length; i++) {
        // Entries after index are read one place on and their partners shift down; removing column
        // 1 of "(--)" leaves 0 paired with 2.
        int p = getPairing(i < index ? i : i + 1);
        pairs[i] = p > index ? p - 1 : p;
      }
      pairings = pairs;
    }
    return old;
  }

  /**
   * Inserts a column holding symbol before index; the pairings follow.
   */
  public void addColumn(int index, char symbol) {
    // index may equal the length, which appends; other out-of-range indexes do nothing.
    if (index >= 0 && index <= symbols.length) {
      char[] longer = new char[symbols.length + 1];
      System.arraycopy(symbols, 0, longer, 0, index);
      System.arraycopy(symbols, index, longer, index + 1, symbols.length - index);
      longer[index] = symbol;
      symbols = longer;
      int[] pairs = new int[symbols.length];
      for (int i = 0; i < pairs.length; i++) {
        // The new column starts unpaired; partners at or after index move up one, so adding at 1
        // in "(--)" pairs 0 with 4.
        int p = i == index ? PairingMask.NO_PAIRING : getPairing(i < index ? i : i - 1);
        pairs[i] = p >= index ? p + 1 : p;
      }
      pairings = pairs;
    }
  }

  /**
   * @return the column that index pairs with, or PairingMask.NO_PAIRING
   */
  public int getPairing(int index) {
    // Out of range, this gives NO_PAIRING rather than throwing.
    if (index >= 0 && index < pairings.length)
      return pairings[index];
    return PairingMask.NO_PAIRING;
  }

  /**
   * Takes the pairings of a pairing mask. A sequence with no symbols yet takes the mask as its
   * symbols.
   */
  public void setPairingmask(char[] mask) {
    // Only an empty sequence takes the mask's symbols; the clone keeps later mask edits out of
    // them.
    if (symbols.length == 0)
      symbols = mask.clone();
    // The pairings come from the mask whether or not its length matches the symbols.
    pairings = PairingMask.updatePairings(mask);
  }

  /**
   * Pairs two columns and uppercases both.
   */
  public void pairBases(int a, int b) {
    // Both columns must lie inside the symbols and the pairings, or nothing changes.
    if (inRange(a) && inRange(b) && a < pairings.length && b < pairings.length) {
      pairings[a] = b;
      pairings[b] = a;
      // Paired bases are uppercased, as unpair lowercases them.
      toUpperCase(a);
      toUpperCase(b);
    }
  }

  /**
   * The column and its partner stop pairing.
   */
  public void deletePairing(int index) {
    // The partner is read before index is cleared, since clearing first would lose it.
    int partner = getPairing(index);
    if (partner >= 0 && partner < pairings.length)
      pairings[partner] = PairingMask.NO_PAIRING;
    if (index >= 0 && index < pairings.length)
      pairings[index] = PairingMask.NO_PAIRING;
  }

  /**
   * Lowercases and unpairs each column.
   * 
   * @return the old partners, an int[]
   */
  public Object unpair(int[] cols) {
    // old[i] is the partner cols[i] had; a column listed twice reports NO_PAIRING the second time.
    int[] old = new int[cols.length];
    for (int i = 0; i < cols.length; i++) {
      old[i] = getPairing(cols[i]);
      // Only the listed column is lowercased; its partner keeps its case.
      toLowerCase(cols[i]);
      deletePairing(cols[i]);
    }
    return old;
  }

  public String getInformation() {
    return information.toString();
  }

  public void emptyInfo() {
    information = new StringBuffer();
  }

  /**
   * Returns a new Sequence with the columns begin..end (inclusive) of this one.
   * 
   * @return the new Sequence, or <code>null</code> if begin or end is out of range
   */
  public Sequence getSubsequence(int begin, int end) {
    try {
      // Reversed or out-of-range bounds give null; the copy takes label and type, but the number
      // and pairings start fresh.
      if (begin >= 0 && begin <= end && end < symbols.length)
        return new Sequence(label, getSequence().substring(begin, end + 1), getType(), false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Makes the pairings one unpaired entry per symbol.
   * 
   * @return the pairings
   */
  public int[] finalProcessing() {
    // Earlier pairings are discarded, whatever they held.
    pairings = PairingMask.initPairings(new int[symbols.length]);
    return pairings;
  }
}
