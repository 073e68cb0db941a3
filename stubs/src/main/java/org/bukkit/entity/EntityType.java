/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.entity;

public enum EntityType {
	/**
	 * Only ten types here; Bukkit's enum lists every entity type.
	 */
	PLAYER, CHICKEN, COW, HORSE, MUSHROOM_COW, PIG, SHEEP, OCELOT, WOLF, ZOMBIE
}
