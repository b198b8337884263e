package dk.fenrofen.gui.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Module: FontDialog
 * </p>
 * <p>
 * This module describes a dialog where the font and font size can be changed
 * </p>
 * 
 */

public class FontChooser extends JDialog {
  /**
   * Dialog for choosing a font family and size; the result is read via the static getNewFont.
   */
  private Font oldFont = null;
  private JComboBox fontChooser = null;
  private JTextField size = null;
  /**
   * Static, so all dialogs share one result and the last dialog opened or confirmed wins.
   */
  private static Font newFont = null;

  /**
   * Constructor for the FontChooser
   * 
   * @param owner The owner/parent JFrame
   * @param oldFont The current font
   */
  public FontChooser(JFrame owner, Font oldFont) {
    super(owner, "Define your font");
    getContentPane().setLayout(new BorderLayout());
    this.oldFont = oldFont;
    // Until OK succeeds, the result is the font passed in.
    newFont = oldFont;
    arrangeComponents();
    setLocation(350, 350);
    setSize(300, 200);
    // Non-modal, so the constructor returns before the user picks anything.
    setVisible(true);
  }

  /**
   * Places the components/controls on the dialog. This is done by a border
   * layout with the okcancel panel at the bottom some information at the top and
   * the selectpanel (font/fontsize) in the center.
   */
  protected void arrangeComponents() {
    JLabel header = new JLabel("Choose font, size and color");
    getContentPane().add("North", header);

    JPanel selectPanel = new JPanel(new GridLayout(2, 1));

    // Initializing fontChooser and fontsize field || fontlabel and sizelabel
    JLabel fontLabel = new JLabel("Font: ");
    JLabel sizeLabel = new JLabel("Size: ");
    // Offers every font family installed on this system.
    String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    fontChooser = new JComboBox(fonts);
    // Starts from the old font's family and size.
    fontChooser.setSelectedItem(oldFont.getFamily());
    size = new JTextField("" + oldFont.getSize(), 2);

    JPanel fontPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    fontPanel.add(fontLabel);
    fontPanel.add(fontChooser);
    sizePanel.add(sizeLabel);
    sizePanel.add(size);
    selectPanel.add(fontPanel);
    selectPanel.add(sizePanel);

    // Initializing okbutton and cancelbutton to be added to okcancel button panel
    JPanel okCancelPanel = new JPanel();
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        okButtonPressed();
      }
    });
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        cancelButtonPressed();
      }
    });
    okCancelPanel.add(okButton);
    okCancelPanel.add(cancelButton);

    // Adding okcancel panel at the bottom and select panel at the center
    getContentPane().add("South", okCancelPanel);
    getContentPane().add("Center", selectPanel);
  }

  /**
   * Method for handling actions that happens when you press Ok button in the
   * dialog
   */
  public void okButtonPressed() {
    try {
      // Non-numeric text lands in the catch below and leaves the previous result unchanged.
      int textSize = Integer.parseInt(size.getText());
      // The dialog closes after a valid font, so its owner can apply it.
      newFont = new Font((String) fontChooser.getSelectedItem(), Font.PLAIN, textSize);
      this.dispose();
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Illigal font definition, try again");
    }
  }

  /**
   * Method for handling actions that happens when you press Cancel button in the
   * dialog
   */
  public void cancelButtonPressed() {
    this.dispose();
  }

  /**
   * Method for handling actions that happens when user pressed the color button
   * in the dialog
   */
  public void colorButtonPressed() {
    // The chosen colour is discarded, and no button in this dialog calls this method.
    JColorChooser.showDialog(this, "Choose color", Color.BLACK);
  }

  /**
   * Returns the new choosen font
   * 
   * @return New choosen Font
   */
  public static Font getNewFont() {
    return newFont;
  }

}
/* end class FontChooser */
