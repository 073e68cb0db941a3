package de.lanvano.travorialands.user;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * {@link Listener} for {@link User} related events.
 * 
 * 
 */
public class UserListener implements Listener {

	/**
	 * {@link EventHandler} called on player login.
	 * 
	 * @param event
	 *            {@link PlayerLoginEvent}
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void registerUser(final PlayerLoginEvent event) {
		UserManager.getInstance().registerUser(event.getPlayer());
	}

}
