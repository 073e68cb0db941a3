/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.event;

public abstract class Event {
	public abstract HandlerList getHandlers();
}
