/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {
	Location getLocation();
}
