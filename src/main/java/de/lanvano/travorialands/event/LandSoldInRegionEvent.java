/*
 * Bukkit event pairing a land with a region, both set once in the constructor and read by
 * listeners through getters.
 */
package de.lanvano.travorialands.event;

import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.Region;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class LandSoldInRegionEvent extends Event {
	/**
	 * Shared by every instance, since Bukkit registers listeners through the static getter and
	 * dispatches through getHandlers.
	 */
	private static final HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final Land land;

	private final Region region;

	public LandSoldInRegionEvent(Land land, Region region) {
		this.land = land;
		this.region = region;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public Land getLand() {
		return land;
	}

	public Region getRegion() {
		return region;
	}
}
