package dk.fenrofen.controller;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.alignmenttools.Subalignment;
import dk.fenrofen.gui.event.UpdateEvent;
import dk.fenrofen.gui.event.UpdateListener;
import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.sequencetools.Sequence;
import dk.fenrofen.tools.FileHistory;
import dk.fenrofen.tools.ReloadListener;
import dk.fenrofen.tools.history.FileHistoryItem;
import dk.fenrofen.tools.history.History;
import dk.fenrofen.tools.history.HistoryElement;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds the main alignment of a project and its subalignments, and applies every edit to the main
 * alignment, then tells the update listeners.
 */
public class AlignmentController {

  private Alignment mainAlignment;
  private String fileName;
  private String[] columnLabels = new String[0];
  private FileHistory fileHistory;
  private History history;
  private Vector updateListeners = new Vector();
  private Vector reloadListeners = new Vector();
  private Hashtable subalignments = new Hashtable();

  /**
   * Reads the alignment file by its ending: .txt/.widetxt txt, .fasta FASTA, else col.
   * 
   * @param file The alignment file
   * @param aname The name of the alignment
   * @param projectDir The project folder
   * @throws Exception if the file cannot be read
   */
  public AlignmentController(File file, String aname, String projectDir) throws Exception {
    mainAlignment = load(file);
    mainAlignment.setLabel(aname);
    fileName = file.getName();
    // Only col files carry column labels; txt and FASTA keep the empty array.
    if (formatOf(file) == 0)
      columnLabels = AlignmentIOController.getColumnLabels(file);
  }

  /**
   * The codes are the type numbers of AlignmentIOController.loadAlignment: 0 col, 1 txt, 2 FASTA.
   */
  private static int formatOf(File file) {
    String name = file.getName();
    if (name.endsWith(".txt") || name.endsWith(".widetxt"))
      return 1;
    return name.endsWith(".fasta") ? 2 : 0;
  }

  private static Alignment load(File file) throws Exception {
    return AlignmentIOController.loadAlignment(file, formatOf(file));
  }

  public void addUpdateListener(UpdateListener listener) {
    if (!updateListeners.contains(listener))
      updateListeners.add(listener);
  }

  public void addReloadListener(ReloadListener listener) {
    if (!reloadListeners.contains(listener))
      reloadListeners.add(listener);
  }

  private void fireUpdate(String name) {
    UpdateEvent event = new UpdateEvent(this, 0, name);
    // Copied first, so a listener may add listeners while being told.
    Object[] listeners = updateListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((UpdateListener) listeners[i]).updatePerformed(event);
  }

  public Alignment getMainAlignment() {
    return mainAlignment;
  }

  /**
   * Returns the subalignment of that name, else the main alignment
   */
  public Alignment getAlignment(String name) {
    // A null or unknown name gives the main alignment, never null.
    Alignment a = name == null ? null : (Alignment) subalignments.get(name);
    return a != null ? a : mainAlignment;
  }

  /**
   * Adds a subalignment sharing the main alignment's sequences and pairing masks.
   * 
   * @param name The name of the subalignment
   * @param names The names of its sequences
   * @param start The first column (1-based)
   * @param end The last column (1-based, inclusive)
   */
  public void addSubalignment(String name, Vector names, int start, int end) {
    Hashtable seqs = new Hashtable();
    for (int i = 0; i < names.size(); i++)
      seqs.put(names.get(i), mainAlignment.getSequence((String) names.get(i)));
    // A new table holding the same mask objects: edits to a mask show in both, but masks added to
    // the main alignment later are not in this table.
    Hashtable masks = new Hashtable();
    Enumeration e = mainAlignment.getPairingMaskKeys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      masks.put(key, mainAlignment.getPairingMask(key));
    }
    // 1-based inclusive to 0-based start and count: start 3, end 7 give startIndex 2, length 5.
    Subalignment sub = new Subalignment(seqs, masks, start - 1, end - start + 1);
    sub.setActivePairingmask(mainAlignment.getPairingmaskName());
    // A second subalignment of the same name replaces the first.
    subalignments.put(name, sub);
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String name) {
    fileName = name;
    // The file history is optional here, but addFileHistoryItem needs it set.
    if (fileHistory != null)
      fileHistory.setCurrent(name);
  }

  /**
   * The '; COL' labels of a col file's first entry; none for other formats
   */
  public String[] getColumnLabels() {
    return columnLabels;
  }

  public FileHistory getFileHistory() {
    return fileHistory;
  }

  public void setFileHistory(FileHistory history) {
    fileHistory = history;
  }

  public void addFileHistoryItem(FileHistoryItem item) {
    fileHistory.add(item);
  }

  public void setHistory(History history) {
    this.history = history;
  }

  /**
   * Writes the main alignment as col.
   * 
   * @return The path of the file
   */
  public String saveAlignment(File f) {
    try {
      AlignmentIOController.saveCol(mainAlignment, f);
      // The changed flag is cleared only when the write succeeds; listeners are told and the path
      // returned either way.
      mainAlignment.setChanged(false);
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, "Couldn't save " + f);
    }
    fireUpdate("save");
    return f.getAbsolutePath();
  }

  /**
   * Makes the alignment of a file the main alignment and tells the reload listeners.
   */
  public void setMainAlignmentFromFile(String path) throws Exception {
    File file = new File(path);
    // Loaded first, so a file that cannot be read leaves the main alignment and file name as they
    // were.
    mainAlignment = load(file);
    setFileName(file.getName());
    Object[] listeners = reloadListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((ReloadListener) listeners[i]).reload();
  }

  public void toUpperCase(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      mainAlignment.toUpperCase(e.getNames(), e.getColumns());
    }
    fireUpdate("uppercase");
  }

  public void toLowerCase(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      mainAlignment.toLowerCase(e.getNames(), e.getColumns());
    }
    fireUpdate("lowercase");
  }

  public void pair(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      mainAlignment.pair(e.getNames(), e.getColumns());
    }
    mainAlignment.setChanged(true);
    fireUpdate("pair");
  }

  public void unpair(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      mainAlignment.unpair(e.getNames(), e.getColumns());
    }
    mainAlignment.setChanged(true);
    fireUpdate("unpair");
  }

  public void changeSymbols(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      mainAlignment.changeSymbol(e.getNames(), e.getColumns(), e.getSymbol());
    }
    fireUpdate("change");
  }

  public void rotateLeft(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      // getColumns()[0] and getColumns()[1] are the two ends of the range, so each element needs
      // at least two columns.
      if (mainAlignment.rotateLeft(e.getNames(), e.getColumns()[0], e.getColumns()[1]) != null)
        mainAlignment.setChanged(true);
    }
    fireUpdate("rotate left");
  }

  public void rotateRight(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      if (mainAlignment.rotateRight(e.getNames(), e.getColumns()[0], e.getColumns()[1]) != null)
        mainAlignment.setChanged(true);
    }
    fireUpdate("rotate right");
  }

  public void pairColumns(List<HistoryElement> elements) {
    for (HistoryElement e : elements) {
      mainAlignment.pairColumns(e.getColumns()[0], e.getColumns()[1], e.getSymbol());
    }
    mainAlignment.setChanged(true);
    fireUpdate("pair columns");
  }

  public void removeColumn(List<HistoryElement> elements) {
    for (HistoryElement e : elements)
      mainAlignment.removeColumn(e.getColumns()[0]);
    // Pairings are rebuilt once, after all columns are gone.
    mainAlignment.updatePairings();
    mainAlignment.setChanged(true);
    fireUpdate("remove column");
  }

  /**
   * Inserts a column of gaps
   */
  public void addColumn(List<HistoryElement> elements) {
    for (HistoryElement e : elements)
      mainAlignment.addColumn(e.getColumns()[0], '-');
    mainAlignment.updatePairings();
    mainAlignment.setChanged(true);
    fireUpdate("add column");
  }

  /**
   * Removes each column that is a gap in every sequence
   */
  public void removeGaps() {
    // Right to left, so removing a column never shifts a column still to be checked. With no
    // sequences every column counts as a gap and all are removed.
    for (int col = mainAlignment.getLength() - 1; col >= 0; col--) {
      boolean gap = true;
      for (Enumeration e = mainAlignment.getSequences(); gap && e.hasMoreElements();)
        gap = ((Sequence) e.nextElement()).getSymbolAt(col) == '-';
      if (gap) {
        mainAlignment.removeColumn(col);
        mainAlignment.setChanged(true);
      }
    }
    mainAlignment.updatePairings();
    fireUpdate("remove gaps");
  }

  /**
   * Adds the sequences of another alignment.
   * 
   * @return How many were taken
   */
  public int addSequences(Alignment a) {
    int added = 0;
    // Taken in name order; only sequences the main alignment accepts are counted.
    String[] names = a.getSortedNames();
    for (int i = 0; i < names.length; i++)
      if (mainAlignment.addSequence(a.getSequence(names[i])))
        added++;
    fireUpdate("add sequences");
    return added;
  }

  /**
   * @return whether any sequence was deleted
   */
  public boolean deleteSequences(String[] names) {
    boolean deleted = false;
    for (int i = 0; i < names.length; i++)
      deleted |= mainAlignment.removeSequence(names[i]) != null;
    fireUpdate("delete sequences");
    return deleted;
  }

  /**
   * Adds a pairing mask; one without a label is named "pairingmask", with a number added when
   * that name is taken.
   */
  public void addPairingMask(PairingMask mask) {
    if (mask.getLabel() == null) {
      String label = "pairingmask";
      // The label must be free among both masks and sequences: with "pairingmask" and
      // "pairingmask1" taken, the mask becomes "pairingmask2".
      for (int i = 1; mainAlignment.getPairingMask(label) != null || mainAlignment.getSequence(label) != null; i++)
        label = "pairingmask" + i;
      mask.setLabel(label);
    }
    mainAlignment.addPairingMask(mask);
    fireUpdate("add pairingmask");
  }

  public void emptyPairingmask() {
    // With no active mask nothing changes, but listeners are still told.
    if (mainAlignment.getPairingMask() != null) {
      mainAlignment.getPairingMask().empty();
      mainAlignment.updatePairings();
      mainAlignment.setChanged(true);
    }
    fireUpdate("empty pairingmask");
  }

  public void fitCases() {
    mainAlignment.fitCases();
    mainAlignment.setChanged(true);
    fireUpdate("fit cases");
  }

  /**
   * Lowercases every sequence: base colouring shows only paired, uppercase bases
   */
  public void removeColors() {
    mainAlignment.toLowerCase();
    mainAlignment.setChanged(true);
    fireUpdate("remove colors");
  }

  public int getAlignmentLength() {
    return mainAlignment.getLength();
  }

  public int getNumberOfSequences() {
    return mainAlignment.getNumberOfSequences();
  }

  public Enumeration getSequenceKeys() {
    return mainAlignment.getSequenceKeys();
  }

  public String[] getSortedNames() {
    return mainAlignment.getSortedNames();
  }

  public char[] getAlphabet() {
    return mainAlignment.getAlphabet();
  }

  public String getPairingmaskName() {
    return mainAlignment.getPairingmaskName();
  }

  public boolean isPairingMask(String name) {
    return mainAlignment.getPairingMask(name) != null;
  }

  public boolean isChanged() {
    return mainAlignment.isChanged();
  }

  /**
   * A view shares the main alignment, so it is changed when the main alignment is
   */
  public boolean isChanged(String name) {
    // The name is not used: every view reports the main alignment's flag.
    return mainAlignment.isChanged();
  }

  /**
   * @return the partner of col in that sequence or mask, -1 for none, PairingMask.NO_PAIRINGMASK
   *         when there is no such sequence or mask
   */
  public int getPairing(String name, int col) {
    // Sequences are looked up before masks, so a sequence wins over a mask of the same name.
    Sequence seq = mainAlignment.getSequence(name);
    if (seq == null)
      seq = mainAlignment.getPairingMask(name);
    return seq == null ? PairingMask.NO_PAIRINGMASK : seq.getPairing(col);
  }
}
