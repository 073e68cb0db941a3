/*
 * Player event that adds a region to the player held by PlayerEvent, with its own static handler
 * list.
 */
package de.lanvano.travorialands.event;

import de.lanvano.travorialands.properties.regions.Region;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerEnterRegionEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}

	/**
	 * Protected, so subclasses can read it directly; final, so it stays as passed to the
	 * constructor.
	 */
	protected final Region region;

	public PlayerEnterRegionEvent(Player player, Region region) {
		super(player);
		this.region = region;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public Region getRegion() {
		return region;
	}
}
