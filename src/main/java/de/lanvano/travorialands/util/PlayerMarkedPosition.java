package de.lanvano.travorialands.util;

import de.lanvano.travorialands.LanvanoLandsMessenger;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * {@link PlayerMarkedPosition} represents both positions that have been marked
 * by a player.
 * 
 * 
 */
public class PlayerMarkedPosition implements Listener {

	/**
	 * Returns {@link PlayerMarkedPosition#instance}.
	 * 
	 * @return {@link PlayerMarkedPosition#instance}
	 */
	public static PlayerMarkedPosition getInstance() {
		return instance;
	}

	/**
	 * This {@link Class} is a {@link Singleton}.
	 */
	private static PlayerMarkedPosition instance = new PlayerMarkedPosition();

	public final HashMap<Player, Location> position1;

	public final HashMap<Player, Location> position2;

	public final HashMap<Player, Boolean> setPosition;

	/**
	 * Only one instance of PlayerMarkedPosition at a time.
	 */
	private PlayerMarkedPosition() {
		super();
		this.position1 = new HashMap<>();
		this.position2 = new HashMap<>();
		this.setPosition = new HashMap<>();
	}

	/**
	 * Return true if player p has marked two positions.
	 * 
	 * @param p
	 *            player selecting
	 * @return true if player has selected two positions
	 */
	public boolean playerHasTwoPositions(final Player p) {
		return this.position1.containsKey(p) && this.position2.containsKey(p);
	}

	/**
	 * {@link EventHandler} registered with
	 * {@link EventPriority#LOWEST LOWEST-priority}.
	 * 
	 * @param e
	 *            the {@link PlayerInteractEvent}
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void positionSet(final PlayerInteractEvent e) {
		if (!e.hasBlock() || !e.hasItem()
				|| e.getItem().getType() != Material.WOOD_SPADE) {
			return;
		}

		// save first position
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			this.position1.put(e.getPlayer(), e.getClickedBlock().getLocation());
			LanvanoLandsMessenger
					.sendSetPosition1(e.getPlayer(),
							this.position1.get(e.getPlayer()),
							TLUtils.getMarkedBlocks(e.getPlayer()));
		}
		// save second position
		else if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			this.position2.put(e.getPlayer(), e.getClickedBlock().getLocation());
			LanvanoLandsMessenger
					.sendSetPosition2(e.getPlayer(),
							this.position2.get(e.getPlayer()),
							TLUtils.getMarkedBlocks(e.getPlayer()));
		}
		e.setCancelled(true); // event used

	}

}
