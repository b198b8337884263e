/*
 * Each test builds a small alignment in memory, runs one kind of edit on named rows or columns and
 * checks the resulting symbols, pairings and return values. Rows are reached by name, and the
 * expected strings trace each edit step by step.
 */
package dk.fenrofen.alignmenttools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.sequencetools.Sequence;

import org.junit.Test;

/**
 * The editing rules of Alignment and PairingMask that the jobs rest on.
 */
public class AlignmentTest {

  /**
   * Rows are checked RNA sequences named s0, s1 and so on by position, so a row with a symbol
   * outside the RNA alphabet throws here; the optional mask is always named mask.
   */
  private static Alignment alignment(String mask, String... rows) throws Exception {
    Alignment a = new Alignment();
    for (int i = 0; i < rows.length; i++)
      a.addSequence(new Sequence("s" + i, rows[i], 1, true));
    if (mask != null)
      a.addPairingMask(new PairingMask("mask", mask, 2, false));
    return a;
  }

  /**
   * Looks the name up among sequences first, then among pairing masks.
   */
  private static String seq(Alignment a, String name) {
    Sequence s = a.getSequence(name);
    return (s != null ? s : a.getPairingMask(name)).getSequence();
  }

  @Test
  public void casesChangeOnlyWhereTheSymbolChanges() throws Exception {
    Alignment a = alignment(null, "acgu");
    // Clearing the flag first makes the later isChanged check prove that the upper-casing set it.
    a.setChanged(false);
    assertArrayEquals(new int[] {1, 2}, a.toUpperCase("s0", new int[] {1, 2}));
    assertEquals("aCGu", seq(a, "s0"));
    assertTrue(a.isChanged());
    // Changed columns come back as their index and unchanged ones as -1: column 0 is already a
    // lower-case a, so it gives -1.
    assertArrayEquals(new int[] {-1, 2}, a.toLowerCase("s0", new int[] {0, 2}));
    assertEquals("aCgu", seq(a, "s0"));
  }

  @Test
  public void fitCasesKeepsOnlyPairsTheMaskAndAlphabetAllow() throws Exception {
    // The mask pairs 0 with 5 and 1 with 4. In s0, G-C and A-U pair, so they stay upper-case and
    // the middle goes lower-case. In s1, g-a and A-A do not pair, so every symbol is lower-cased
    // and unpaired.
    Alignment a = alignment("((--))", "GAAAUC", "gAaaAa");
    a.fitCases();
    assertEquals("GAaaUC", seq(a, "s0"));
    assertEquals(5, a.getSequence("s0").getPairing(0));
    assertEquals("gaaaaa", seq(a, "s1"));
    assertEquals(-1, a.getSequence("s1").getPairing(1));
  }

  @Test
  public void changeSymbolOnSequencesAndOnTheMask() throws Exception {
    Alignment a = alignment("----", "acgu", "aaaa");
    // The result holds one array of old symbols per named row; element 0 is s0's c and g.
    assertArrayEquals(new char[] {'c', 'g'},
      a.changeSymbol(new String[] {"s0"}, new int[] {1, 2}, 'A')[0]);
    assertEquals("aAAu", seq(a, "s0"));
    // Two equal letters in a mask pair with each other, and the new mask pairing is passed on to
    // the sequences, here s1.
    a.changeSymbol(new String[] {"mask"}, new int[] {0, 3}, 'x');
    assertEquals("x--x", seq(a, "mask"));
    assertEquals(3, a.getPairingMask().getPairing(0));
    assertEquals(3, a.getSequence("s1").getPairing(0));
    // An unknown row name gives '!' instead of an old symbol.
    assertEquals('!', a.changeSymbol("none", 0, 'A'));
  }

  @Test
  public void blocksMoveOverGapsUntilTheyMeetASymbol() throws Exception {
    Alignment a = alignment(null, "ac--g", "uu--a");
    String[] names = {"s0", "s1"};
    // A sequence block moves one step at a time while its end column holds a gap: ac-- becomes
    // -ac- and then --ac, and it stops when c reaches column 3.
    assertArrayEquals(names, a.rotateLeft(names, 0, 3));
    assertEquals("--acg", seq(a, "s0"));
    assertEquals("--uua", seq(a, "s1"));
    assertArrayEquals(names, a.rotateRight(names, 0, 3));
    assertEquals("ac--g", seq(a, "s0"));
    // Column 4 holds a symbol in both rows, so nothing can move and null comes back.
    assertNull(a.rotateLeft(names, 0, 4));
  }

  /**
   * The timeout makes a block that never stops moving fail the test rather than hang it.
   */
  @Test(timeout = 5000)
  public void aBlockOfGapsOrAMaskRowStopsMoving() throws Exception {
    Alignment a = alignment(".(.-)", "----a");
    a.addPairingMask(new PairingMask("dots", "..---", 2, false));
    // A block of gaps only has nothing to move, so the row's slot in the result is null.
    assertArrayEquals(new String[] {null}, a.rotateLeft(new String[] {"s0"}, 0, 3));
    String[] names = {"s0", "mask", "dots"};
    // Mask rows move a single column per call: dots goes from ..--- to -..-- even though its
    // column 3 is still a gap.
    assertArrayEquals(new String[] {null, "mask", "dots"}, a.rotateLeft(names, 0, 3));
    assertEquals("----a", seq(a, "s0"));
    assertEquals("-.(.)", seq(a, "mask"));
    // After the move, the bracket at column 2 pairs with 4, and the dot now at column 3 is
    // unpaired.
    assertEquals(4, a.getPairingMask("mask").getPairing(2));
    assertEquals(-1, a.getPairingMask("mask").getPairing(3));
    assertEquals("-..--", seq(a, "dots"));
    assertArrayEquals(new String[] {null, "mask", "dots"}, a.rotateRight(names, 0, 1));
    assertEquals(".-(.)", seq(a, "mask"));
  }

  @Test
  public void pairAndUnpairWorkOutsideIn() throws Exception {
    Alignment a = alignment("------", "gcaugc");
    // Columns are paired outside in, 0 with 5 and 1 with 4; both pairs are G-C, so all four come
    // out upper-case.
    a.pair(new String[] {"s0"}, new int[] {0, 1, 4, 5});
    assertEquals("GCauGC", seq(a, "s0"));
    // With an odd count, the outer ends a and G cannot pair, and the test expects the row to stay
    // as it was.
    a.pair(new String[] {"s0"}, new int[] {2, 3, 4});
    assertEquals("GCauGC", seq(a, "s0"));
    Sequence s = new Sequence("t", "gcaugc", 1, true);
    s.pairBases(0, 5);
    s.pairBases(1, 4);
    // Unpairing returns the old partners, 5 and -1, and lower-cases only the named columns.
    // Partner 5 stays upper-case but loses its pairing, and the 1-4 pair is untouched.
    assertArrayEquals(new int[] {5, -1}, (int[]) s.unpair(new int[] {0, 2}));
    assertEquals("gCauGC", s.getSequence());
    assertEquals(-1, s.getPairing(5));
    assertEquals(4, s.getPairing(1));
  }

  @Test
  public void pairColumnsWritesOpeningAndClosingForms() throws Exception {
    Alignment a = alignment("------", "gaaaac");
    // The columns are given closing end first, yet the mask gets the opening bracket at the lower
    // column, and the sequence pair g-c is upper-cased.
    a.pairColumns(5, 0, ')');
    assertEquals("(----)", seq(a, "mask"));
    assertEquals("GaaaaC", seq(a, "s0"));
    // The test expects this to be refused while column 0 still pairs with column 5.
    assertFalse(a.getPairingMask().pairColumns(0, 2, 'a'));
    assertTrue(a.getPairingMask().pairColumns(1, 4, 'a'));
    assertEquals("(a--a)", seq(a, "mask"));
    assertTrue(a.unpairColumns(0, 5));
    assertEquals("-a--a-", seq(a, "mask"));
    assertEquals("gaaaac", seq(a, "s0"));
    // Pairing and unpairing also accept the higher column first.
    a.getPairingMask().pairColumns(3, 2, '>');
    assertTrue(a.unpairColumns(3, 2));
    assertEquals("-a--a-", seq(a, "mask"));
  }

  @Test
  public void columnsAreAddedAndRemovedEverywhere() throws Exception {
    Alignment a = alignment("(--)", "gaac", "ua");
    // The shorter row s1 also gets the column, because index 1 lies within its two symbols.
    a.addColumn(1, '-');
    assertEquals("g-aac", seq(a, "s0"));
    assertEquals("u-a", seq(a, "s1"));
    assertEquals("(---)", seq(a, "mask"));
    assertEquals(5, a.getLength());
    // removeColumn returns the removed symbols, one per row; the first is the gap just added.
    assertEquals('-', a.removeColumn(1)[0] == '-' ? '-' : 'x');
    assertEquals("gaac", seq(a, "s0"));
    assertEquals("(--)", seq(a, "mask"));
    // The partner of column 0 moves back from 4 to 3.
    assertEquals(3, a.getPairingMask().getPairing(0));
    a.removeColumn(3);
    assertEquals("gaa", seq(a, "s0"));
    // Column 3 lies past the end of s1, so s1 stays as it was.
    assertEquals("ua", seq(a, "s1"));
  }

  @Test
  public void masksResolveBracketsAndLetters() throws Exception {
    // Here the two A's stay unpaired while the brackets pair 0 with 4.
    assertArrayEquals(new int[] {4, -1, -1, -1, 0},
      PairingMask.updatePairings("(A.A)".toCharArray()));
    // Each bracket kind is matched on its own, so the pairs may cross.
    assertArrayEquals(new int[] {2, 3, 0, 1}, PairingMask.updatePairings("([)]".toCharArray()));
    assertArrayEquals(new int[] {4, 3, -1, 1, 0}, PairingMask.updatePairings("AB-BA".toCharArray()));
    // Letters pair outside in; with an odd count, the middle A pairs with itself.
    assertArrayEquals(new int[] {2, 1, 0}, PairingMask.updatePairings("AAA".toCharArray()));
    // Built from pairings, the 0-3 pair is written as brackets, while the self-paired column and
    // the OUT_OF_SEQUENCE column are written as gaps.
    assertEquals("(--)", new PairingMask("m", new int[] {3, 1, PairingMask.OUT_OF_SEQUENCE, 0}, 2, false)
      .getSequence());
  }
}
