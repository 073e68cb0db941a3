/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads one plugin from its jar or class folder, in a class loader of its own, and runs it: commands, events,
 * ticks, one world, players and a stand-in Vault economy. Everything a player or the console receives is printed
 * as "[name] text", colour codes stripped.
 */
public class StandInServer implements Server, ServicesManager {
	final PrintStream out;
	final StandInWorld world = new StandInWorld("world");
	final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	final StandInPluginManager pluginManager = new StandInPluginManager(this);
	final StandInScheduler scheduler = new StandInScheduler(this);
	final StandInEconomy economy = new StandInEconomy();
	final ConsoleSender console = new ConsoleSender();
	final Logger logger = logger("Server");
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private JavaPlugin plugin;
	/** Whether Vault and its economy are there; a test may start a server without them. */
	public boolean vault = true;

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	/** Loads the plugin from plugin.yml of its jar or class folder and enables it. */
	public void start(File pluginFile) throws Exception {
		Bukkit.setServer(this);
		URLClassLoader loader = new PluginClassLoader(pluginFile.toURI().toURL(), getClass().getClassLoader());
		YamlConfiguration description;
		try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
			description = YamlConfiguration.loadConfiguration(stream);
		}
		String name = description.getString("name");
		ConfigurationSection section = description.getConfigurationSection("commands");
		for (String key : section.getKeys(false)) {
			ConfigurationSection entry = section.getConfigurationSection(key);
			PluginCommand command = new PluginCommand(key, entry == null ? "/<command>" : entry.getString("usage", "/<command>"));
			commands.put(key.toLowerCase(), command);
			if (entry != null) {
				for (String alias : entry.getStringList("aliases")) {
					commands.put(alias.toLowerCase(), command);
				}
			}
		}
		section = description.getConfigurationSection("permissions");
		for (String key : section == null ? Arrays.<String>asList() : section.getKeys(false)) {
			ConfigurationSection entry = section.getConfigurationSection(key);
			// Only each node's default is read; children are not granted with their parent here,
			// unlike Bukkit.
			permissionDefaults.put(key.toLowerCase(), entry == null ? "op" : entry.getString("default", "op"));
		}
		plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File("plugins", name), loader, logger(name), commands);
		logger.info("Enabling " + name + " v" + description.getString("version"));
		pluginManager.enable(plugin);
	}

	/** Disables the plugin, as a server does when it stops. */
	public void stop() {
		pluginManager.disablePlugin(plugin);
	}

	/** Runs one tick: the scheduled tasks that are due. */
	public void tick() {
		scheduler.tick();
	}

	boolean hasDefaultPermission(String node, boolean op) {
		String def = permissionDefaults.getOrDefault(node.toLowerCase(), "op").toLowerCase();
		return def.equals("true") || def.equals("op") && op || def.equals("not op") && !op;
	}

	void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}

	private Logger logger(String name) {
		Logger log = Logger.getAnonymousLogger();
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return log;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public int getMaxPlayers() {
		// A fixed 20 here, whereas Bukkit reports the max-players setting of the server.
		return 20;
	}

	@Override
	public World getWorld(String name) {
		// Case counts here, while Bukkit finds a world by its name ignoring case.
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		PluginCommand command = commands.get(parts[0].toLowerCase());
		if (command == null || !pluginManager.isEnabled(plugin)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", parts[0]).split("\n"));
			}
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			logger.log(Level.SEVERE, "Exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
		}
		return true;
	}

	@Override
	public StandInPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public StandInScheduler getScheduler() {
		return scheduler;
	}

	/** The stand-in Vault economy is the one service registered. */
	@Override
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service == Economy.class && vault ? new RegisteredServiceProvider<>((T) economy) : null;
	}

	/** The server's console: it has every permission. */
	final class ConsoleSender implements CommandSender {
		@Override
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		@Override
		public void sendMessage(String[] messages) {
			for (String message : messages) {
				sendMessage(message);
			}
		}

		@Override
		public boolean hasPermission(String name) {
			// True even for nodes whose default is false, which Bukkit's console, being only an
			// op, does not get.
			return true;
		}

		@Override
		public String getName() {
			return "console";
		}
	}

	/** Loads the plugin's own classes before its parent's, so each start has fresh classes. */
	private static final class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					try {
						loaded = findClass(name);
					} catch (ClassNotFoundException e) {
						loaded = getParent().loadClass(name);
					}
				}
				return loaded;
			}
		}
	}
}
