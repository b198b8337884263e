/*
 * Opens a five-column text alignment with a pairing mask through AlignmentController, then drives
 * each editing job with a list of HistoryElements. Every test checks the resulting rows through
 * the main alignment, and some also check the action commands of the update events. Other tests
 * cover reading col, FASTA and text files, saving and reloading, and the project file history.
 */
package dk.fenrofen.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.gui.event.UpdateEvent;
import dk.fenrofen.gui.event.UpdateListener;
import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.tools.FileHistory;
import dk.fenrofen.tools.ReloadListener;
import dk.fenrofen.tools.history.ColFileHistoryItem;
import dk.fenrofen.tools.history.HistoryElement;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The controller's jobs on files the tests write, each edit sent as AlignmentContainer sends it.
 */
public class AlignmentControllerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private AlignmentController controller;
  /**
   * Collects the action command of every update event, in the order the jobs fired them.
   */
  private final List<String> updates = new Vector<String>();

  private File write(String name, String text) throws Exception {
    File f = new File(folder.getRoot(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  @Before
  public void open() throws Exception {
    // The text format is one row per line, a label followed by its symbols; the blank line between
    // the rows is skipped.
    controller = new AlignmentController(write("a.txt", "s1 gca-c\n\ns2 gcaac\n"), "a",
      folder.getRoot().getPath());
    controller.addPairingMask(new PairingMask("mask", "((-))", 2, false));
    controller.addUpdateListener(new UpdateListener() {
      public void updatePerformed(UpdateEvent e) {
        updates.add(e.getActionCommand());
      }
    });
  }

  private String seq(String name) {
    Alignment a = controller.getMainAlignment();
    return (a.getSequence(name) != null ? a.getSequence(name) : a.getPairingMask(name)).getSequence();
  }

  /**
   * Jobs take a list of edits; each test sends a single edit.
   */
  private static List<HistoryElement> edit(HistoryElement e) {
    return Arrays.asList(e);
  }

  @Test
  public void readsColAndFasta() throws Exception {
    // A col entry has TYPE and COL header lines, the ENTRY name, then one row per column with
    // label, residue, sequence position and alignment position, ended by stars. The gap row has
    // '.' as its sequence position.
    File col = write("b.col", "; TYPE              RNA\n; COL 1             label\n; COL 2             residue\n"
      + "; COL 3             seqpos\n; COL 4             alignpos\n; ENTRY             x\n; ----------\n"
      + "N     g     1     1\nN     -     .     2\n; **********\n; TYPE              pairingmask\n"
      + "; COL 1             label\n; COL 2             residue\n; COL 3             seqpos\n"
      + "; COL 4             alignpos\n; ENTRY             m\n; ----------\nN     (     1     1\n"
      + "N     )     2     2\n; **********\n");
    AlignmentController c = new AlignmentController(col, "b", folder.getRoot().getPath());
    assertEquals("g-", c.getMainAlignment().getSequence("x").getSequence());
    assertEquals(1, c.getPairing("m", 0));
    // The column labels come from the COL header lines.
    assertArrayEquals(new String[] {"label", "residue", "seqpos", "alignpos"}, c.getColumnLabels());
    assertFalse(c.isChanged());
    // In FASTA, the first word after '>' is the label and the split lines are joined, giving GCA.
    // The project folder may be null.
    c = new AlignmentController(write("c.fasta", ">x first\nGC\nA\n>y\n%%\n"), "c", null);
    assertEquals("GCA", c.getMainAlignment().getSequence("x").getSequence());
    assertEquals(1, c.getMainAlignment().getSequence("x").getType());
    // %% is not RNA, so y falls back to type 3.
    assertEquals(3, c.getMainAlignment().getSequence("y").getType());
    assertEquals(0, c.getColumnLabels().length);
  }

  @Test
  public void readersRefuseMalformedAndMissingFiles() throws Exception {
    // A col entry without TYPE or COL headers and with a short row, and a text line holding only a
    // label, must each make the constructor throw.
    String[] bad = {"; ENTRY x\n; ----------\nN g 1\n; **********\n", "s1\n"};
    String[] names = {"bad.col", "bad.txt"};
    for (int i = 0; i < bad.length; i++) {
      try {
        new AlignmentController(write(names[i], bad[i]), "bad", null);
        fail(names[i]);
      } catch (Exception expected) {
      }
    }
    try {
      AlignmentIOController.loadAlignment(new File(folder.getRoot(), "none.col"), 0);
      fail();
    } catch (Exception expected) {
    }
  }

  @Test
  public void casesAndSymbolsChange() {
    // Columns 0 and 1 of both rows are upper-cased: gca-c becomes GCa-c.
    controller.toUpperCase(edit(new HistoryElement(new String[] {"s1", "s2"}, new int[] {0, 1})));
    assertEquals("GCa-c", seq("s1"));
    controller.toLowerCase(edit(new HistoryElement(new String[] {"s2"}, new int[] {0})));
    assertEquals("gCaac", seq("s2"));
    controller.changeSymbols(edit(new HistoryElement(new String[] {"mask"}, new int[] {2}, '.')));
    assertEquals("((.))", seq("mask"));
    // The changed flag can be asked for by alignment name; a is the name given at opening.
    assertTrue(controller.isChanged("a"));
    assertEquals(Arrays.asList("uppercase", "lowercase", "change"), updates);
  }

  @Test
  public void blocksMove() {
    // The block gca- slides right past its gap to -gca and stops when a reaches column 3.
    controller.rotateLeft(edit(new HistoryElement(new String[] {"s1"}, 0, 3)));
    assertEquals("-gcac", seq("s1"));
    // The block -gc of -gcac rotates to gc-, giving gc-ac.
    controller.rotateRight(edit(new HistoryElement(new String[] {"s1"}, 0, 2)));
    assertEquals("gc-ac", seq("s1"));
    assertTrue(controller.isChanged());
  }

  @Test
  public void basesAndColumnsPair() {
    controller.emptyPairingmask();
    assertEquals("-----", seq("mask"));
    // Columns are paired outside in, 0 with 4 and 1 with 3, and the test expects all four to come
    // out upper-case.
    controller.pair(edit(new HistoryElement(new String[] {"s2"}, new int[] {0, 1, 3, 4})));
    assertEquals("GCaAC", seq("s2"));
    // Unpairing column 0 lower-cases it and also clears its partner 4.
    controller.unpair(edit(new HistoryElement(new String[] {"s2"}, new int[] {0})));
    assertEquals("gCaAC", seq("s2"));
    assertEquals(-1, controller.getPairing("s2", 4));
    controller.pairColumns(edit(new HistoryElement(1, 3, 'a')));
    assertEquals("-a-a-", seq("mask"));
    assertEquals(3, controller.getPairing("mask", 1));
    // A name that matches no row gives NO_PAIRINGMASK rather than NO_PAIRING.
    assertEquals(PairingMask.NO_PAIRINGMASK, controller.getPairing("none", 1));
  }

  @Test
  public void columnsAndGapsAreRemovedAndAdded() {
    // The new gap column at 0 shifts every mask pairing up by one, so column 1 now pairs with 5.
    controller.addColumn(edit(new HistoryElement(0)));
    assertEquals("-gca-c", seq("s1"));
    assertEquals("-((-))", seq("mask"));
    assertEquals(5, controller.getPairing("mask", 1));
    controller.removeColumn(edit(new HistoryElement(3)));
    assertEquals("-gc-c", seq("s1"));
    // Only column 0 is a gap in every row; column 3 of s1 stays because s2 has a there.
    controller.removeGaps();
    assertEquals("gc-c", seq("s1"));
    assertEquals("gcac", seq("s2"));
    assertEquals("(())", seq("mask"));
    assertEquals(4, controller.getAlignmentLength());
  }

  @Test
  public void sequencesAreAddedAndDeleted() throws Exception {
    // Format 1 reads text. s1 already exists, so only s3 is added and the count is 1.
    Alignment other = AlignmentIOController.loadAlignment(write("o.txt", "s1 aaaaa\ns3 uuuuu\n"), 1);
    assertEquals(1, controller.addSequences(other));
    assertArrayEquals(new String[] {"s1", "s2", "s3"}, controller.getSortedNames());
    assertTrue(controller.deleteSequences(new String[] {"s1", "s3"}));
    assertArrayEquals(new String[] {"s2"}, controller.getSortedNames());
  }

  @Test
  public void newMasksGetFreeNames() {
    // The second unnamed mask gets the next free name, and the latest one becomes the current
    // mask.
    controller.addPairingMask(new PairingMask(5));
    controller.addPairingMask(new PairingMask(5));
    assertEquals("pairingmask1", controller.getPairingmaskName());
    assertTrue(controller.isPairingMask("pairingmask"));
    // Removing colours leaves the symbols as they are.
    controller.removeColors();
    assertEquals("gcaac", seq("s2"));
  }

  @Test
  public void subalignmentsShareEdits() {
    // Columns 2 to 4 are inclusive, so the subalignment spans three columns and takes over the
    // main mask.
    controller.addSubalignment("sub", new Vector<String>(Arrays.asList("s2")), 2, 4);
    Alignment sub = controller.getAlignment("sub");
    assertEquals(3, sub.getLength());
    assertArrayEquals(new String[] {"s2"}, sub.getSortedNames());
    assertEquals("mask", sub.getPairingmaskName());
    controller.toUpperCase(edit(new HistoryElement(new String[] {"s2"}, new int[] {2})));
    // The test expects the edit made through the main alignment to read back at the same column
    // index through the subalignment.
    assertEquals('A', sub.getSequence("s2").getSymbolAt(2));
    assertEquals(controller.getMainAlignment(), controller.getAlignment("a"));
  }

  @Test
  public void savedAlignmentReadsBackAndReloads() throws Exception {
    controller.toUpperCase(edit(new HistoryElement(new String[] {"s1"}, new int[] {0})));
    File saved = new File(folder.getRoot(), "a.col");
    // Saving returns the absolute path and clears the changed flag.
    assertEquals(saved.getAbsolutePath(), controller.saveAlignment(saved));
    assertFalse(controller.isChanged());
    final int[] reloads = {0};
    controller.addReloadListener(new ReloadListener() {
      public void reload() {
        reloads[0]++;
      }
    });
    // Loading the saved file as the main alignment must call each reload listener once.
    controller.setMainAlignmentFromFile(saved.getPath());
    assertEquals(1, reloads[0]);
    assertEquals("a.col", controller.getFileName());
    assertEquals("Gca-c", seq("s1"));
    assertEquals("((-))", seq("mask"));
    assertEquals(4, controller.getPairing("mask", 0));
    File txt = new File(folder.getRoot(), "e.txt");
    AlignmentIOController.saveTxt(controller.getMainAlignment(), txt);
    // Read back from a text file, the mask row is found through getSequence.
    assertEquals("((-))", AlignmentIOController.loadAlignment(txt, 1).getSequence("mask").getSequence());
  }

  @Test
  public void historyIsSavedAndLoaded() throws Exception {
    String dir = folder.getRoot().getPath();
    // A fresh project folder has no saved history.
    assertNull(AlignmentIOController.loadHistory(dir));
    FileHistory history = new FileHistory(dir);
    // a.col does not exist yet, so this item writes the alignment there.
    history.add(new ColFileHistoryItem(controller.getMainAlignment(), dir, "a.col"));
    // The file now exists, so the null alignment is never written, and FileHistory.add ignores the
    // second item because its file name is already listed.
    history.add(new ColFileHistoryItem(null, dir, "a.col"));
    AlignmentIOController.saveHistory(history, dir);
    FileHistory loaded = AlignmentIOController.loadHistory(dir);
    assertEquals(1, loaded.size());
    assertEquals(dir, loaded.get("a.col").getPath());
    // The saved col holds s1 as it was opened, in lower case.
    assertEquals("gca-c", AlignmentIOController.loadAlignment(new File(dir, "a.col"), 0)
      .getSequence("s1").getSequence());
  }
}
