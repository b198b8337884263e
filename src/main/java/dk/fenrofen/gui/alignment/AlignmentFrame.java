/*
 * Builds the main window's menus and sends each menu command, matched by its text, to the
 * AlignmentContainer of the open project. Opening a file makes a project folder under the home
 * folder's projects/ from the file name without its last ending, restores that folder's
 * properties.obj if it exists, and replaces any current container after cleaning it up. The frame
 * listens to every menu item itself, so a menu label must equal the string tested in
 * actionPerformed. Every command except Open... and Exit needs an open project, and the container
 * is repainted after each command.
 */
package dk.fenrofen.gui.alignment;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.gui.event.UpdateEvent;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.gui.tools.FontChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The main window: its menus reach the jobs of the AlignmentContainer that shows the open project.
 * The working folder is the program's home folder, holding fonts/ and properties/; each opened file
 * becomes the project projects/&lt;name&gt;.
 */
public class AlignmentFrame extends javax.swing.JFrame implements ActionListener {

  /**
   * Null until a file opens; open sets it to null while swapping projects and leaves it null when
   * building the new container fails.
   */
  private AlignmentContainer container;
  /**
   * The current project's display settings; null before the first open, so Open... then starts in
   * the home folder.
   */
  private AlignmentProperties properties;
  /**
   * Kept as a field so isOverviewEnabled can read its state.
   */
  private final javax.swing.JCheckBoxMenuItem overviewItem = new javax.swing.JCheckBoxMenuItem("Overview");

  /**
   * Constructor for the main window, with no project open
   */
  public AlignmentFrame() {
    super("RNA alignment editor");
    javax.swing.JMenuBar bar = new javax.swing.JMenuBar();
    // These labels are the action commands that actionPerformed compares against, so renaming one
    // here needs the same change there.
    bar.add(menu("File", new Object[] {"Open...", "Add sequences...", "Save", "Save as...", "Export as text...",
      "Close", "Exit"}));
    bar.add(menu("Edit", new Object[] {"Lowercase", "Add column...", "Remove column...", "Remove gap columns",
      "Remove sequences", "Add pairing mask", "Empty pairing mask", "Fit cases to mask", "Remove colors",
      "Jump to column...", "Analyze..."}));
    javax.swing.ButtonGroup modes = new javax.swing.ButtonGroup();
    // Strings become plain items in menu(); the prebuilt check box and radio items keep their own
    // kind.
    Object[] view = {new javax.swing.JCheckBoxMenuItem("Split"), new javax.swing.JCheckBoxMenuItem("Side by side"),
      new javax.swing.JRadioButtonMenuItem("Operate on both", true), new javax.swing.JRadioButtonMenuItem(
        "Operate on left"), new javax.swing.JRadioButtonMenuItem("Operate on right"),
      new javax.swing.JCheckBoxMenuItem("Sort by name"), new javax.swing.JCheckBoxMenuItem("Grid"),
      new javax.swing.JCheckBoxMenuItem("Base coloring"), new javax.swing.JCheckBoxMenuItem("Trace"), "Font...",
      overviewItem, "History"};
    // Indices 2 to 4 are the three "Operate on" radio items; grouping them keeps exactly one
    // selected, so reordering this array breaks the group.
    for (int i = 2; i < 5; i++)
      modes.add((javax.swing.AbstractButton) view[i]);
    bar.add(menu("View", view));
    bar.add(menu("Colors", new Object[] {"Background", "Text", "Primary selection", "Secondary selection",
      "Sequence names", "A", "C", "G", "U"}));
    setJMenuBar(bar);
    getContentPane().setLayout(new BorderLayout());
    // The close box does nothing by itself, so closing goes through exit() and the container is
    // cleaned up first.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        exit();
      }
    });
    setSize(900, 600);
  }

  /**
   * Each item reports to this frame, so every command ends in actionPerformed.
   */
  private javax.swing.JMenu menu(String title, Object[] items) {
    javax.swing.JMenu menu = new javax.swing.JMenu(title);
    for (int i = 0; i < items.length; i++) {
      javax.swing.JMenuItem item = items[i] instanceof String ? new javax.swing.JMenuItem((String) items[i])
        : (javax.swing.JMenuItem) items[i];
      item.addActionListener(this);
      menu.add(item);
    }
    return menu;
  }

  /**
   * Starts the program in the working folder, opening the file named on the command line
   */
  public static void main(final String[] args) {
    // The home folder is the working folder, as an absolute path; it must be set before open or
    // the Open... dialog read it.
    AlignmentProperties.setHomeDir(new File("").getAbsolutePath());
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        AlignmentFrame frame = new AlignmentFrame();
        frame.setVisible(true);
        if (args.length > 0)
          frame.open(new File(args[0]));
      }
    });
  }

  /**
   * Opens a file as the project named after it, after cleaning up the current project
   */
  public void open(File file) {
    // Strips only the last ending: "trna.col" gives "trna", "a.b.fasta" gives "a.b", and a name
    // with no dot stays as it is.
    String name = file.getName().replaceFirst("\\.[^.]*$", "");
    String folder = AlignmentProperties.getHomeDir() + "/projects/" + name;
    try {
      // The old project is cleaned up and taken off the window before the project folder changes
      // to the new one.
      if (container != null) {
        container.cleanup();
        getContentPane().remove(container);
        container = null;
      }
      // Set before the properties and the container are built, since both belong to this folder.
      AlignmentProperties.setProjectDir(folder);
      File saved = new File(folder, "properties.obj");
      if (saved.exists()) {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved));
        properties = (AlignmentProperties) in.readObject();
        in.close();
      } else {
        properties = new AlignmentProperties();
      }
      container = new AlignmentContainer(this, file, name, true, 0, false, false, null, null, null, 0, folder,
        properties);
      getContentPane().add(container, BorderLayout.CENTER);
      setTitle("RNA alignment editor - " + name);
    } catch (Exception e) {
      e.printStackTrace();
      javax.swing.JOptionPane.showMessageDialog(this, "Couldn't open " + file + ": " + e.getMessage());
    }
    // Runs on failure too, so a removed old container disappears from the window.
    validate();
    repaint();
  }

  /**
   * Tells if the overview window is to be shown
   */
  public boolean isOverviewEnabled() {
    return overviewItem.isSelected();
  }

  /**
   * Cleanup comes before System.exit, which ends the whole JVM.
   */
  private void exit() {
    if (container != null)
      container.cleanup();
    dispose();
    System.exit(0);
  }

  public void actionPerformed(ActionEvent ae) {
    String cmd = ae.getActionCommand();
    // For check box and radio items the new state is already set when the event arrives, so this
    // is the state the user just chose.
    boolean selected = ae.getSource() instanceof javax.swing.AbstractButton
      && ((javax.swing.AbstractButton) ae.getSource()).isSelected();
    if (cmd.equals("Open...")) {
      String last = properties != null ? properties.getLastPath() : null;
      javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(last != null ? last
        : AlignmentProperties.getHomeDir());
      if (chooser.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
        open(chooser.getSelectedFile());
        // Runs after open, so the folder is stored in the settings of the project just opened.
        if (properties != null)
          properties.setLastPath(chooser.getSelectedFile().getParent());
      }
    } else if (cmd.equals("Exit")) {
      exit();
    } else if (container == null || container.getSelectedProject() == null) {
      javax.swing.JOptionPane.showMessageDialog(this, "Open an alignment first");
    } else if (cmd.equals("Add sequences...")) {
      container.addSequences();
    } else if (cmd.equals("Save")) {
      container.save();
    } else if (cmd.equals("Save as...")) {
      container.saveAs();
    } else if (cmd.equals("Export as text...")) {
      container.export();
    } else if (cmd.equals("Close")) {
      container.close();
    } else if (cmd.equals("Lowercase")) {
      container.toLowerCase();
    } else if (cmd.equals("Add column...")) {
      container.addColumn();
    } else if (cmd.equals("Remove column...")) {
      container.removeColumn();
    } else if (cmd.equals("Remove gap columns")) {
      container.removeGaps();
    } else if (cmd.equals("Remove sequences")) {
      container.removeSequences();
    } else if (cmd.equals("Add pairing mask")) {
      container.addPairingmask();
    } else if (cmd.equals("Empty pairing mask")) {
      container.emptyPairingmask();
    } else if (cmd.equals("Fit cases to mask")) {
      container.fitCases();
    } else if (cmd.equals("Remove colors")) {
      container.removeColors();
    } else if (cmd.equals("Jump to column...")) {
      container.jump();
    } else if (cmd.equals("Analyze...")) {
      container.analyze();
    } else if (cmd.equals("Split")) {
      container.toggleSplit();
      // Keeps the control panel's Split and Unsplit buttons in line with the mode toggleSplit just
      // set.
      container.getControlPanel().enableSplitButtons(container.isSplitMode());
    } else if (cmd.equals("Side by side")) {
      container.splitMode(selected);
    } else if (cmd.startsWith("Operate on")) {
      // Maps "Operate on left" to 1, "Operate on right" to 2 and "Operate on both" to 0.
      container.operationMode(cmd.endsWith("left") ? 1 : cmd.endsWith("right") ? 2 : 0);
    } else if (cmd.equals("Sort by name")) {
      // Sorts the alignment of the selected view: a subalignment of that name, else the main
      // alignment.
      Alignment a = container.getAlignmentController().getAlignment(container.getSelectedName());
      a.setSort(selected ? Alignment.ALPHABETSORT : Alignment.ORIGINALSORT);
      container.getSelectedProject().updatePerformed(new UpdateEvent(this, 0, cmd));
    } else if (cmd.equals("Grid")) {
      properties.setGrid(selected);
      container.updateGrid();
    } else if (cmd.equals("Base coloring")) {
      container.setBasecoloringEnabled(selected);
    } else if (cmd.equals("Trace")) {
      container.setTraceEnabled(selected);
    } else if (cmd.equals("Font...")) {
      // The font is applied only once the chooser window closes, and then the cells are resized to
      // fit it.
      new FontChooser(this, properties.getTableFont()).addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent we) {
          properties.setTableFont(FontChooser.getNewFont());
          container.updateCellSize();
        }
      });
    } else if (cmd.equals("Overview")) {
      container.setOverviewEnabled(selected);
    } else if (cmd.equals("History")) {
      // Always true: this item opens the history; it does not toggle it.
      container.setHistoryEnabled(true);
    } else {
      // Every command not matched above ends here; chooseColor ignores names it does not know.
      chooseColor(cmd);
    }
    if (container != null)
      container.repaint();
  }

  /**
   * Maps each Colors menu label to the container setter for that colour.
   */
  private void chooseColor(String cmd) {
    if (cmd.equals("Background"))
      container.setBackground();
    else if (cmd.equals("Text"))
      container.setTextColor();
    else if (cmd.equals("Primary selection"))
      container.setPrimarySelectionColor();
    else if (cmd.equals("Secondary selection"))
      container.setSecondarySelectionColor();
    else if (cmd.equals("Sequence names"))
      container.setSequenceColor();
    else if (cmd.equals("A"))
      container.setAColor();
    else if (cmd.equals("C"))
      container.setCColor();
    else if (cmd.equals("G"))
      container.setGColor();
    else if (cmd.equals("U"))
      container.setUColor();
  }
}
