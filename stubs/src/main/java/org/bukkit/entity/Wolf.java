/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.entity;

public interface Wolf extends Entity {
	boolean isTamed();
}
