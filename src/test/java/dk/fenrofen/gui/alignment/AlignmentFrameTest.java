/*
 * Drives the alignment window through JUnit. Before each test, fonts, program properties and a
 * script are copied into a fresh temporary home, and a two-sequence text file is written there and
 * opened in one AlignmentFrame. Every Swing step runs through onEdt, which runs the job on the
 * event dispatch thread and rethrows its checked exception on the test thread. Helpers search the
 * component tree for buttons, menu items and windows by text, accessible name or type, and click
 * them. The tests then check sequences through the controller, the table shape and files under the
 * home folder. Dialogs that appear later are answered from the test thread by answer, which keeps
 * the event thread free to show them.
 */
package dk.fenrofen.gui.alignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dk.fenrofen.controller.AlignmentController;
import dk.fenrofen.gui.components.AlignmentCanvas;
import dk.fenrofen.gui.components.AnalyzeFrame;
import dk.fenrofen.gui.components.ProgramCheckBox;
import dk.fenrofen.gui.components.HistoryListModel;
import dk.fenrofen.gui.components.HistoryPanel;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.gui.tools.FontChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The jobs only the window reaches, through AlignmentFrame and AlignmentContainer as the program
 * joins them, on files the tests write, by paths that open no dialog.
 */
public class AlignmentFrameTest {

  /**
   * A new folder for each test, deleted afterwards, so projects and history saved by one test
   * never reach another.
   */
  @Rule
  public TemporaryFolder home = new TemporaryFolder();

  /**
   * A dialog left open or a blocked event thread fails the test after a minute instead of hanging
   * the run.
   */
  @Rule
  public Timeout timeout = Timeout.seconds(60);

  /**
   * Built once per test, on the first open; later opens reuse the same frame.
   */
  private AlignmentFrame frame;
  /**
   * Reassigned on every open, so after a reopen both refer to the container now first in the
   * content pane.
   */
  private AlignmentContainer container;
  private AlignmentController controller;

  /**
   * Like Runnable, but test bodies may throw checked exceptions.
   */
  interface Job {
    void run() throws Exception;
  }

  private static void onEdt(final Job job) throws Exception {
    // A one-slot array, because the lambda may only capture effectively final variables. Errors
    // such as failed assertions are not caught here; invokeAndWait reports them as an
    // InvocationTargetException, which still fails the test.
    final Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        job.run();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null)
      throw failure[0];
  }

  @Before
  public void start() throws Exception {
    // Copies from the working directory under the same relative paths. The parent folders are made
    // first because Files.copy does not create them.
    for (String file : new String[] {"fonts/verdana.ttf", "properties/programs.properties",
      "stubs/rna-analysis-standin.sh"}) {
      new File(home.getRoot(), file).getParentFile().mkdirs();
      Files.copy(new File(file).toPath(), new File(home.getRoot(), file).toPath());
    }
    // The project folders the tests check later, such as projects/demo, are created under this
    // home.
    AlignmentProperties.setHomeDir(home.getRoot().getPath());
    // "cccccc" plus 300 dashes is 306 characters, and substring(8) keeps the last 298 of them.
    // Each sequence is then 8 edited bases plus 298 filler, which makes the 306 columns the tests
    // expect.
    StringBuilder wide = new StringBuilder("cccccc");
    for (int i = 0; i < 300; i++)
      wide.append('-');
    open("demo.txt", "s1 gcaaaagc" + wide.substring(8) + "\ns2 ggaa--cc" + wide.substring(8) + "\n");
  }

  @After
  public void stop() throws Exception {
    onEdt(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open(String name, String text) throws Exception {
    File f = new File(home.getRoot(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    onEdt(() -> {
      if (frame == null) {
        frame = new AlignmentFrame();
        frame.setVisible(true);
      }
      frame.open(f);
      // Assumes the content pane's first child is the container of the file just opened.
      container = (AlignmentContainer) frame.getContentPane().getComponent(0);
      controller = container.getAlignmentController();
    });
  }

  /**
   * Depth-first; a match is still searched for nested matches inside it.
   */
  private static <T extends Component> List<T> find(Container root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component c : root.getComponents()) {
      if (type.isInstance(c))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(find((Container) c, type));
    }
    // A JMenu keeps its items in its popup rather than as children. This adds them one level deep
    // only, so items of a nested submenu are not found.
    if (root instanceof javax.swing.JMenu)
      for (Component c : ((javax.swing.JMenu) root).getMenuComponents())
        if (type.isInstance(c))
          found.add(type.cast(c));
    return found;
  }

  /**
   * Returns the first visible window, in Window.getWindows order, that is itself of the type or
   * contains one; otherwise it returns null.
   */
  private static <T extends Component> T inWindows(Class<T> type) {
    for (Window w : Window.getWindows()) {
      if (w.isVisible() && type.isInstance(w))
        return type.cast(w);
      if (w.isVisible() && !find(w, type).isEmpty())
        return find(w, type).get(0);
    }
    return null;
  }

  /**
   * Clicks every button whose text matches exactly. No match clicks nothing and does not fail.
   */
  private static void click(Container root, String text) {
    for (AbstractButton b : find(root, AbstractButton.class))
      if (text.equals(b.getText()))
        b.doClick();
  }

  /**
   * Waits for the dialog that the container opens once a program reports, and answers it
   */
  private static void answer(String text) throws Exception {
    // Polls 100 times at 100 ms, so it waits about ten seconds before failing.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(100);
      final javax.swing.JOptionPane pane = inWindows(javax.swing.JOptionPane.class);
      if (pane != null) {
        // Queued rather than waited on; a later onEdt job is queued behind this click.
        SwingUtilities.invokeLater(() -> click(pane, text));
        return;
      }
    }
    throw new AssertionError("no dialog");
  }

  /**
   * Matches the accessible name, not the shown text, and only among the control panel's buttons.
   */
  private void press(String accessibleName) {
    for (AbstractButton b : find(container.getControlPanel(), AbstractButton.class))
      if (accessibleName.equals(b.getAccessibleContext().getAccessibleName()))
        b.doClick();
  }

  private void menu(String text) {
    for (JMenuItem item : find(frame.getJMenuBar(), JMenuItem.class))
      if (text.equals(item.getText()))
        item.doClick();
  }

  private static JTable table(javax.swing.JScrollPane view) {
    return (JTable) view.getViewport().getView();
  }

  /**
   * Both intervals are inclusive, so (1, 1, 2, 5) selects four cells of row 1.
   */
  private static void select(JTable t, int row1, int row2, int col1, int col2) {
    t.setRowSelectionInterval(row1, row2);
    t.setColumnSelectionInterval(col1, col2);
  }

  /**
   * Only the first eight characters carry the edited bases; the rest is filler.
   */
  private String seq(String name) {
    return controller.getMainAlignment().getSequence(name).getSequence().substring(0, 8);
  }

  @Test
  public void anOpenedFileShowsItsRowsAndColumns() throws Exception {
    onEdt(() -> {
      JTable t = table(container.getSelectedProject().getTableView());
      assertEquals(2, t.getRowCount());
      assertEquals(306, t.getColumnCount());
      // Column headers count from 1, not 0.
      assertEquals("1", t.getColumnName(0));
      assertEquals("s2", container.getSelectedProject().getSequenceName(1));
      assertEquals("g", t.getValueAt(1, 0));
      // The project folder and its .col file take the text file's name without its extension.
      assertTrue(new File(home.getRoot(), "projects/demo/demo.col").exists());
      assertTrue(new File(home.getRoot(), "projects/demo/project.properties").exists());
    });
  }

  @Test
  public void selectedCellsAreUppercasedAndTheTabMarked() throws Exception {
    onEdt(() -> {
      // Columns 1 and 2 of both rows: "gcaa" becomes "gCAa" and "ggaa" becomes "gGAa".
      select(table(container.getSelectedProject().getTableView()), 0, 1, 1, 2);
      press("uppercase");
      assertEquals("gCAaaagc", seq("s1"));
      assertEquals("gGAa--cc", seq("s2"));
      // The leading '*' marks the tab as changed but not saved.
      assertEquals("*demo.col", ((javax.swing.JTabbedPane) container.getComponent(0)).getTitleAt(0));
    });
  }

  @Test
  public void splitViewsOperateLeftRightOrBoth() throws Exception {
    onEdt(() -> {
      press("split");
      AlignmentPanel panel = container.getSelectedProject();
      assertTrue(panel.isSplit());
      select(table(panel.getTableView2()), 0, 0, 0, 0);
      select(table(panel.getTableView3()), 1, 1, 7, 7);
      // Only the left view's selection, column 0 of s1, counts; the right view's column 7 in s2 is
      // left alone.
      menu("Operate on left");
      assertArrayEquals(new int[] {0}, container.getSelectedColumns());
      press("uppercase");
      assertEquals("Gcaaaagc", seq("s1"));
      assertEquals("ggaa--cc", seq("s2"));
      // Both views' selections now apply, so s2's column 7 is uppercased. s1's column 0 is already
      // upper case.
      menu("Operate on both");
      press("uppercase");
      assertEquals("ggaa--cC", seq("s2"));
      menu("Side by side");
      assertTrue(panel.horizontalSplit());
      press("unsplit");
      assertFalse(panel.isSplit());
    });
  }

  @Test
  public void aBlockMovesOverGapsAndBasesPair() throws Exception {
    onEdt(() -> {
      JTable t = table(container.getSelectedProject().getTableView());
      // The block "aa--" in s2 becomes "--aa", giving "gg--aacc", and rotating left restores it.
      select(t, 1, 1, 2, 5);
      press("rotate right");
      assertEquals("gg--aacc", seq("s2"));
      press("rotate left");
      assertEquals("ggaa--cc", seq("s2"));
      press("double");
      select(t, 0, 0, 0, 1);
      // Adds columns 6 and 7 to columns 0 and 1, so both ends of the pair g…c, c…g are selected at
      // once.
      t.addColumnSelectionInterval(6, 7);
      press("Pair bases");
      assertEquals("GCaaaaGC", seq("s1"));
      press("unpair bases");
      assertEquals("gcaaaagc", seq("s1"));
      press("Clear selection");
      assertEquals(0, t.getSelectedColumnCount());
    });
  }

  @Test
  public void aSubalignmentShowsItsRangeAndSharesEdits() throws Exception {
    onEdt(() -> {
      JTable t = table(container.getSelectedProject().getTableView());
      select(t, 1, 1, 2, 5);
      press("Subalignment");
      SubalignmentSelector selector = inWindows(SubalignmentSelector.class);
      find(selector.getContentPane(), JTextField.class).get(0).setText("middle");
      click(selector.getContentPane(), "OK");
      AlignmentPanel sub = container.getSelectedProject();
      assertEquals("middle", sub.getAlignmentName());
      JTable st = table(sub.getTableView());
      assertEquals(1, st.getRowCount());
      // Four columns, 2 to 5, with headers keeping the main alignment's numbering from "3".
      assertEquals(4, st.getColumnCount());
      assertEquals("3", st.getColumnName(0));
      select(st, 0, 0, 0, 1);
      // Sub columns 0 and 1 map back to main columns 2 and 3, so uppercasing changes s2 in the
      // main alignment and the sub table shows the same base.
      assertArrayEquals(new int[] {2, 3}, sub.getSelectedColumns());
      press("uppercase");
      assertEquals("ggAA--cc", seq("s2"));
      assertEquals("A", st.getValueAt(0, 0));
    });
  }

  @Test
  public void theOverviewCentresTheClickedColumn() throws Exception {
    onEdt(() -> {
      menu("Overview");
      AlignmentCanvas canvas = inWindows(AlignmentCanvas.class);
      canvas.setZoom(2);
      // The point is written as zoom times column and row, 2*250 and 2*1, so it names column 250
      // of row 1 at this zoom.
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 2 * 250, 2 * 1, 1, false,
        MouseEvent.BUTTON1));
      JTable t = table(container.getSelectedProject().getTableView());
      java.awt.Rectangle visible = t.getVisibleRect();
      // The table must have scrolled right for column 250 to be in view.
      assertTrue(visible.x > 0);
      assertTrue(visible.contains(t.getCellRect(1, 250, true)));
    });
  }

  @Test
  public void savedSettingsAndHistoryAreReadBack() throws Exception {
    onEdt(() -> {
      menu("Grid");
      press("uppercase");
      // Saving clears the changed flag and the tab's '*', and writes the history file.
      container.save();
      assertFalse(controller.isChanged());
      assertEquals("demo.col", ((javax.swing.JTabbedPane) container.getComponent(0)).getTitleAt(0));
      assertTrue(new File(home.getRoot(), "projects/demo/history.obj").exists());
    });
    // The demo text rewritten here has a single column, so the 306 columns expected below must
    // come from the project saved above.
    open("other.txt", "x acgu\n");
    open("demo.txt", "s1 a\n");
    onEdt(() -> {
      // The Grid setting toggled before saving is read back after reopening.
      assertTrue(container.getProperties().isGrid());
      assertEquals(1, controller.getFileHistory().size());
      menu("History");
      JList list = find(inWindows(HistoryPanel.class), JList.class).get(0);
      assertEquals("demo.col", ((dk.fenrofen.tools.history.FileHistoryItem) list.getModel().getElementAt(0))
        .getLabel());
      java.awt.Point cell = list.indexToLocation(0);
      // Sends a single click and then a double click, as a real double click does.
      for (int clicks = 1; clicks <= 2; clicks++)
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, clicks,
          false, MouseEvent.BUTTON1));
      assertEquals(306, controller.getAlignmentLength());
      assertEquals(306, table(container.getSelectedProject().getTableView()).getColumnCount());
    });
  }

  @Test
  public void anAnalysisResultIsLoaded() throws Exception {
    onEdt(() -> {
      menu("Analyze...");
      AnalyzeFrame analyze = inWindows(AnalyzeFrame.class);
      find(analyze, ProgramCheckBox.class).get(0).setSelected(true);
      click(analyze.getContentPane(), "OK");
      // OK closes the analysis window and starts the chosen program.
      assertFalse(analyze.isDisplayable());
    });
    // Called outside onEdt, since each dialog appears only after the program reports.
    answer("Yes");
    answer("No");
    onEdt(() -> {
      assertEquals("result-standin", container.getSelectedName());
      assertEquals("gcaaaagc", seq("s1"));
      // The loaded result adds a second history entry, and the wait cursor is cleared afterwards.
      assertEquals(2, controller.getFileHistory().size());
      assertFalse(container.getCursor().getType() == java.awt.Cursor.WAIT_CURSOR);
      menu("History");
      JList list = find(inWindows(HistoryPanel.class), JList.class).get(0);
      assertEquals(2, ((HistoryListModel) list.getModel()).getPosition());
    });
  }

  @Test
  public void theChosenFontIsAppliedOnOk() throws Exception {
    String family = container.getProperties().getTableFont().getFamily();
    onEdt(() -> {
      menu("Font...");
      FontChooser chooser = inWindows(FontChooser.class);
      find(chooser.getContentPane(), JTextField.class).get(0).setText("16");
      click(chooser.getContentPane(), "OK");
      assertFalse(chooser.isDisplayable());
    });
    // A separate job, so it runs after the events queued by pressing OK.
    onEdt(() -> {
      assertEquals(16, container.getProperties().getTableFont().getSize());
      assertEquals(family, container.getProperties().getTableFont().getFamily());
      // Rows are made taller than the new 16-point size.
      assertTrue(table(container.getSelectedProject().getTableView()).getRowHeight() > 16);
    });
  }
}
