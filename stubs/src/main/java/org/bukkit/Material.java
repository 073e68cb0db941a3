/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit;

public enum Material {
	AIR, BEDROCK, DIRT, STONE, CHEST, TORCH, SIGN, SIGN_POST, WALL_SIGN, WOOD_SPADE
}
