package dk.fenrofen.gui.properties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The name, file and folder of a project, stored as project.properties in the project folder.
 */
public class ProjectProperties extends Properties {

  /**
   * Constructor for ProjectProperties
   * 
   * @param name The project name
   * @param file The alignment file of the project
   * @param path The project folder
   */
  public ProjectProperties(String name, String file, String path) {
    // Properties rejects null values, so each argument must be non-null or this throws
    // NullPointerException.
    setProperty("name", name);
    setProperty("file", file);
    setProperty("path", path);
  }

  public String getName() {
    return getProperty("name");
  }

  public String getFile() {
    return getProperty("file");
  }

  public void setFile(String file) {
    setProperty("file", file);
  }

  public String getPath() {
    return getProperty("path");
  }

  public void setPath(String path) {
    setProperty("path", path);
  }

  /**
   * Writes the properties to project.properties in the project folder
   * 
   * @throws IOException
   */
  public void store() throws IOException {
    // This creates or truncates project.properties; the folder must already exist, or
    // FileOutputStream throws FileNotFoundException.
    OutputStream out = new FileOutputStream(getPath() + "/project.properties");
    // Closing in finally releases the file even when writing fails.
    try {
      store(out, "Project");
    } finally {
      out.close();
    }
  }
}
