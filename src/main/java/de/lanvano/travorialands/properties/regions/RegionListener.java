/*
 * Keeps each Region's playersInRegion list in step with player movement: entering appends the
 * player, leaving removes it, and logging out removes the player from the region at their current
 * location. Entering and leaving also message the player, and region sales are passed on to the
 * region. All handlers run at MONITOR priority, after other listeners have acted.
 */
package de.lanvano.travorialands.properties.regions;

import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.event.LandSoldInRegionEvent;
import de.lanvano.travorialands.event.PlayerEnterRegionEvent;
import de.lanvano.travorialands.event.PlayerLeaveRegionEvent;
import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.util.WorldLocation3;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class RegionListener implements Listener {
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void enterRegion(PlayerEnterRegionEvent e){
		Region r = e.getRegion();
		r.playersInRegion.addLast(e.getPlayer());
		LanvanoLandsMessenger.sendEnterRegion(e.getPlayer(), r);
	}
	
	/**
	 * With ignoreCancelled set, a sale cancelled by another listener never reaches soldInEvent.
	 */
	@EventHandler(priority = EventPriority.MONITOR,ignoreCancelled=true)
	public void landSold(LandSoldInRegionEvent e){
		e.getRegion().soldInEvent();
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void leaveRegion(PlayerLeaveRegionEvent e){
		Region r = e.getRegion();
		r.playersInRegion.remove(e.getPlayer());
		LanvanoLandsMessenger.sendLeaveRegion(e.getPlayer(), r.name);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void logout(PlayerQuitEvent e){
		WorldLocation3 wl3 = WorldLocation3.getWorldLocation3(e.getPlayer().getLocation());
		// A null result means the logout location lies in no region, so there is no list to clean
		// up.
		Region r = DataStore.getInstance().getRegionAtLocation(wl3);
		if(r != null)
			r.playersInRegion.remove(e.getPlayer());
	}

}
