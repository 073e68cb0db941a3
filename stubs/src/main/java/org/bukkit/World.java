/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);
}
