package de.lanvano.travorialands.user;

import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.properties.lands.Land;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * {@link UserManager} for all {@link User}s.
 * 
 * 
 */
public class UserManager {

	/**
	 * Returns {@link UserManager#instance}.
	 * 
	 * @return {@link UserManager}
	 */
	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * Created when the class loads, and the users map reads the server's max players then, so the
	 * Bukkit server must already exist.
	 */
	private static UserManager instance = new UserManager();

	/**
	 * Creates a {@link HashMap} storing all {@link User}s.<br>
	 * <br>
	 * <br>
	 * Key: {@link User}'s name<br>
	 * <br>
	 * Value: the {@link User} instance
	 */
	private final HashMap<String, User> users = new HashMap<>(Bukkit.getServer().getMaxPlayers() * 4);

	/**
	 * This is a {@link Singleton}.
	 */
	private UserManager() {
		super();
	}

	/**
	 * Get the {@link User} with OfflinePlayer op.
	 * 
	 * @param op
	 *            the {@link OfflinePlayer}
	 * @return corresponding {@link User} instance.
	 */
	public User getUser(final OfflinePlayer op) {
		return this.getUser(op.getName());
	}

	/**
	 * Get the {@link User} with Player p.
	 * 
	 * @param p
	 *            the {@link Player}
	 * @return corresponding {@link User} instance.
	 */
	public User getUser(final Player p) {
		return this.getUser(p.getName());
	}

	/**
	 * Get the {@link User} with username s.
	 * 
	 * @param s
	 *            the username
	 * @return corresponding {@link User} instance.
	 */
	public User getUser(final String s) {
		// Never returns null: an unknown name creates and stores a new User. Names are matched
		// case-sensitively.
		if (this.users.containsKey(s)) {
			// return if stored
			return this.users.get(s);
		} else {
			// create and store new user.
			final User user = new User(s);
			this.users.put(s, user);
			return user;
		}
	}

	/**
	 * Loads all registered {@link User}s.
	 */
	public void load() {
		// Cleared first so a reload replaces the in-memory users instead of merging with them.
		this.users.clear();
		final File f = new File("plugins/LanvanoLands/users.yml");
		final YamlConfiguration file = new YamlConfiguration();
		try {
			file.load(f);
		} catch (final FileNotFoundException e) {
			// A missing file is not an error; the manager simply stays empty.
			return;
		} catch (final IOException | InvalidConfigurationException e) {
			// keep the broken file from being saved over
			LanvanoLandsPlugin.logger.log(Level.SEVERE, "Could not load the user file, it is kept as users.yml.broken");
			f.renameTo(new File("plugins/LanvanoLands/users.yml.broken"));
			return;
		}
		if (file == null) {
			return;
		}
		User u;
		ConfigurationSection userSec;
		for (final String s : file.getKeys(false)) {
			/* register user s and get reference to its data section */
			u = UserManager.getInstance().getUser(s);
			userSec = (ConfigurationSection) file.get(s);
			// Each user entry must be a section whose keys are land IDs written as decimal
			// numbers, e.g. "42". A key that is not a number throws NumberFormatException out of
			// load.
			for (final String key : userSec.getKeys(false)) {
				u.setPermissionsForRead(Long.parseLong(key),
						userSec.getStringList(key));
			}
		}
	}

	/**
	 * Registers a new {@link User} if he hasn't been registered yet.
	 * 
	 * @param op
	 *            the {@link OfflinePlayer}
	 */
	public void registerUser(final OfflinePlayer op) {
		if (!this.users.containsKey(op.getName())) {
			// An existing User is kept, so calling this again for a known name changes nothing.
			this.users.put(op.getName(), new User(op));
		}
	}

	/**
	 * Removes all {@link User}'s {@link LandPermission}s on the {@link Land}
	 * with ID l.
	 * 
	 * @param l
	 *            the {@link Land}
	 */
	public void removePermissionsOfLand(final Land l) {
		this.removePermissionsOfLand(l.getID());
	}

	/**
	 * Removes all {@link User}'s {@link LandPermission}s on the {@link Land}
	 * with ID l.
	 * 
	 * @param id
	 *            the {@link Land}'s ID
	 */
	public void removePermissionsOfLand(final long id) {
		// Only users held in memory are touched. Anyone not loaded or registered is not visited.
		for (final User u : this.users.values()) {
			u.removePermissions(id);
		}
	}

	/**
	 * Saves all {@link User}s.
	 */
	public void save() {
		final YamlConfiguration file = new YamlConfiguration();
		ConfigurationSection userSec;

		// The whole file is rebuilt from memory on every save, so anything in memory alone is what
		// ends up on disk.
		for (final User u : this.users.values()) {
			/* make section for saving user u */
			userSec = file.createSection(u.getUserName());
			/*
			 * note: the section is registered in the file even if the user
			 * has no permissions
			 */
			for (final Long l : u.permissions.keySet()) {
				// The key is written with Long.toString so that load can read it back with
				// Long.parseLong.
				userSec.set(l.toString(), u.getPermissionsForSave(l));
			}
		}
		// save the file
		try {
			file.save(new File(LanvanoLandsPlugin.dataFolder, "users.yml"));
		} catch (final IOException e) {
			// The IOException is not rethrown; a failed save only shows in the log.
			LanvanoLandsPlugin.logger.log(Level.SEVERE,
					"Could not save user file");
		}
	}

}
