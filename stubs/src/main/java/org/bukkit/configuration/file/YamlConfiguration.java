/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/** Loads a file; a missing or broken file gives an empty configuration, and a broken one is reported. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				config.load(file);
			} catch (Exception e) {
				Logger.getLogger("Server").log(Level.SEVERE, "Cannot load " + file, e);
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(stream);
		} catch (InvalidConfigurationException e) {
			Logger.getLogger("Server").log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Map<String, Object> values = toMap();
		// No header comment is written, unlike Bukkit, which writes back the header it read from
		// the file's leading comments.
		return values.isEmpty() ? "" : new Yaml(options).dump(values);
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object root;
		try {
			root = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (root == null) {
			return;
		}
		if (!(root instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		fill((Map<?, ?>) root);
	}
}
