/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.inventory;

/** A block state or entity that holds an inventory, such as a chest. */
public interface InventoryHolder {
}
