/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class SignChangeEvent extends BlockEvent {
	private static final HandlerList handlers = new HandlerList();
	private final String[] lines;

	public SignChangeEvent(Block sign, Player player, String[] lines) {
		super(sign, player);
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
