package dk.fenrofen.gui.components;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.controller.AlignmentController;
import dk.fenrofen.gui.event.UpdateEvent;
import dk.fenrofen.gui.event.UpdateListener;
import dk.fenrofen.sequencetools.Sequence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * An overview of the main alignment: each cell as zoom x zoom pixels, gaps white, lowercase bases
 * grey and uppercase (paired) bases black. Mouse events reach the listeners in cells (x = column,
 * y = row).
 */
public class AlignmentCanvas extends JComponent implements UpdateListener {

  private final JFrame owner;
  private final AlignmentController controller;
  private int zoom = 1;

  /**
   * Constructor for an AlignmentCanvas
   * 
   * @param owner The window the canvas fits in
   * @param controller The controller holding the alignment
   */
  public AlignmentCanvas(JFrame owner, AlignmentController controller) {
    this.owner = owner;
    this.controller = controller;
    setOpaque(true);
    controller.addUpdateListener(this);
  }

  private String[] getRows() {
    Alignment a = controller.getMainAlignment();
    String[] names = a.getSortedNames();
    if (a.getPairingMask() == null)
      return names;
    // The mask row goes last, after the sorted sequences.
    String[] rows = new String[names.length + 1];
    System.arraycopy(names, 0, rows, 0, names.length);
    rows[names.length] = a.getPairingmaskName();
    return rows;
  }

  public int getZoom() {
    return zoom;
  }

  /**
   * Sets the size of a cell in pixels, at least 1
   */
  public void setZoom(int zoom) {
    // Clamping to 1 keeps cells visible and keeps processMouseEvent from dividing by zero.
    this.zoom = Math.max(1, zoom);
    revalidate();
    repaint();
  }

  /**
   * Sets the largest zoom at which the alignment fits the owner window
   */
  public void adjustZoom() {
    // At least 1 column and 1 row, so an empty alignment does not divide by zero. For example,
    // 800/300 = 2 and 600/50 = 12 give zoom 2. A window smaller than the alignment gives 0, which
    // is raised to 1.
    int columns = Math.max(1, controller.getAlignmentLength());
    int rows = Math.max(1, getRows().length);
    setZoom(Math.min(owner.getWidth() / columns, owner.getHeight() / rows));
  }

  public Dimension getPreferredSize() {
    return new Dimension(controller.getAlignmentLength() * zoom, getRows().length * zoom);
  }

  public void updatePerformed(UpdateEvent e) {
    revalidate();
    repaint();
  }

  protected void paintComponent(Graphics g) {
    // The component is opaque, so it must fill its whole area before drawing cells.
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
    Alignment a = controller.getMainAlignment();
    String[] rows = getRows();
    for (int r = 0; r < rows.length; r++) {
      Sequence seq = a.getSequence(rows[r]) != null ? a.getSequence(rows[r]) : a.getPairingMask(rows[r]);
      for (int c = 0; c < seq.getLength(); c++) {
        char symbol = seq.getSymbolAt(c);
        // Gaps '-' and '.' stay white.
        if (symbol == '-' || symbol == '.')
          continue;
        // Anything else that is not uppercase, including non-letters, is drawn grey.
        g.setColor(Character.isUpperCase(symbol) ? Color.BLACK : Color.GRAY);
        g.fillRect(c * zoom, r * zoom, zoom, zoom);
      }
    }
  }

  /**
   * Hands mouse events on in cells
   */
  protected void processMouseEvent(MouseEvent e) {
    // Coordinates are turned into cells. At zoom 4, x 13 becomes column 3. The new event has this
    // canvas as its source.
    super.processMouseEvent(new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getX() / zoom,
      e.getY() / zoom, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
  }
}
