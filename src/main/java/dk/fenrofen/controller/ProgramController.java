package dk.fenrofen.controller;

import dk.fenrofen.gui.properties.AlignmentProperties;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The analysis programs of properties/programs.properties in the home folder: for each program id
 * its label (&lt;id&gt;.label) and command (&lt;id&gt;.command).
 */
public class ProgramController {

  private Properties programs = new Properties();

  /**
   * Reads the program definitions
   * 
   * @throws Exception if the file cannot be read
   */
  public ProgramController() throws Exception {
    InputStream in = new FileInputStream(AlignmentProperties.getPropertyDir() + "programs.properties");
    try {
      programs.load(in);
    } finally {
      in.close();
    }
  }

  /**
   * Returns the program ids, sorted
   */
  public String[] getProgramIds() {
    // Only '.command' keys define ids, so a label alone lists nothing; the TreeSet sorts and drops
    // duplicates.
    TreeSet ids = new TreeSet();
    for (Enumeration e = programs.propertyNames(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      if (key.endsWith(".command"))
        ids.add(key.substring(0, key.length() - ".command".length()));
    }
    return (String[]) ids.toArray(new String[0]);
  }

  public String getLabel(String id) {
    // The id itself stands in when no label is given.
    return programs.getProperty(id + ".label", id);
  }

  public String getCommand(String id) {
    // null when the id has no command.
    return programs.getProperty(id + ".command");
  }
}
