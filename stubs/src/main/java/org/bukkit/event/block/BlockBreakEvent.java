/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class BlockBreakEvent extends BlockEvent {
	private static final HandlerList handlers = new HandlerList();

	public BlockBreakEvent(Block block, Player player) {
		super(block, player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
