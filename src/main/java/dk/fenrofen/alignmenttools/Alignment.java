/*
 * Keeps named sequences and named pairing masks in two Hashtables keyed by label, along with a
 * shared type, a column length and the name of one active pairing mask. The editing methods work
 * by calling Sequence and PairingMask methods: case changes, symbol changes, column insertion and
 * removal, rotation and pairing. Many of them set the changed flag, which is cleared only through
 * setChanged. Pairing edits go through the active mask, and updatePairings then copies that mask's
 * symbol array into every sequence. sort fills sortedNames in one of two orders, and
 * getSortedNames rebuilds it on every call.
 */
package dk.fenrofen.alignmenttools;

import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.sequencetools.Sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * An alignment of sequences.
 */
public class Alignment {

  public static int ALPHABETSORT = 1;
  public static int ORIGINALSORT = 2;
  private Hashtable sequences = null;
  private Hashtable pairingMasks = null;
  /**
   * Both type and length start at -1, meaning unset; the first sequence added or examined by
   * checkAlignment fixes them.
   */
  private int type = -1;
  private int length = -1;
  private String label = null;
  private char[] alphabet = null;
  private boolean changed = false;
  /**
   * Label of the active mask; the no-argument getPairingMask looks it up and returns null when
   * nothing is stored under this name.
   */
  private String pairingMaskName = null;
  private StringBuffer header;
  private int sort = ORIGINALSORT;
  /**
   * Rebuilt by sort; it stays null in an alignment made with the empty constructor until sort
   * runs.
   */
  private String sortedNames[];

  /**
    * Creates an Alignment from a set
    * of sequences.
    * @param seqs the sequences
    * @param pMasks the pairing masks
    */
  public Alignment(Hashtable seqs, Hashtable pMasks) {
    // A null argument is replaced by an empty Hashtable so later size and lookup calls work; a
    // non-null table is kept by reference, so changes through either reference are shared.
    if (pMasks != null)
      pairingMasks = pMasks;
    else
      pairingMasks = new Hashtable();
    if (seqs != null)
      sequences = seqs;
    else
      sequences = new Hashtable();
    // checkAlignment derives type and length and picks an active mask; sort then fills
    // sortedNames.
    checkAlignment();
    sort();
  }

  /**
   * True whenever at least one mask is stored, even if none is active.
   */
  public boolean hasPairingmask() {
    if (pairingMasks == null || pairingMasks.size() == 0)
      return false;
    return true;
  }

  /** Creates an empty Alignment. */
  public Alignment() {
    sequences = new Hashtable();
    pairingMasks = new Hashtable();
  }

  public void addPairingMask(PairingMask mask) {
    // put replaces any mask with the same label, and the added mask becomes the active one.
    pairingMasks.put(mask.getLabel(), mask);
    pairingMaskName = mask.getLabel();
    changed = true;
  }

  public void setActivePairingmask(String name) {
    // The name is not checked against the stored masks.
    pairingMaskName = name;
  }

  /**
   * Tests if the argument is a valid symbol
   * according to the alphabet of the first sequence.
   * @param symbol a <code>char</code> value
   * @return a <code>boolean</code> value
   */
  public boolean isValidSymbol(char symbol) {
    boolean result = false;
    // Only the first key the Hashtable enumerates is consulted, which is not tied to insertion
    // order; with no sequences the result is false, so addColumn then does nothing.
    Enumeration e = getSequenceKeys();
    if (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      result = getSequence(name).getAlphabet().isValidSymbol(symbol);
    }
    return result;
  }

  public String getPairingmaskName() {
    return pairingMaskName;
  }

  public PairingMask getPairingMask(String key) {
    if (key != null)
      return (PairingMask) pairingMasks.get(key);
    return null;
  }

  public PairingMask getPairingMask() {
    if (pairingMaskName != null)
      return (PairingMask) pairingMasks.get(pairingMaskName);
    return null;
  }

  public boolean addSequence(Sequence newSequence) {
    // The number is the count before insertion; for example, the third sequence added gets 2.
    newSequence.setNumber(sequences.size());
    boolean valid = false;
    // A duplicate label is rejected: false is returned and the stored sequence stays.
    if (newSequence != null && getSequence(newSequence.getLabel()) == null) {
      // The first sequence fixes the type; later ones are not compared by type here and only raise
      // the length.
      if (length == -1 && type == -1) {
        length = newSequence.getLength();
        type = newSequence.getType();
      }
      sequences.put(newSequence.getLabel(), newSequence);
      // Length tracks the longest sequence; adding lengths 10 then 12 gives 12, and a later
      // sequence of 8 leaves it at 12.
      if (length < newSequence.getLength())
        length = newSequence.getLength();
      changed = true;
      valid = true;
    }
    return valid;
  }

  public boolean addOldSequence(Sequence sequence) {
    // Replaces silently, without numbering, type or length checks, or setting changed; true means
    // an old entry with this label was overwritten.
    Object o = sequences.put(sequence.getLabel(), sequence);
    if (o != null)
      return true;
    return false;
  }

  /**
   * Returns false when any sequence's type differs from the first one met; such a sequence is
   * skipped for length because of the else-if chain. Values set earlier are kept, so length can
   * only grow here.
   */
  public boolean checkAlignment() {
    boolean check = true;
    Sequence seq = null;
    Enumeration enumeration = sequences.elements();
    //Check length and type of sequences.
    while (enumeration.hasMoreElements()) {
      seq = (Sequence) enumeration.nextElement();
      if (length == -1 && type == -1) {
        length = seq.getLength();
        type = seq.getType();
      } else if (type != seq.getType()) {
        check = false;
      } else if (length < seq.getLength()) {
        length = seq.getLength();
      }
    }
    //Check pairing masks
    if (pairingMaskName == null && pairingMasks.size() > 0) {
      Enumeration e = pairingMasks.keys();
      // With no active mask, the first mask key in Hashtable order is chosen.
      pairingMaskName = (String) e.nextElement();
    }

    return check;
  }

  /**
   * Unlike checkAlignment, this overwrites type and length with the first sequence of type other
   * than 3 in enumeration order; if there is none, both stay unchanged.
   */
  protected void setTypeAndLength() {
    Enumeration enumeration = sequences.elements();
    Sequence seq = null;

    // take type and length from the first sequence whose type is not 3
    while (enumeration.hasMoreElements()) {
      seq = (Sequence) enumeration.nextElement();
      if (seq.getType() != 3) {
        type = seq.getType();
        length = seq.getLength();
        break;
      }
    }
  }


  public int getLength() {
    return length;
  }

  public int getType() {
    return type;
  }

  public String toString() {
    return "Type: "
      + type
      + ", length: "
      + length
      + ", number of sequences: "
      + sequences.size()
      + ", number of pairingmasks = "
      + pairingMasks.size();
  }

  public Sequence getSequence(String key) {
    // A null key returns null instead of reaching Hashtable.get, which throws NullPointerException
    // on null.
    if (key != null)
      return (Sequence) sequences.get(key);
    return null;
  }

  public Enumeration getSequenceKeys() {
    // Hashtable order is neither insertion nor sorted order; getSortedNames gives an ordered list.
    return sequences.keys();
  }

  public Sequence removeSequence(String key) {
    // Length is not reduced and the remaining sequences are not renumbered.
    Object o = sequences.remove(key);
    if (o != null) {
      changed = true;
      return (Sequence) o;
    }
    return null;
  }

  public int getNumberOfSequences() {
    return sequences.size();
  }

  public int getNumberOfPairingMasks() {
    return pairingMasks.size();
  }

  public Enumeration getPairingMaskKeys() {
    return pairingMasks.keys();
  }

  public Enumeration getSequences() {
    return sequences.elements();
  }

  /**
   * Converts the letter at the specified sequence position to uppercase.
   * @param name a <code>String</code> value - the name of the sequence
   * @param index an <code>int</code> value - the site of the base
   * @return a <code>boolean</code> value - returns true when sequence is
   *         changed
   */
  public boolean toUpperCase(String name, int index) {
    boolean result = false;
    // The Sequence call decides whether anything changed; the flag is set only then.
    if (getSequence(name) != null && index >= 0 && index <= length) {
      result = getSequence(name).toUpperCase(index);
      if (result)
        changed = true;
    }
    return result;
  }

  public int[] toUpperCase(String name, int[] index) {
    // Parallel to index: each entry is the position if its case changed, else -1; indices {3, 7}
    // where only 7 changed give {-1, 7}.
    int[] result = new int[index.length];
    for (int i = 0; i < index.length; i++) {
      result[i] = -1;
      if (toUpperCase(name, index[i])) {
        result[i] = index[i];
      }
    }
    return result;
  }

  public int[][] toUpperCase(String[] names, int[] index) {
    // One row per name, each built by the single-name version with the same index list.
    int[][] result = new int[names.length][];
    for (int i = 0; i < names.length; i++) {
      result[i] = toUpperCase(names[i], index);
    }
    return result;
  }

  /**
   * Unlike the per-position versions, this does not set the changed flag.
   */
  public void toLowerCase() {
    Enumeration e = getSequences();
    while (e.hasMoreElements()) {
      Sequence seq = (Sequence) e.nextElement();
      seq.toLowerCase();
    }
  }

  /**
   * Converts the letter at the specified sequence position to lowercase.
   *
   * @param name a <code>String</code> value - the name of the sequence
   * @param index an <code>int</code> value - the site of the base
   * @return a <code>boolean</code> value - true when sequence is changed.
   */
  public boolean toLowerCase(String name, int index) {
    boolean result = false;
    if (getSequence(name) != null && index >= 0 && index <= length) {
      result = getSequence(name).toLowerCase(index);
      if (result)
        changed = true;
    }
    return result;
  }

  public int[] toLowerCase(String name, int[] index) {
    int[] result = new int[index.length];
    for (int i = 0; i < index.length; i++) {
      result[i] = -1;
      if (toLowerCase(name, index[i])) {
        result[i] = index[i];
      }
    }
    return result;
  }

  public int[][] toLowerCase(String[] names, int[] index) {
    int[][] result = new int[names.length][];
    for (int i = 0; i < names.length; i++) {
      result[i] = toLowerCase(names[i], index);
    }
    return result;
  }

  public boolean isChanged() {
    return changed;
  }

  public void setChanged(boolean chg) {
    changed = chg;
  }

  public char changeSymbol(String sequenceName, int index, char newChar) {
    // Set before the lookup, so it is true even when '!' is returned because no sequence or mask
    // matches.
    changed = true;
    Sequence seq = getSequence(sequenceName);
    // Sequences are searched before masks, so a mask that shares a sequence's label cannot be
    // reached here.
    if (seq == null) {
      seq = getPairingMask(sequenceName);
      if (seq == null)
        return '!';
    }
    return seq.changeSymbol(newChar, index);
  }

  public char[][] changeSymbol(String[] sequenceNames, int[] index, char newChar) {
    // A row stays null for a name that matches neither a sequence nor a mask.
    char[][] result = new char[sequenceNames.length][];
    boolean pm = false;
    for (int i = 0; i < sequenceNames.length; i++) {
      Sequence seq = getSequence(sequenceNames[i]);
      if (seq == null) {
        seq = getPairingMask(sequenceNames[i]);
        pm = true;
      }
      if (seq != null) {
        result[i] = seq.changeSymbol(newChar, index);
      }
    }
    // Pairings are recomputed from the active mask after the edit, unlike in the single-symbol
    // version.
    updatePairings();
    changed = true;
    return result;
  }

  public boolean updateAlignment(Subalignment changedAlignment) {
    boolean result = false;
    String name = null;

    // Each column of the subalignment is written back at its start index plus its offset; start 5
    // and length 3 write columns 5, 6 and 7. The single-symbol changeSymbol is used, so
    // updatePairings does not run.
    Enumeration e = changedAlignment.getSequenceKeys();
    while (e.hasMoreElements()) {
      name = (String) e.nextElement();
      for (int i = 0; i < changedAlignment.getLength(); i++) {
        char symbol = changedAlignment.getSequence(name).getSymbolAt(i);
        changeSymbol(name, i + changedAlignment.getStartIndex(), symbol);
      }
    }
    e = changedAlignment.getPairingMaskKeys();
    while (e.hasMoreElements()) {
      name = (String) e.nextElement();
      for (int i = 0; i < changedAlignment.getLength(); i++) {
        char symbol = changedAlignment.getPairingMask(name).getSymbolAt(i);
        changeSymbol(name, i + changedAlignment.getStartIndex(), symbol);
      }
    }
    return result;
  }

  public char[] getAlphabet() {
    return Sequence.getAlphabet(type).getAlphabet();
  }

  public void setHeader(StringBuffer newHead) {
    header = newHead;
  }

  public void prepareAlignment() {
    // Only reruns checkAlignment.
    checkAlignment();
  }

  public String getSequenceInfo(String sequence) {
    Sequence seq = getSequence(sequence);
    if (seq != null)
      return seq.getInformation();
    return null;
  }

  public String getInformation() {
    if (header != null)
      return header.toString();
    return null;
  }

  public void setInformation(String text) {
    header = new StringBuffer(text);
  }

  /**
   * Rotates only if the end column is a gap in every named sequence or mask, and otherwise returns
   * null with nothing moved. It keeps rotating while all end columns are still gaps and a pass
   * moves something, and returns the names that rotated at least once.
   */
  public String[] rotateLeft(String[] sequences, int start, int end) {
    // Entries for names that never move stay null.
    String[] rotated = new String[sequences.length];
    boolean allowed = true;
    for (int i = 0; i < sequences.length; i++) {
      Sequence seq = getSequence(sequences[i]);
      if (seq == null)
        seq = getPairingMask(sequences[i]);
      // Names that match neither a sequence nor a mask are ignored by this check.
      if (seq != null && seq.getSymbolAt(end) != '-') {
        allowed = false;
        rotated = null;
      }
    }
    while (allowed) {
      allowed = false;
      for (int i = 0; i < sequences.length; i++) {
        Sequence seq = getSequence(sequences[i]);
        if (seq == null)
          seq = getPairingMask(sequences[i]);
        if (seq != null && seq.rotateLeft(start, end)) {
          rotated[i] = sequences[i];
          allowed = true;
        }
      }
      // The end column is checked again after each pass; rotating does not set the changed flag.
      for (int i = 0; i < sequences.length; i++) {
        Sequence seq = getSequence(sequences[i]);
        if (seq == null)
          seq = getPairingMask(sequences[i]);
        if (seq != null && seq.getSymbolAt(end) != '-') {
          allowed = false;
        }
      }
    }
    return rotated;
  }

  /**
   * Mirror of rotateLeft. The start column must be a gap in every named sequence or mask, and
   * rotation repeats while it stays a gap in all of them and a pass moves something.
   */
  public String[] rotateRight(String[] sequences, int start, int end) {
    String[] rotated = new String[sequences.length];
    boolean allowed = true;
    for (int i = 0; i < sequences.length; i++) {
      Sequence seq = getSequence(sequences[i]);
      if (seq == null)
        seq = getPairingMask(sequences[i]);
      // Any named sequence without a gap at start blocks the whole rotation and makes the result
      // null.
      if (seq != null && seq.getSymbolAt(start) != '-') {
        allowed = false;
        rotated = null;
      }
    }
    while (allowed) {
      Sequence seq = null;
      allowed = false;
      for (int i = 0; i < sequences.length; i++) {
        seq = getSequence(sequences[i]);
        if (seq == null)
          seq = getPairingMask(sequences[i]);
        if (seq != null && seq.rotateRight(start, end)) {
          rotated[i] = sequences[i];
          allowed = true;
        }
      }
      for (int i = 0; i < sequences.length; i++) {
        seq = getSequence(sequences[i]);
        if (seq == null)
          seq = getPairingMask(sequences[i]);
        if (seq != null && seq.getSymbolAt(start) != '-') {
          allowed = false;
        }
      }
    }
    return rotated;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String name) {
    label = name;
  }

  public void emptyInfo() {
    // The header becomes empty rather than null, so getInformation then returns an empty string.
    header = new StringBuffer();
    Enumeration e = sequences.keys();
    while (e.hasMoreElements()) {
      ((Sequence) sequences.get(e.nextElement())).emptyInfo();
    }
    e = pairingMasks.keys();
    while (e.hasMoreElements()) {
      ((PairingMask) pairingMasks.get(e.nextElement())).emptyInfo();
    }
  }

  public void setSort(int sortType) {
    // Any value other than ALPHABETSORT selects ORIGINALSORT, and the names are sorted again at
    // once.
    if (sortType == ALPHABETSORT)
      sort = ALPHABETSORT;
    else
      sort = ORIGINALSORT;
    sort();
  }

  public int getSort() {
    return sort;
  }

  public void sort() {

    Enumeration e = getSequenceKeys();

    // This branch sorts the Sequence objects by their natural ordering, so Arrays.sort needs
    // Sequence to be Comparable and throws ClassCastException otherwise.
    if (sort == ORIGINALSORT) {
      List l = new ArrayList();
      Sequence sortedSequences[] = new Sequence[getNumberOfSequences()];
      sortedNames = new String[getNumberOfSequences()];

      while (e.hasMoreElements()) {
        l.add(getSequence((String) e.nextElement()));
      }

      sortedSequences = (Sequence[]) l.toArray(new Sequence[l.size()]);
      Arrays.sort(sortedSequences);
      for (int i = 0; i < sortedSequences.length; i++) {
        sortedNames[i] = sortedSequences[i].getLabel();
      }
    } else {

      Vector v = new Vector();
      while (e.hasMoreElements()) {
        v.add(getSequence((String) e.nextElement()).getLabel());
      }
      // Labels are sorted by String order, which is case-sensitive: "Zeta" sorts before "alpha".
      Collections.sort(v);
      sortedNames = (String[]) v.toArray(new String[0]);
    }
  }

  public String[] getSortedNames() {
    // Sorts again on each call, so additions and removals are reflected; the field itself is
    // returned, not a copy.
    sort();
    return sortedNames;
  }

  public boolean addPairing(int indexA, int indexB, char symbol) {
    // Without an active mask nothing happens; a successful addition is passed on to every sequence
    // by updatePairings.
    if (getPairingMask() == null)
      return false;
    boolean result = getPairingMask().addPairing(indexA, indexB, symbol);
    if (result)
      updatePairings();
    return result;
  }

  public char removePairing(int indexA, int indexB) {
    // '!' is the failure marker both here and from the mask.
    if (getPairingMask() == null)
      return '!';
    char result = getPairingMask().removePairing(indexA, indexB);
    if (result != '!')
      updatePairings();
    return result;
  }

  public void updatePairings() {
    if (getPairingMask() != null) {
      Enumeration e = getSequenceKeys();
      // Pairings are recomputed from the active mask's symbol array, and that same array is then
      // given to every sequence; other stored masks are not used.
      getPairingMask().setPairings(
        PairingMask.updatePairings(getPairingMask().getSequenceArray()));
      while (e.hasMoreElements()) {
        Sequence seq = getSequence((String) e.nextElement());
        seq.setPairingmask(getPairingMask().getSequenceArray());
      }
    }
  }
  /**
   * Removes column index from every sequence and from the
   * active pairing mask and returns the removed symbols.
   * @param index
   * @return char[]
   */
  public char[] removeColumn(int index) {
    // One slot per sequence in Hashtable order, plus a last slot for the active mask, which stays
    // '\0' when there is none.
    char removed[] = new char[getNumberOfSequences() + 1];
    int i = 0;

    // Index must lie in 0 to length-1; out of range, nothing is removed and the array holds only
    // '\0'.
    if (index >= 0 && index < getLength()) {
      Enumeration e = getSequenceKeys();
      while (e.hasMoreElements()) {
        removed[i] = getSequence((String) e.nextElement()).removeColumn(index);
        i++;
      }

      if (getPairingMask() != null) {
        removed[i] = getPairingMask().removeColumn(index);
      }
      length--;
    }
    return removed;
  }

  public void addColumn(int index, char symbol) {
    // The symbol must be valid for the first enumerated sequence; there is no upper bound check on
    // index here. The same symbol also goes into the active mask.
    if (index >= 0 && isValidSymbol(symbol)) {
      Enumeration e = getSequenceKeys();
      while (e.hasMoreElements()) {
        getSequence((String) e.nextElement()).addColumn(index, symbol);
      }
      if (getPairingMask() != null) {
        getPairingMask().addColumn(index, symbol);
      }
      length++;
    }
  }

  public void updateLength() {
    // Raises length by one without touching any sequence.
    length++;
  }

  /**
   * There is no null check, so an active mask must exist or a NullPointerException follows; the
   * result is true in every case.
   */
  public boolean pairColumns(int col1, int col2, char mask) {
    Enumeration e = getSequences();
    getPairingMask().pairColumns(col1, col2, mask);
    while (e.hasMoreElements()) {
      Sequence seq = (Sequence) e.nextElement();
      seq.pairBases(col1, col2);
    }
    return true;
  }

  public boolean unpairColumns(int col1, int col2) {
    // On success, both columns are lowercased in every sequence through the per-position method,
    // which sets changed only if a letter changed.
    char c = getPairingMask().removePairing(col1, col2);
    if (c != '!') {
      Enumeration e = getSequenceKeys();
      while (e.hasMoreElements()) {
        String seq = (String) e.nextElement();
        toLowerCase(seq, col1);
        toLowerCase(seq, col2);
      }
      return true;
    }
    return false;
  }

  public void pair(String[] names, int[] cols) {
    // Columns pair from the outside in: {2, 5, 9, 14} pairs 2 with 14 and 5 with 9; an odd count
    // does nothing.
    if (cols.length % 2 == 0) {
      for (int i = 0; i < cols.length / 2; i++) {
        for (int j = 0; j < names.length; j++) {
          Sequence seq = getSequence(names[j]);
          seq.pairBases(cols[i], cols[cols.length - 1 - i]);
        }
      }
      updatePairings();
    }
  }

  public boolean fitCases() {
    Enumeration e = getSequenceKeys();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      Sequence seq = getSequence(name);
      if (seq != null) {
        // A base stays paired only if the active mask pairs its column (a non-negative partner)
        // and the alphabet accepts the two symbols as a pair; otherwise it is lowercased and
        // unpaired. With no active mask, every position is lowercased. The result is true in every
        // case.
        for (int i = 0; i < getLength(); i++) {
          if (getPairingMask() != null && getPairingMask().getPairing(i) >= 0) {
            if (seq
              .getAlphabet()
              .isPairing(
                seq.getSymbolAt(i),
                seq.getSymbolAt(getPairingMask().getPairing(i)))) {
              seq.pairBases(i, getPairingMask().getPairing(i));
            } else {
              seq.toLowerCase(i);
              seq.deletePairing(i);
            }
          } else {
            seq.toLowerCase(i);
            seq.deletePairing(i);
          }
        }
      }
    }
    return true;
  }

  public Hashtable unpair(String[] names, int[] cols) {
    Hashtable ht = new Hashtable();
    for (int i = 0; i < names.length; i++) {
      // Maps each name to whatever Sequence.unpair returns for the given columns.
      ht.put(names[i], getSequence(names[i]).unpair(cols));
    }
    return ht;
  }

  public PairingMask removePairingmask(String name) {
    Object o = pairingMasks.remove(name);
    if (o != null) {
      // Removing any stored mask clears the active name, even if a different mask was active.
      pairingMaskName = null;
      return (PairingMask) o;
    }
    return null;
  }

}
