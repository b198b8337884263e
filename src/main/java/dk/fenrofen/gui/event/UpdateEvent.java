package dk.fenrofen.gui.event;

import java.awt.event.ActionEvent;

/**
 * Action event used for update notifications to UpdateListener.
 */
public class UpdateEvent extends ActionEvent {

  /**
   * Constructor UpdateEvent
   * 
   * @param source
   * @param id
   * @param command
   */
  public UpdateEvent(Object source, int id, String command) {
    super(source, id, command);
  }
}
/* end class UpdateEvent */
