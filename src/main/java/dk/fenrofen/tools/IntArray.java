package dk.fenrofen.tools;

/**
 * A growable list of ints.
 */
public class IntArray {

  private int[] values = new int[8];
  private int length = 0;

  /**
   * Adds a value at the end of the list.
   * 
   * @param value the value
   */
  public void add(int value) {
    if (length == values.length) {
      // Doubling keeps appends cheap; capacity starts at 8, so it always grows.
      int[] larger = new int[2 * length];
      System.arraycopy(values, 0, larger, 0, length);
      values = larger;
    }
    values[length++] = value;
  }

  public int get(int index) {
    // Indexes from getLength up to the capacity read 0; beyond that, this throws.
    return values[index];
  }

  public int getLength() {
    return length;
  }
}
