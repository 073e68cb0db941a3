/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
	Object get(String key);

	String getString(String key);

	String getString(String key, String def);

	int getInt(String key);

	int getInt(String key, int def);

	double getDouble(String key);

	double getDouble(String key, double def);

	boolean getBoolean(String key);

	List<String> getStringList(String key);

	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	ConfigurationSection getConfigurationSection(String key);

	ConfigurationSection createSection(String key);

	/** Sets the value of a key; null removes it. */
	void set(String key, Object value);
}
