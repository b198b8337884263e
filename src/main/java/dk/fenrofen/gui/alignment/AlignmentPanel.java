package dk.fenrofen.gui.alignment;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.alignmenttools.Subalignment;
import dk.fenrofen.controller.AlignmentController;
import dk.fenrofen.gui.alignment.table.AlignmentSelectionModel;
import dk.fenrofen.gui.alignment.table.AlignmentTableMouseListener;
import dk.fenrofen.gui.alignment.table.AlignmentTableTransferHandler;
import dk.fenrofen.gui.event.UpdateEvent;
import dk.fenrofen.gui.event.UpdateListener;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.sequencetools.Sequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A view of an alignment (the main one or a subalignment) as a table: its sorted sequences, then
 * the active pairing mask, with a header of names and one of column numbers. It can be split into
 * two tables, side by side or above each other. Columns are given as alignment columns (0-based).
 */
public class AlignmentPanel extends javax.swing.JPanel implements UpdateListener {

  private final AlignmentController controller;
  private final AlignmentProperties properties;
  private final String alignmentName;
  private String[] rows = new String[0];
  private int columns;
  /**
   * One model serves all three tables. Its columns are offsets from the view's start column, so
   * the start index is added before the alignment is read.
   */
  private final javax.swing.table.AbstractTableModel model = new javax.swing.table.AbstractTableModel() {
    public int getRowCount() {
      return rows.length;
    }

    public int getColumnCount() {
      return columns;
    }

    public String getColumnName(int column) {
      // Headers show 1-based alignment numbers. With a start index of 10, table column 0 is headed
      // "11".
      return "" + getColumnNumber(getStartIndex() + column);
    }

    public Object getValueAt(int row, int column) {
      // The result is always a one-character string; the renderer relies on this when it reads
      // charAt(0).
      return "" + getRow(row).getSymbolAt(getStartIndex() + column);
    }
  };
  /**
   * All name headers share this model, so selecting a name in one header selects it in every
   * header.
   */
  private final javax.swing.ListSelectionModel nameSelection = new AlignmentSelectionModel();
  private final Vector<javax.swing.JList> headers = new Vector<javax.swing.JList>();
  /**
   * These must follow model, nameSelection and headers, because field initializers run in textual
   * order. Tables are created in the same order as getTables() returns them, so headers.get(i)
   * belongs to getTables()[i].
   */
  private final javax.swing.JTable table = createTable(false);
  private final javax.swing.JTable table2 = createTable(false);
  /**
   * Only the third table is secondary; its selected cells use the secondary selection colour.
   */
  private final javax.swing.JTable table3 = createTable(true);
  private final javax.swing.JScrollPane tableView = createView(table);
  private final javax.swing.JScrollPane tableView2 = createView(table2);
  private final javax.swing.JScrollPane tableView3 = createView(table3);
  /**
   * The split pane holds the second and third tables; the first table is used only when the view
   * is not split.
   */
  private final javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane(
    javax.swing.JSplitPane.HORIZONTAL_SPLIT, true, tableView2, tableView3);
  private boolean split = false;
  private boolean trace = false;
  private int operationMode = 0;

  /**
   * Constructor for a view of the alignment of that name
   * 
   * @param controller The controller holding the alignment
   * @param properties The display settings
   * @param name The name of the alignment, see AlignmentController.getAlignment
   */
  public AlignmentPanel(AlignmentController controller, AlignmentProperties properties, String name) {
    super(new BorderLayout());
    this.controller = controller;
    this.properties = properties;
    this.alignmentName = name;
    // Extra space is shared equally between the two halves.
    splitPane.setResizeWeight(0.5);
    // Loads rows and columns before the cells are sized.
    updatePerformed(null);
    updateCellSize();
    updateGrid();
    add(tableView, BorderLayout.CENTER);
    controller.addUpdateListener(this);
  }

  private Alignment getAlignment() {
    return controller.getAlignment(alignmentName);
  }

  private int getStartIndex() {
    Alignment a = getAlignment();
    // The main alignment starts at column 0.
    return a instanceof Subalignment ? ((Subalignment) a).getStartIndex() : 0;
  }

  private Sequence getRow(int row) {
    // A row name is either a sequence or the pairing mask; a name not found as a sequence is
    // looked up as a mask.
    Sequence seq = getAlignment().getSequence(rows[row]);
    return seq != null ? seq : getAlignment().getPairingMask(rows[row]);
  }

  private javax.swing.JTable createTable(final boolean secondary) {
    javax.swing.JTable t = new javax.swing.JTable(model);
    t.setSelectionModel(new AlignmentSelectionModel());
    t.getColumnModel().setSelectionModel(new AlignmentSelectionModel());
    t.setCellSelectionEnabled(true);
    t.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    t.getTableHeader().setReorderingAllowed(false);
    t.addMouseListener(new AlignmentTableMouseListener());
    t.setTransferHandler(new AlignmentTableTransferHandler());
    t.setDefaultRenderer(Object.class, new javax.swing.table.DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(javax.swing.JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        // Passing false for hasFocus means no focus border is drawn on a cell.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        setHorizontalAlignment(CENTER);
        setFont(properties.getTableFont());
        setForeground(properties.getTextColor());
        setBackground(cellColor(table, ((String) value).charAt(0), isSelected, secondary, column));
        return this;
      }
    });
    // Selecting in one table repaints the traced cells of all tables
    javax.swing.event.ListSelectionListener repaint = new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        // Traced partner cells change colour when another column is selected, so the whole panel
        // is repainted. Without tracing, the table repaints its own selection.
        if (trace)
          AlignmentPanel.this.repaint();
      }
    };
    t.getColumnModel().getSelectionModel().addListSelectionListener(repaint);
    return t;
  }

  private Color cellColor(javax.swing.JTable t, char symbol, boolean selected, boolean secondary, int column) {
    // Selection colour wins over traced pairs and base colours.
    if (selected)
      return secondary ? properties.getSecondarySelectionColor() : properties.getPrimarySelectionColor();
    PairingMask mask = getAlignment().getPairingMask();
    if (trace && mask != null) {
      // The partner is turned from an alignment column into a table column. Partners outside this
      // view, or negative values, are ignored. Only the selection of the same table is checked.
      int partner = mask.getPairing(getStartIndex() + column) - getStartIndex();
      if (partner >= 0 && partner < columns && t.isColumnSelected(partner))
        return properties.getSecondarySelectionColor();
    }
    // Only uppercase A, C, G and U are coloured; lowercase letters and other symbols get the
    // background.
    if (properties.isBaseColoringEnabled()) {
      if (symbol == 'A')
        return properties.getAColor();
      if (symbol == 'C')
        return properties.getCColor();
      if (symbol == 'G')
        return properties.getGColor();
      if (symbol == 'U')
        return properties.getUColor();
    }
    return properties.getBackground();
  }

  private javax.swing.JScrollPane createView(javax.swing.JTable t) {
    javax.swing.JList header = new javax.swing.JList();
    header.setSelectionModel(nameSelection);
    header.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
      public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Selected names keep the list's own selection colours.
        if (!isSelected)
          setForeground(properties.getSequenceColor());
        return this;
      }
    });
    // The header's index matches its table's index in getTables().
    headers.add(header);
    javax.swing.JScrollPane view = new javax.swing.JScrollPane(t);
    view.setRowHeaderView(header);
    return view;
  }

  private javax.swing.JTable[] getTables() {
    return new javax.swing.JTable[] {table, table2, table3};
  }

  /**
   * Reads the rows and columns again; when their number changed the tables are rebuilt.
   */
  public void updatePerformed(UpdateEvent e) {
    String[] sorted = getAlignment().getSortedNames();
    String mask = getAlignment().getPairingmaskName();
    Vector v = new Vector(Arrays.asList(sorted));
    // The mask row comes last and only when the alignment has a pairing mask.
    if (getAlignment().getPairingMask() != null)
      v.add(mask);
    String[] newRows = (String[]) v.toArray(new String[0]);
    int newColumns = getAlignment().getLength();
    // A change of names at the same count updates the headers and is shown by the repaint below;
    // only a change in count fires a data change.
    boolean rowsAdded = newRows.length != rows.length;
    if (!Arrays.equals(newRows, rows))
      for (int i = 0; i < headers.size(); i++)
        headers.get(i).setListData(newRows);
    rows = newRows;
    // A structure change rebuilds the columns and drops their widths, so the cells are sized
    // again.
    if (newColumns != columns) {
      columns = newColumns;
      model.fireTableStructureChanged();
      updateCellSize();
    } else if (rowsAdded) {
      model.fireTableDataChanged();
    }
    repaint();
  }

  public String getAlignmentName() {
    return alignmentName;
  }

  /**
   * Returns the 1-based number of an alignment column
   */
  public int getColumnNumber(int column) {
    // For example, column 0 is numbered 1.
    return column + 1;
  }

  public String getSequenceName(int row) {
    return rows[row];
  }

  private int[] columnsOf(javax.swing.JTable t) {
    int[] cols = t.getSelectedColumns();
    for (int i = 0; i < cols.length; i++)
      cols[i] += getStartIndex();
    return cols;
  }

  /**
   * The selected alignment columns; in a split view those of the tables the operation mode names
   */
  public int[] getSelectedColumns() {
    if (!split)
      return columnsOf(table);
    // Mode 1 takes only the left table, mode 2 only the right, and any other value both.
    return union(operationMode == 2 ? new int[0] : getLeftSelectedColumns(),
      operationMode == 1 ? new int[0] : getRightSelectedColumns());
  }

  /**
   * The selected rows; in a split view those of the tables the operation mode names
   */
  public int[] getSelectedRows() {
    if (!split)
      return table.getSelectedRows();
    return union(operationMode == 2 ? new int[0] : getLeftSelectedRows(),
      operationMode == 1 ? new int[0] : getRightSelectedRows());
  }

  /**
   * The result is ascending, with duplicates merged.
   */
  private static int[] union(int[] a, int[] b) {
    TreeSet set = new TreeSet();
    for (int i = 0; i < a.length; i++)
      set.add(new Integer(a[i]));
    for (int i = 0; i < b.length; i++)
      set.add(new Integer(b[i]));
    int[] result = new int[set.size()];
    int i = 0;
    for (Object o : set)
      result[i++] = ((Integer) o).intValue();
    return result;
  }

  public int[] getLeftSelectedColumns() {
    return columnsOf(table2);
  }

  public int[] getLeftSelectedRows() {
    return table2.getSelectedRows();
  }

  public int[] getRightSelectedColumns() {
    return columnsOf(table3);
  }

  public int[] getRightSelectedRows() {
    return table3.getSelectedRows();
  }

  /**
   * The rows selected in the name header
   */
  public int[] getSelectedNameRows() {
    // Headers share one selection model, so the first header stands for all of them.
    return headers.get(0).getSelectedIndices();
  }

  /**
   * The names of the selected rows
   */
  public Vector getSelectedNames() {
    Vector v = new Vector();
    int[] selected = getSelectedRows();
    for (int i = 0; i < selected.length; i++)
      v.add(rows[selected[i]]);
    return v;
  }

  /**
   * The names of the selected rows that are sequences, not pairing masks
   */
  public String[] getSelectedSequenceNames() {
    Vector v = getSelectedNames();
    // The mask name occurs at most once among the rows.
    v.remove(getAlignment().getPairingmaskName());
    return (String[]) v.toArray(new String[0]);
  }

  public void clearSelections() {
    for (int i = 0; i < getTables().length; i++)
      getTables()[i].clearSelection();
    // The shared name selection needs clearing only once.
    nameSelection.clearSelection();
  }

  /**
   * Shows the two tables of the split view instead of the single table
   */
  public void split() {
    // Calling this when already split does nothing; revalidate lays out the swapped child again.
    if (!split) {
      split = true;
      remove(tableView);
      add(splitPane, BorderLayout.CENTER);
      revalidate();
      repaint();
    }
  }

  public void unsplit() {
    if (split) {
      split = false;
      remove(splitPane);
      add(tableView, BorderLayout.CENTER);
      revalidate();
      repaint();
    }
  }

  public void toggleSplit() {
    if (split)
      unsplit();
    else
      split();
  }

  public boolean isSplit() {
    return split;
  }

  /**
   * Places the split tables side by side (true) or above each other (false)
   */
  public void setSplitAlign(boolean sideBySide) {
    // Only the orientation changes; the split state is kept.
    splitPane.setOrientation(sideBySide ? javax.swing.JSplitPane.HORIZONTAL_SPLIT
      : javax.swing.JSplitPane.VERTICAL_SPLIT);
  }

  public void splitMode(boolean sideBySide) {
    setSplitAlign(sideBySide);
  }

  /**
   * Tells if the split tables are side by side
   */
  public boolean horizontalSplit() {
    return splitPane.getOrientation() == javax.swing.JSplitPane.HORIZONTAL_SPLIT;
  }

  public javax.swing.JSplitPane getSplitPane() {
    return splitPane;
  }

  public javax.swing.JScrollPane getTableView() {
    return tableView;
  }

  public javax.swing.JScrollPane getTableView2() {
    return tableView2;
  }

  public javax.swing.JScrollPane getTableView3() {
    return tableView3;
  }

  /**
   * One block of cells (true) or several (false) may be selected
   */
  public void selectionMode(boolean single) {
    int mode = single ? javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION
      : javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    for (int i = 0; i < getTables().length; i++) {
      // The same mode is set on the row and column models of every table.
      getTables()[i].getSelectionModel().setSelectionMode(mode);
      getTables()[i].getColumnModel().getSelectionModel().setSelectionMode(mode);
    }
  }

  /**
   * Which tables of a split view the selection is taken from: 1 left, 2 right, else both
   */
  public void operationMode(int mode) {
    operationMode = mode;
  }

  public void setTraceEnabled(boolean enabled) {
    trace = enabled;
    repaint();
  }

  /**
   * Scrolls the tables so that an alignment column (and a row, unless it is -1) is in the centre
   */
  public void centerTable(int column, int row) {
    for (int i = 0; i < getTables().length; i++) {
      javax.swing.JTable t = getTables()[i];
      // Each table was wrapped by a JScrollPane, so its parent is the viewport.
      javax.swing.JViewport viewport = (javax.swing.JViewport) t.getParent();
      // When the row is -1, row 0 is used only to get the cell's x; the vertical position is kept.
      Rectangle cell = t.getCellRect(Math.max(row, 0), column - getStartIndex(), true);
      // The cell is centred, then clamped to 0..tableWidth-viewportWidth. For a cell at x 500, 20
      // wide, in a 200-wide viewport: 500 - 90 = 410.
      int x = Math.max(0, Math.min(cell.x - (viewport.getWidth() - cell.width) / 2,
        t.getWidth() - viewport.getWidth()));
      int y = viewport.getViewPosition().y;
      if (row >= 0)
        y = Math.max(0, Math.min(cell.y - (viewport.getHeight() - cell.height) / 2,
          t.getHeight() - viewport.getHeight()));
      viewport.setViewPosition(new java.awt.Point(x, y));
    }
  }

  /**
   * Centres the tables on a cell (x = alignment column, y = row)
   */
  public void centerCell(int x, int y) {
    centerTable(x, y);
  }

  /**
   * Sizes the cells after the table font
   */
  public void updateCellSize() {
    FontMetrics fm = getFontMetrics(properties.getTableFont());
    java.awt.Font headerFont = properties.getTableFont().deriveFont(0.75f * properties.getTableFont().getSize2D());
    // The width fits the wider of 'W' and the last column's number in the 3/4-size header font,
    // plus 6 pixels. For example, start 0 with 1234 columns measures "1234".
    int width = Math.max(fm.charWidth('W'), getFontMetrics(headerFont).stringWidth("" + (getStartIndex() + columns)))
      + 6;
    for (int i = 0; i < getTables().length; i++) {
      javax.swing.JTable t = getTables()[i];
      t.getTableHeader().setFont(headerFont);
      t.setRowHeight(fm.getHeight() + 2);
      // Name cells get the same height as table rows, so names line up with their rows.
      headers.get(i).setFixedCellHeight(fm.getHeight() + 2);
      for (int c = 0; c < t.getColumnCount(); c++)
        t.getColumnModel().getColumn(c).setPreferredWidth(width);
    }
  }

  public void updateGrid() {
    for (int i = 0; i < getTables().length; i++)
      getTables()[i].setShowGrid(properties.isGrid());
  }
}
