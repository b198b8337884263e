package dk.fenrofen.sequencetools;

import dk.fenrofen.tools.IntArray;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * A PairingMask is a {@link Sequence} with an integer array describing pairings of columns in the sequence. 
 */
public class PairingMask extends Sequence {

  /**
   * Constant that indicates that a base pair is out of sequence.
   */
  public static int OUT_OF_SEQUENCE = -3;
  
  /* 
   * Constant describing that no pairing mask has been set 
   */
  public static int NO_PAIRINGMASK = -2;
  
  /*
   * Constant describing that a symbol is not paired to any other symbol
   */
  public static int NO_PAIRING = -1;

  /**
   * Constructs a PairingMask with null arguments.
   */
  public PairingMask() {
    super();
    // 2 is the same type code that PairingmaskAlphabet reports.
    setAlphabet(2);
  }
  
  /**
   * Constructs a pairingmask with a certain length that contain only
   * '-' chars, i.e. no pairings
   * 
   * @param length
   */
  public PairingMask(int length) {
    // Builds an all-unpaired mask, e.g. length 4 gives "----".
    this();
    char [] seq = new char[length];
    for (int i = 0; i < length; i++) {
      seq[i] = '-';
    }
    setPairingmask(seq);
    
  }

  /**
   * Constructs a new sequence object with parameters specified.
   * 
   * @param label
   *            of sequence
   * @param sequence
   *            as string
   * @param alph
   *            type of sequence - one from Sequence class' constants
   * @param checkSequence
   *            should sequence and label be checked during construction?
   * 
   * @throws Exception
   *             if checkSequence is true and sequence does not satisfy alphabet
   */
  public PairingMask(String label, String sequence, int alph, boolean checkSequence) throws Exception{
    super(label, sequence, alph, checkSequence);
    // Must follow the super constructor. Pairings are derived from the raw string, so they match
    // exactly what was passed in.
    pairings = updatePairings(sequence.toCharArray());
  }

  /**
   * Constructs a PairingMask with supplied data.
   * 
   * @param label
   *            label to be set
   * @param struc
   *            structure (pairing array) to be set
   * @param alph
   *            type of sequence
   * @param checkSequence
   *            should sequence and label be checked during construction?
   * 
   * @throws Exception
   *             if checkSequence is true and sequence does not satisfy alphabet
   */
  public PairingMask(String label, int[] struc, int alph, boolean checkSequence) throws Exception {
    // The array is rendered as a '(' / ')' / '-' string and parsed again. The stored pairings are
    // therefore whatever the bracket parse yields from that string.
    this(label, makePairingmask(struc), alph, checkSequence);
  }

  /**
   * Returns a new Sequence with the sequence between begin and end from this Sequence.
   * 
   * @param begin
   *            Where to begin in the original sequence
   * @param end
   *            Where to end in the original sequence (inclusive character)
   * 
   * @return a new Sequence, or <code>null</code> if begin or end is out of range
   */
  public Sequence getSubsequence(int begin, int end) {
    PairingMask seq = null;
    // begin must be strictly below end, so a one-column request returns null. end is inclusive, so
    // begin 2 and end 4 give substring(2, 5), three symbols.
    if (end < getLength() && begin < end && begin >= 0)
      try {
        // Pairings of the new mask are resolved from the substring alone. A column whose partner
        // lies outside the range is paired within the substring or left unpaired.
        seq = new PairingMask(getLabel(), getSequence().substring(begin, end + 1), getType(), false);
      }
      catch (Exception e) {
        // The failure is only printed, and null is returned as for a bad range.
        e.printStackTrace();
      }
    return seq;
  }

  /**
   * Resolves the pairings of a character array with alphabet symbols.
   * 
   * @param seq
   *           Sequence to be checked in.
   */
  public static int[] resolvePairings(char[] seq) {
    // Letter mode: positions are grouped by symbol, skipping '-' and '.'. The i-th occurrence of a
    // symbol pairs with the i-th from last, so "AB-BA" gives 0<->4 and 1<->3.
    Hashtable masks = new Hashtable();
    int i;
    for (i = 0; i < seq.length; i++) {
      if (seq[i] == '-' || seq[i] == '.')
        continue;
      
      String symbol = "" + seq[i];
      IntArray ia = (IntArray) masks.get(symbol);
      if (ia == null) {
        ia = new IntArray();
        ia.add(i);
        masks.put(symbol, ia);
      }
      else
        ia.add(i);
    }
    Enumeration e = masks.elements();
    int[] result = new int[seq.length];
    // Gap positions and any position not reached below stay NO_PAIRING.
    initPairings(result);
    while (e.hasMoreElements()) {
      IntArray ia = (IntArray) e.nextElement();
      for (i = 0; i < ia.getLength(); i++) {
        // With an odd count the middle occurrence pairs with itself, e.g. "AAA" gives 0->2, 1->1,
        // 2->0.
        result[ia.get(i)] = ia.get(ia.getLength() - i - 1);
      }
    }
    return result;
  }

  /**
   * Sets all values in the given array to NO_PAIRING.
   * 
   * @param arr
   *            int array to set pairings in.
   */
  protected static int[] initPairings(int[] arr) {
    for (int i = 0; i < arr.length; i++)
      arr[i] = NO_PAIRING;
    return arr;
  }

  /**
   * Rotates a part of the sequence to the left.
   * 
   * @see Sequence#rotateLeft(int, int)
   */
  public boolean rotateLeft(int start, int end) {
    // Pairings move only when the symbol rotation reports success, so the two arrays stay aligned.
    boolean b = super.rotateLeft(start, end);
    if (b)
      rotatePairingsLeft(start, end);
    return b;
  }

  /**
   * Rotates a part of the sequence to the right.
   * 
   * @see Sequence#rotateRight(int, int)
   */
  public boolean rotateRight(int start, int end) {
    boolean b = super.rotateRight(start, end);
    if (b)
      rotatePairingsRight(start, end);
    return b;
  }

  /**
   * Rotates the part of the pairing array from <code>start</code> to <code>end</code> left.
   * Helper method to <code>rotateLeft</code>
   * 
   * @param start Where to start the rotation
   * @param end When to end the rotation
   */
  public void rotatePairingsLeft(int start, int end) {
    // Runs only when the entry at end is unpaired. One pass, as the symbols moved one place, drops
    // that unpaired entry, shifts start..end-1 one place up, writes -1 at start, and updates each
    // moved partner so the array stays symmetric.
    if (pairings[end] == NO_PAIRING) {
      for (int i = end; i > start; i--) {
        pairings[i] = pairings[i - 1];
        if (pairings[i] != NO_PAIRING) {
          pairings[pairings[i]] = i;
        }
      }
      pairings[start] = NO_PAIRING;
    }
  }

  /**
   * Rotates the part of the pairing array from <code>start</code> to <code>end</code> right.
   * Helper method to <code>rotateRight</code>
   * 
   * @param start Where to start the rotation
   * @param end When to end the rotation
   */
  public void rotatePairingsRight(int start, int end) {
    // Mirror of rotatePairingsLeft: drops the unpaired entry at start, shifts down, and writes -1
    // at end.
    if (pairings[start] == NO_PAIRING) {
      for (int i = start; i < end; i++) {
        pairings[i] = pairings[i + 1];
        if (pairings[i] != NO_PAIRING) {
          pairings[pairings[i]] = i;
        }
      }
      pairings[end] = NO_PAIRING;
    }
  }

  /**
   * Removes a pairing from the pairingmask and symbols from the sequence
   * 
   * @param base1 the first base to remove
   * @param base2 the other base to remove
   * @return the expected partner symbol of the one at base1, e.g. ']' for '['. If pairing cannot be removed - e.g.
   * when the base pairing does not exist - char 33 ('!') is returned
   */
  public char removePairing(int base1, int base2) {
    
    // Brackets map to their counterpart. Any other symbol is kept, so removal then requires the
    // identical symbol at base2.
    char oldChar = this.getSymbolAt(base1);
    
    if (oldChar == '(') oldChar = ')';
    else if (oldChar == ')') oldChar = '(';
    else if (oldChar == '}') oldChar = '{';
    else if (oldChar == '{') oldChar = '}';
    else if (oldChar == '[') oldChar = ']';
    else if (oldChar == ']') oldChar = '[';
    else if (oldChar == '<') oldChar = '>';
    else if (oldChar == '>') oldChar = '<';
    
    // Only the symbols are compared; the pairings entries are cleared without checking that base1
    // and base2 point at each other.
    if (oldChar == this.getSymbolAt(base2)) {
      pairings[base1] = NO_PAIRING;
      pairings[base2] = NO_PAIRING;
      
      this.setSymbolAt(base1, '-');
      this.setSymbolAt(base2, '-');
      return oldChar;
    }
    else 
      return '!';
  }
  
  /**
   * Adds a pairing to the pairingmask and two symbols to the sequence
   * 
   * @param base1 one paired base
   * @param base2 the other base to be paired with base1
   * @param symbol the symbol set at both bases, e.g. '['
   * @return true if symbols were set, else false, e.g. if base1 or base2 are already
   * paired 
   */
  public boolean addPairing(int base1, int base2, char symbol) {
    
    if (pairings[base1] != NO_PAIRING || pairings[base2] != NO_PAIRING)
      return false;
    
    else {
      pairings[base1] = base2;
      pairings[base2] = base1;
      
      // Both columns receive the same symbol. pairColumns instead writes opening and closing
      // forms.
      this.setSymbolAt(base1, symbol);
      this.setSymbolAt(base2, symbol);
      
      return true;
    }
  }
  
  /**
   * Should be run everytime the sequence is changed to ensure that the pairing information
   * is correct. Builds the pairings array that holds pairing information on the sequence
   * 
   * @param seq the char[] that is the sequence being paired
   * @return the int[] containing pairing information on the sequence
   */
  public static int[] updatePairings(char[] seq) {
    
    int[] pMask;
    
    // A single opening bracket anywhere switches the whole sequence to bracket mode, where letters
    // are ignored. For example, "(A.A)" pairs only 0<->4.
    boolean parantese = false;
    for (int i = 0; i < seq.length; i++)
      if (seq[i] == '(' || seq[i] == '[' || seq[i] == '{' || seq[i] == '<') {
        parantese = true;
        break;
      }
    
    if (parantese)
      pMask = PairingMask.resolveParanteseStructure(seq);
    else
      pMask = PairingMask.resolvePairings(seq);
    
    return pMask;
  }
  
  /**
   * Resolves a structure given in the form that one symbol on the alphabet
   * - '[', '(', '{' or '<', denote a start of a basepair that naturally ends with
   * ']', ')', '}' or '>'.
   * 
   * @param seq The sequence to resolve. 
   */
  public static int[] resolveParanteseStructure(char[] seq) {
    int[] pairs = new int[seq.length];
    PairingMask.initPairings(pairs);
    Stack parentheses = new Stack();
    Stack brackets = new Stack();
    Stack braces = new Stack();
    Stack angleBrackets = new Stack();
    int i;
    // Each bracket kind has its own stack, so kinds may cross: "([)]" gives 0<->2 and 1<->3.
    // Unmatched closers are ignored, and unmatched openers stay NO_PAIRING.
    for (i = 0; i < seq.length; i++) {
      if (seq[i] == '(') {
        parentheses.push(new Integer(i));
      }
      else if (seq[i] == '[')
        brackets.push(new Integer(i));
      else if (seq[i] == '{')
        braces.push(new Integer(i));
      else if (seq[i] == '<')
        angleBrackets.push(new Integer(i));
      else if (seq[i] == ')') {
        if (!parentheses.empty()) {
          int val = ((Integer) parentheses.pop()).intValue();
          pairs[i] = val;
          pairs[val] = i;
        }
      }
      else if (seq[i] == ']') {
        if (!brackets.empty()) {
          int val = ((Integer) brackets.pop()).intValue();
          pairs[i] = val;
          pairs[val] = i;
        }
      }
      else if (seq[i] == '}') {
        if (!braces.empty()) {
          int val = ((Integer) braces.pop()).intValue();
          pairs[i] = val;
          pairs[val] = i;
        }
      }
      else if (seq[i] == '>') {
        if (!angleBrackets.empty()) {
          int val = ((Integer) angleBrackets.pop()).intValue();
          pairs[i] = val;
          pairs[val] = i;
        }
      }
    }
    return pairs;
  }

  /**
   * Creates a pairing mask based on a pairing array.
   * 
   * @param pairs
   *            pairings to convert.
   */
  public static String makePairingmask(int[] pairs) {
    // Every pair is written with round brackets whatever its original kind. A column with no other
    // column to pair with (unpaired, self-paired or out of sequence) is written '-'.
    StringBuffer mask = new StringBuffer();

    for (int i = 0; i < pairs.length; i++) {
      if (pairs[i] < 0 || pairs[i] == i)
        mask.append("-");
      else if (pairs[i] > i)
        mask.append("(");
      else if (pairs[i] < i)
        mask.append(")");
    }
    return mask.toString();
  }

  /**
   * Runs the final processing of the sequence and then calls updatePairings
   * to generate the pairing array.
   * 
   * @see Sequence#finalProcessing()
   */
  public int[] finalProcessing() {
    // The superclass runs first so that the pairings are rebuilt from the already processed
    // sequence.
    super.finalProcessing();
    pairings = updatePairings(getSequenceArray());
    return pairings;
  }

  /**
   * Method that returns true if the first 'real' symbol (not '-' or '.') is one
   * of '{',
   * '[', '(' or '<'
   */
  public boolean isParanteseStructure() {
    // An empty or all-gap sequence yields false. Only the first non-gap symbol is checked, so
    // "A(..)" is false here while updatePairings still uses bracket mode.
    char symbol = '-'; // Something that will ensure a false return
    for (int i = 0; i < this.getLength(); i++)
      if (this.getSequenceArray()[i] != '-' && this.getSequenceArray()[i] != '.') { // is not '-' or '.'
        symbol = this.getSequenceArray()[i];
        break;
      }
    if (symbol == '{' || symbol == '[' || symbol == '(' || symbol == '<')
      return true;
    else
      return false;
  }

  /**
   * Tries to pair two columns with the letter provided. If column1 or column2
   * are already paired, method fails and returns false.
   * 
   * @param col1
   *            One column to pair.
   * @param col2
   *            Another column to pair.
   * @param mask
   *            Letter to put into sub sequence.
   * 
   * @return success values signifying success or failure.
   */
  public boolean pairColumns(int col1, int col2, char mask) {
    // The opening form always goes to the lower column, whichever half was given. Column 7 with
    // column 3 and ')' gives '(' at 3 and ')' at 7.
    if (pairings[col1] == NO_PAIRING && pairings[col2] == NO_PAIRING) {
      if (mask == '(' || mask == ')') {
        if (col1 < col2) {
          changeSymbol('(', col1);
          changeSymbol(')', col2);
        }
        else {
          changeSymbol('(', col2);
          changeSymbol(')', col1);
        }
      }
      else if (mask == '{' || mask == '}') {
        if (col1 < col2) {
          changeSymbol('{', col1);
          changeSymbol('}', col2);
        }
        else {
          changeSymbol('{', col2);
          changeSymbol('}', col1);
        }
      }
      else if (mask == '[' || mask == ']') {
        if (col1 < col2) {
          changeSymbol('[', col1);
          changeSymbol(']', col2);
        }
        else {
          changeSymbol('[', col2);
          changeSymbol(']', col1);
        }
      }
      else if (mask == '<' || mask == '>') {
        if (col1 < col2) {
          changeSymbol('<', col1);
          changeSymbol('>', col2);
        }
        else {
          changeSymbol('<', col2);
          changeSymbol('>', col1);
        }
      }
      else {
        changeSymbol(mask, col1);
        changeSymbol(mask, col2);
      }
      pairings[col1] = col2;
      pairings[col2] = col1;
      return true;
    }
    return false;
  }

  public void setPairings(int[] pairs) {
    // The array is stored as given; its length and symmetry are not checked.
    this.pairings = pairs;
  }

  public char[] empty() {
    // Returns the symbols as they were before clearing. Afterwards every column is '-' and
    // unpaired.
    char oldPairs[] = getSequence().toCharArray();
    int[] emptyPairs = new int[getSequence().length()];
    for (int i = 0; i < emptyPairs.length; i++) {
      emptyPairs[i] = NO_PAIRING;
      changeSymbol('-', i);
    }
    this.setPairings(emptyPairs);
    return oldPairs;
  }
}
