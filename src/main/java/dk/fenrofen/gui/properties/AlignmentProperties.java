package dk.fenrofen.gui.properties;

import dk.fenrofen.controller.ProgramController;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Most settings live in fields; only the last path is stored as a property entry, so only it goes
 * through the Properties key/value table.
 */
public class AlignmentProperties extends Properties implements Serializable {

  private Font tableFont;
  /**
   * Default values for an object that has not been given other colours.
   */
  private Color background = new Color(255, 255, 204);
  private Color textColor = Color.BLACK;
  private Color sequenceColor = Color.BLACK;
  private Color gapColor = Color.BLACK;
  private Color uColor = Color.BLUE;
  private Color aColor = Color.RED;
  private Color gColor = new Color(255, 153, 0);
  private Color cColor = Color.GREEN;
  private Color primarySelectionColor = new Color(110, 176, 241);
  private Color secondarySelectionColor = new Color(110, 176, 241);
  private String lastPath;
  /**
   * Transient so serialization skips the controller; getProgramController recreates it when null.
   */
  private transient ProgramController programController;
  private boolean baseColoring = false;
  private boolean colored = true;
  /**
   * Static, shared by every instance; must be set before fonts, properties or icons are located.
   */
  private static String homeDir;
  private static String projectDir;
  private boolean grid = false;

  /**
   * Constructor for making sure the tools are loaded
   * 
   * @throws Exception
   */
  public AlignmentProperties() throws Exception {
    // A failure here propagates out of the constructor, unlike font errors, which are only
    // reported.
    programController = new ProgramController();
    // Loading fonts and setting the default size
    try {
      // The font name must come first, because setFontSize derives from an existing tableFont and
      // fails while it is null.
      setFontName("verdana");
      setFontSize(10f);

    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Error creating tablefont");
      e.printStackTrace();
    }
  }

  public String getLastPath() {
    // Null until a path has been set.
    return getProperty("lastpath");
  }

  /**
   * Sets the last used path
   * 
   * @param path The path
   */
  public void setLastPath(String path) {
    this.setProperty("lastpath", path);
  }

  /**
   * Sets the color to use for A
   * 
   * @param newColor The new color
   */
  public void setAColor(Color newColor) {
    aColor = newColor;
  }

  /**
   * Sets the color for primary selection
   * 
   * @param newColor
   */
  public void setPrimarySelectionColor(Color newColor) {
    primarySelectionColor = newColor;
  }

  /**
   * Sets the color for sec. selection
   * 
   * @param newColor
   */
  public void setSecondarySelectionColor(Color newColor) {
    secondarySelectionColor = newColor;
  }

  /**
   * Sets the color to used for u
   * 
   * @param newColor The new color
   */
  public void setUColor(Color newColor) {
    uColor = newColor;
  }

  /**
   * Sets the color to used for g
   * 
   * @param newColor The new color
   */
  public void setGColor(Color newColor) {
    gColor = newColor;
  }

  /**
   * Sets the color of the sequences
   * 
   * @param newColor
   */
  public void setSequenceColor(Color newColor) {
    sequenceColor = newColor;
  }

  /**
   * Sets the color to used for c
   * 
   * @param newColor The new color
   */
  public void setCColor(Color newColor) {
    cColor = newColor;
  }

  /**
   * Gets the color used for A
   * 
   * @return The color
   */
  public Color getAColor() {
    return aColor;
  }

  /**
   * Gets the primary selection color
   * 
   * @return The primary sel. color
   */
  public Color getPrimarySelectionColor() {
    return primarySelectionColor;
  }

  /**
   * Gets the secondary selection color
   * 
   * @return The secondary sel. color
   */
  public Color getSecondarySelectionColor() {
    return secondarySelectionColor;
  }

  /**
   * Gets the color used for U
   * 
   * @return The color
   */
  public Color getUColor() {
    return uColor;
  }

  /**
   * Gets the color used for G
   * 
   * @return The color
   */
  public Color getGColor() {
    return gColor;
  }

  /**
   * Gets the color used for C
   * 
   * @return The color
   */
  public Color getCColor() {
    return cColor;
  }

  /**
   * Gets the font to be used in the new alignmentView
   * 
   * @return The new font
   */
  public Font getTableFont() {
    return tableFont;
  }

  /**
   * Sets the new font to be used in the alignment table view
   * 
   * @param newFont The new font
   */
  public void setTableFont(Font newFont) {
    tableFont = newFont;
  }

  /**
   * Is basecoloring enabled
   * 
   * @return True/False depending on enabled/disabled
   */
  public boolean isBaseColoringEnabled() {
    return baseColoring;
  }

  /**
   * Sets if basecoloring in the alignmentview is enabled or disabled
   * 
   * @param enabled
   */
  public void setBaseColoring(boolean enabled) {
    baseColoring = enabled;
  }

  /**
   * Returns the gapcolor
   * 
   * @return The gapcolor
   */
  public Color getGapColor() {
    return gapColor;
  }

  /**
   * Returns the color of the sequences
   * 
   * @return The color of the sequences
   */
  public Color getSequenceColor() {
    return sequenceColor;
  }

  /**
   * Should the mainview show the alignment from the beginning or from the
   * selected position. Returns true if we show from the beinning, otherwise
   * false
   * 
   * @return True or false depending on method used
   */
  public boolean createMainViewFromBeginning() {
    // Always true, so the main view always starts from the beginning.
    return true;
  }

  /**
   * Returns the project folder name
   */
  public static String getProjectDir() {
    return projectDir;
  }

  /**
   * Returns the project log folder name
   * 
   * @return Name of the project log directory (or creates the directory if not
   *         exists)
   */
  public static String getLogDir() {
    // Paths are built as strings; if projectDir is unset the result begins with "null".
    File f = new File(projectDir + "/log/");
    if (!f.exists())
      f.mkdirs();
    // Returned without a trailing slash, unlike getTmpDir.
    return projectDir + "/log";
  }

  /**
   * Returns the project tmp folder name
   * 
   * @return Name of the project tmp directory (or creates it if not exists)
   */
  public static String getTmpDir() {
    File f = new File(projectDir + "/tmp/");
    if (!f.exists())
      f.mkdirs();
    // Returned with a trailing slash, so callers append file names directly.
    return projectDir + "/tmp/";
  }

  public static String getHomeDir() {
    return homeDir;
  }

  /**
   * Is coloring enabled
   * 
   * @return True/False depending on enabled/disabled
   */
  public boolean isColored() {
    return colored;
  }

  public static void setHomeDir(String home) {
    homeDir = home;
  }

  public static String getPropertyDir() {

    // Paths are built from homeDir; if it is unset they begin with "null".
    return homeDir + "/properties/";
  }

  public static String getIconDir() {
    return homeDir + "/lib/icons";
  }

  /**
   * Shows if grid is enabled in the alignment table view
   * 
   * @return True or false depending if grid is enabled or not
   */
  public boolean isGrid() {
    return grid;
  }

  /**
   * Sets grid enabled or disabled
   * 
   * @param b Enabled/Disabled
   */
  public void setGrid(boolean b) {
    grid = b;
  }

  /**
   * Sets the fontsize in the view given size in pixels
   * 
   * @param f New fontsize
   */
  public void setFontSize(float f) {
    // Throws NullPointerException if no font has been loaded yet.
    tableFont = tableFont.deriveFont(f);
    // Also changes the default font of every table created afterwards.
    UIManager.put("Table.font", tableFont);
  }

  public float getFontSize() {

    // A negative size, or a missing font, falls back to 10.
    if (tableFont != null && tableFont.getSize() >= 0)
      return tableFont.getSize();
    else
      return 10;
  }

  /**
   * Sets the used fontname to the specified name.
   * 
   * @param name
   */
  public void setFontName(String name) {
    // "Verdana" becomes "verdana.ttf" in the fonts folder under the home directory.
    name = name.toLowerCase() + ".ttf";
    try {
      // Loading the font file from the fonts folder in the home directory
      Font newFont = Font.createFont(Font.TRUETYPE_FONT,
          new File(AlignmentProperties.getHomeDir() + "/fonts/" + name));
      // Keeps the current size, or 10 when no font has been loaded yet.
      tableFont = newFont.deriveFont(getFontSize());
      UIManager.put("Table.font", tableFont);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Error creating font");
      e.printStackTrace();
    }
  }

  /**
   * Sets the new main background color in the application
   * 
   * @param c The color
   */
  public void setBackground(Color c) {
    background = c;
  }

  /**
   * Sets the new main color for text in the application
   * 
   * @param c The color
   */
  public void setTextColor(Color c) {
    textColor = c;
  }

  /**
   * Return the main textcolor
   * 
   * @return The main textcolor
   */
  public Color getTextColor() {
    return textColor;
  }

  /**
   * Getter for main background color
   * 
   * @return The main background color
   */
  public Color getBackground() {
    return background;
  }

  /**
   * Sets the project directory. If the directory is not existing in the given
   * path it is created
   * 
   * @param dir Path to project directory
   */
  public static void setProjectDir(String dir) {
    // Creates missing parent folders too; the field is set even if creation fails.
    File prjDir = new File(dir);
    if (!prjDir.exists())
      prjDir.mkdirs();
    projectDir = dir;
  }

  /**
   * Loads a new program controller
   * 
   * @throws Exception
   * 
   */
  public void loadProgramController() throws Exception {
    programController = new ProgramController();
  }

  /**
   * Returns the program controller, loading it first if it is not loaded
   * 
   * @return ProgramController
   * @throws Exception
   */
  public ProgramController getProgramController() throws Exception {
    // Loaded lazily, for example after deserialization left the field null.
    if (programController == null)
      loadProgramController();
    return programController;
  }

}
/* end class AlignmentProperties */
