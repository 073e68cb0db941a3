/*
 * Scans the regions in the DataStore singleton for one whose ID equals the given ID, then messages
 * the sender either that region's info or a notice that no region has that ID.
 */
package de.lanvano.travorialands.properties.regions;

import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.properties.DataStore;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Searches for infos about a specific region by searching their ID in the
 * DataStore
 */
public class RegionInfoSearchByID extends BukkitRunnable {

	private final long idToSearch;
	private final CommandSender sender;

	public RegionInfoSearchByID(long idToSearch, CommandSender sender) {
		super();
		this.idToSearch = idToSearch;
		this.sender = sender;
	}

	@Override
	public void run() {
		for (Region r : DataStore.getInstance().getAllRegions()) {
			if (r.getID() == idToSearch) {
				LanvanoLandsMessenger.sendRegionInfo(sender, r);
				// Returning here stops at the first match, so the not-found message below is sent
				// only when no region's ID matches.
				return;
			}
		}
		LanvanoLandsMessenger.sendNoRegionWithID(sender, idToSearch);
	}
}
