/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.event.block;

public enum Action {
	/**
	 * LEFT_CLICK_AIR, RIGHT_CLICK_AIR and PHYSICAL are absent here, unlike Bukkit.
	 */
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
