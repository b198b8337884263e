package dk.fenrofen.tools.history;

import java.io.Serializable;

/**
 * One edit of an alignment: the sequences, the columns and the symbol it concerns.
 */
public class HistoryElement implements Serializable {

  /**
   * Column-only edits return an empty array, never null.
   */
  private String[] names = new String[0];
  /**
   * The layout depends on the constructor: one column, a pair, a list, or a block's start and end.
   */
  private int[] columns;
  private char symbol;

  /**
   * An edit of one column
   */
  public HistoryElement(int column) {
    columns = new int[] {column};
  }

  /**
   * An edit pairing two columns with a symbol
   */
  public HistoryElement(int col1, int col2, char symbol) {
    columns = new int[] {col1, col2};
    this.symbol = symbol;
  }

  /**
   * An edit of some columns of some sequences
   */
  public HistoryElement(String[] names, int[] columns) {
    // The arrays are kept as given, not copied.
    this.names = names;
    this.columns = columns;
  }

  /**
   * An edit setting a symbol at some columns of some sequences
   */
  public HistoryElement(String[] names, int[] columns, char symbol) {
    this(names, columns);
    this.symbol = symbol;
  }

  /**
   * An edit of the block start..end of some sequences
   */
  public HistoryElement(String[] names, int start, int end) {
    // A block is stored as two columns, start then end, like a two-column edit.
    this(names, new int[] {start, end});
  }

  public String[] getNames() {
    return names;
  }

  /**
   * The columns; for a block its start and end
   */
  public int[] getColumns() {
    return columns;
  }

  public char getSymbol() {
    return symbol;
  }
}
