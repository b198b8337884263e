package dk.fenrofen.tools;

import java.util.EventListener;

/**
 * Told when the main alignment has been replaced and the views must be opened again.
 */
public interface ReloadListener extends EventListener {

  /**
   * Called after the main alignment was replaced.
   */
  public void reload() throws Exception;
}
