/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.scheduler;

public interface BukkitTask {
	void cancel();
}
