/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section held in memory; keys are single names (no paths), read as strings. */
public class MemorySection implements ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();

	@Override
	public Object get(String key) {
		return map.get(key);
	}

	@Override
	public String getString(String key) {
		return getString(key, null);
	}

	@Override
	public String getString(String key, String def) {
		Object value = map.get(key);
		return value != null ? value.toString() : def;
	}

	@Override
	public int getInt(String key) {
		return getInt(key, 0);
	}

	@Override
	public int getInt(String key, int def) {
		Object value = map.get(key);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	@Override
	public double getDouble(String key) {
		return getDouble(key, 0);
	}

	@Override
	public double getDouble(String key, double def) {
		Object value = map.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	@Override
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(map.get(key));
	}

	@Override
	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		Object value = map.get(key);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored and the live key set is returned; Bukkit returns a new set
		// that, with deep true, also lists nested paths.
		return map.keySet();
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<>(map);
	}

	@Override
	public ConfigurationSection getConfigurationSection(String key) {
		Object value = map.get(key);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public ConfigurationSection createSection(String key) {
		MemorySection section = new MemorySection();
		map.put(key, section);
		return section;
	}

	@Override
	public void set(String key, Object value) {
		if (value == null) {
			map.remove(key);
		} else if (value instanceof Map) {
			((MemorySection) createSection(key)).fill((Map<?, ?>) value);
		} else {
			map.put(key, value);
		}
	}

	/** Takes the values of a loaded map, nested maps as sections. */
	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			set(String.valueOf(entry.getKey()), entry.getValue());
		}
	}

	/** The values as plain maps and lists, for saving. */
	protected Map<String, Object> toMap() {
		Map<String, Object> plain = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			plain.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
		}
		return plain;
	}
}
