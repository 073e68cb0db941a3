/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();

	EntityType getType();
}
