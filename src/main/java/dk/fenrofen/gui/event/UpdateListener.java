/*
 * Listener interface whose one method is called with an UpdateEvent.
 */
package dk.fenrofen.gui.event;

import java.util.EventListener;

public interface UpdateListener extends EventListener {

  public void updatePerformed(UpdateEvent e);
}
/* end interface UpdateListener */
