/*
 * Runs as a Bukkit task that finds a land by numeric ID in the data store and messages the command
 * sender either that land's info or a not-found notice naming the ID.
 */
package de.lanvano.travorialands.properties.lands;

import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.properties.DataStore;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class LandInfoSearchByID extends BukkitRunnable {

	private final long idToSearch;
	private final CommandSender sender;
	
	public LandInfoSearchByID(long idToSearch, CommandSender sender) {
		this.idToSearch = idToSearch;
		this.sender = sender;
	}
	
	@Override
	public void run() {
		for(Land ls : DataStore.getInstance().getLands()) {
			if(ls.getID() == this.idToSearch) {
				LanvanoLandsMessenger.sendLandInfo(sender, ls);
				// Returning on the first match keeps the not-found message below from also being
				// sent.
				return;
			}
		}
		LanvanoLandsMessenger.sendNoLandWithID(sender, idToSearch);
	}

}
