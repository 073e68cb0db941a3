/* Stand-in (stubs/) for the Bukkit API: only the members LanvanoLands calls, written from its calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private File dataFolder;
	private URLClassLoader loader;
	private Logger logger;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the stand-in server before onEnable. */
	public final void init(Server server, String name, File dataFolder, URLClassLoader loader, Logger logger,
			Map<String, PluginCommand> commands) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		this.loader = loader;
		this.logger = logger;
		this.commands = commands;
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** A file of the plugin's jar, or null. */
	public InputStream getResource(String filename) {
		URL url = loader.findResource(filename);
		try {
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		// Bukkit logs a warning when the file exists and replace is false; this stub returns
		// silently.
		if (out.exists() && !replace) {
			return;
		}
		try (InputStream in = getResource(path)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + out, e);
		}
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** The data folder's config.yml, with the jar's config.yml values where it has none. */
	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	@Override
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			// Copies missing jar defaults in as real values, so the next saveConfig writes them
			// into config.yml; Bukkit instead sets them as defaults through setDefaults and does
			// not save them unless copyDefaults is on.
			for (Map.Entry<String, Object> entry : YamlConfiguration.loadConfiguration(defaults).getValues(false).entrySet()) {
				if (config.get(entry.getKey()) == null) {
					config.set(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	@Override
	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config.yml", e);
		}
	}
}
