/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		// No check for being scheduled twice here, unlike Bukkit, which throws
		// IllegalStateException.
		return Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
	}
}
