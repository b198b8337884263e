package dk.fenrofen.controller;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.gui.properties.ProjectProperties;
import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.sequencetools.RNAAlphabet;
import dk.fenrofen.sequencetools.Sequence;
import dk.fenrofen.tools.FileHistory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Reads and writes alignments (col, txt and FASTA) and the file history of a project.
 */
public class AlignmentIOController {

  /**
   * Reads an alignment.
   * 
   * @param f The file
   * @param type 0 col, 1 txt, 2 FASTA
   * @return The alignment, not changed
   * @throws Exception if the file cannot be read or is malformed
   */
  public static Alignment loadAlignment(File f, int type) throws Exception {
    Alignment a = new Alignment();
    BufferedReader in = new BufferedReader(new FileReader(f));
    try {
      if (type == 0)
        readCol(in, a);
      else
        readTxt(in, a, type == 2);
    } finally {
      in.close();
    }
    // A freshly read alignment counts as unchanged.
    a.setChanged(false);
    return a;
  }

  /**
   * Reads the col format: entries of '; ' header lines, '; ----------', one line per column and
   * '; **********'. The symbols are in the column labelled residue.
   */
  private static void readCol(BufferedReader in, Alignment a) throws Exception {
    String line, name = null, alphabet = null;
    Vector labels = new Vector();
    StringBuffer symbols = null;
    // n counts lines from 1 for the error message.
    for (int n = 1; (line = in.readLine()) != null; n++) {
      line = line.trim();
      if (line.startsWith("; TYPE"))
        alphabet = line.substring(6).trim();
      else if (line.startsWith("; COL"))
        labels.add(columnLabel(line));
      else if (line.startsWith("; ENTRY"))
        name = line.substring(7).trim();
      else if (line.startsWith("; ---"))
        symbols = new StringBuffer();
      else if (line.startsWith("; ***")) {
        // An entry ending before its '; ---' line has no symbols and throws here.
        add(a, name, symbols.toString(), "pairingmask".equals(alphabet));
        // Labels are per entry, so each entry's '; COL' lines stand alone.
        labels.clear();
        symbols = null;
      } else if (symbols != null && line.length() > 0) {
        String[] cols = line.split("\\s+");
        // The residue column is found by label, so the columns may come in any order; every line
        // needs one field per '; COL' line and a single-character residue.
        int residue = labels.indexOf("residue");
        if (residue < 0 || cols.length != labels.size() || cols[residue].length() != 1)
          throw new Exception("Malformed line " + n + ": " + line);
        symbols.append(cols[residue]);
      }
    }
  }

  /**
   * Reads the txt format (a line of label and symbols each) or FASTA ('>' and the label, the
   * symbols on the lines below).
   */
  private static void readTxt(BufferedReader in, Alignment a, boolean fasta) throws Exception {
    String line, name = null;
    StringBuffer symbols = new StringBuffer();
    while ((line = in.readLine()) != null) {
      line = line.trim();
      if (line.length() == 0)
        continue;
      if (!fasta) {
        String[] parts = line.split("\\s+");
        // A txt line must be exactly a label and its symbols; blank lines were skipped above.
        if (parts.length != 2)
          throw new Exception("Malformed line: " + line);
        add(a, parts[0], parts[1], false);
      } else if (line.startsWith(">")) {
        if (name != null)
          add(a, name, symbols.toString(), false);
        // Only the first word after '>' names the sequence. Symbol lines before the first '>' are
        // dropped here.
        name = line.substring(1).trim().split("\\s+")[0];
        symbols = new StringBuffer();
      } else {
        symbols.append(line);
      }
    }
    // The last FASTA record has no following '>', so it is added here.
    if (name != null)
      add(a, name, symbols.toString(), false);
  }

  /**
   * Adds an entry: a pairing mask, or a sequence of type 1 (RNA) when its symbols are RNA, else 3.
   */
  private static void add(Alignment a, String name, String symbols, boolean mask) throws Exception {
    if (mask)
      a.addPairingMask(new PairingMask(name, symbols, 2, true));
    else
      a.addSequence(new Sequence(name, symbols, new RNAAlphabet().isValidSequence(symbols) ? 1 : 3, true));
  }

  /**
   * Returns the label of a '; COL n label' line
   */
  private static String columnLabel(String line) {
    // "; COL 2             residue" gives "residue"; a line with no label throws
    // ArrayIndexOutOfBoundsException.
    return line.substring(5).trim().split("\\s+", 2)[1];
  }

  /**
   * Returns the column labels ('; COL' lines) of the first entry of a col file.
   */
  public static String[] getColumnLabels(File f) throws IOException {
    Vector labels = new Vector();
    BufferedReader in = new BufferedReader(new FileReader(f));
    String line;
    // Stops at the first '; ---', so only the first entry's labels are read.
    while ((line = in.readLine()) != null && !line.startsWith("; ---"))
      if (line.startsWith("; COL"))
        labels.add(columnLabel(line));
    in.close();
    return (String[]) labels.toArray(new String[0]);
  }

  /**
   * Writes an alignment in the col format: the sequences in sorted order, then the pairing masks.
   */
  public static void saveCol(Alignment a, File f) throws IOException {
    PrintWriter out = new PrintWriter(new FileWriter(f));
    String[] names = a.getSortedNames();
    for (int i = 0; i < names.length; i++)
      writeEntry(out, a.getSequence(names[i]));
    Enumeration e = a.getPairingMaskKeys();
    while (e.hasMoreElements())
      writeEntry(out, a.getPairingMask((String) e.nextElement()));
    out.close();
    // PrintWriter hides write errors; checkError is the only way to see them.
    if (out.checkError())
      throw new IOException("Couldn't write " + f);
  }

  private static void writeEntry(PrintWriter out, Sequence seq) {
    out.println("; TYPE              " + seq.getAlphabet().getLabel());
    out.println("; COL 1             label");
    out.println("; COL 2             residue");
    out.println("; COL 3             seqpos");
    out.println("; COL 4             alignpos");
    out.println("; ENTRY             " + seq.getLabel());
    out.println("; ----------");
    int seqpos = 0;
    for (int i = 0; i < seq.getLength(); i++) {
      char c = seq.getSymbolAt(i);
      // seqpos counts only non-gap symbols and a gap is written as '.': "A-C" gives 1, ., 2 at
      // alignpos 1, 2, 3.
      String pos = c == '-' ? "." : "" + (++seqpos);
      // Four fields in the order of the '; COL' lines above, as readCol requires; the first field
      // is the label column.
      out.println("N     " + c + "     " + pos + "     " + (i + 1));
    }
    out.println("; **********");
  }

  /**
   * Asks for a file in the project folder and writes the sequences, then the active pairing mask,
   * in the txt format.
   */
  public static void export(Alignment a, ProjectProperties project) {
    JFileChooser chooser = new JFileChooser(project.getPath());
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      try {
        saveTxt(a, chooser.getSelectedFile());
      } catch (IOException e) {
        JOptionPane.showMessageDialog(null, "Couldn't export: " + e.getMessage());
      }
    }
  }

  /**
   * Writes the sequences, then the active pairing mask, in the txt format.
   */
  public static void saveTxt(Alignment a, File f) throws IOException {
    PrintWriter out = new PrintWriter(new FileWriter(f));
    String[] names = a.getSortedNames();
    for (int i = 0; i < names.length; i++)
      out.println(names[i] + " " + a.getSequence(names[i]).getSequence());
    if (a.getPairingMask() != null)
      out.println(a.getPairingmaskName() + " " + a.getPairingMask().getSequence());
    out.close();
    if (out.checkError())
      throw new IOException("Couldn't write " + f);
  }

  /**
   * Reads projectDir/history.obj.
   * 
   * @return The file history, or null when there is none
   */
  public static FileHistory loadHistory(String projectDir) {
    File f = new File(projectDir, "history.obj");
    if (!f.exists())
      return null;
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
      try {
        // An unreadable or wrong-type file gives null, the same as a missing one.
        return (FileHistory) in.readObject();
      } finally {
        in.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Writes projectDir/history.obj.
   */
  public static void saveHistory(FileHistory history, String projectDir) throws IOException {
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(projectDir, "history.obj")));
    try {
      out.writeObject(history);
    } finally {
      out.close();
    }
  }
}
