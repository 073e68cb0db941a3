/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), GRAY('7'), BLUE('9'), GREEN('a'), AQUA('b'), YELLOW('e'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
