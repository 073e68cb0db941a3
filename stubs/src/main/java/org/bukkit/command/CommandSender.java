/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	void sendMessage(String[] messages);

	boolean hasPermission(String name);

	String getName();
}
