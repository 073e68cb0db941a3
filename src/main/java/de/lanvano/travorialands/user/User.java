package de.lanvano.travorialands.user;

import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.properties.lands.LandPermission;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

/**
 * This class represents a user of the plugin.
 * 
 */
public class User {

	/**
	 * The user's name or {@link Player}'s name.
	 */
	String user;

	/**
	 * Contains permissions a {@link User} has on a specific {@link Land}.<Br>
	 * <br>
	 * <Br>
	 * Key: {@link Land}'s {@link Land#getID()}<br>
	 * <br>
	 * Value: {@link LinkedList} of {@link LandPermission}s
	 */
	HashMap<Long, LinkedList<LandPermission>> permissions;

	/**
	 * Creates a new {@link User} corresponding to the {@link OfflinePlayer}
	 * instance.
	 * 
	 * @param p
	 *            the player
	 */
	public User(final OfflinePlayer p) {
		this(p.getName());
	}

	/**
	 * Creates a new {@link User} with the given name.
	 * 
	 * @param s
	 *            the user's name
	 */
	public User(final String s) {
		this.user = s;
		this.permissions = new HashMap<Long, LinkedList<LandPermission>>();
	}

	/**
	 * Adds a {@link LandPermission} on a {@link Land} with the given ID.
	 * 
	 * @param id
	 *            the {@link Land}'s id
	 * @param p
	 *            the {@link LandPermission}
	 */
	public void addPermission(final long id, final LandPermission p) {
		LinkedList<LandPermission> perms = this.permissions.get(id);
		if (perms == null) {
			// create
			perms = new LinkedList<LandPermission>();
			perms.add(p);
			// store
			this.permissions.put(id, perms);
		} else {
			// add permission if not contained
			if (!perms.contains(p)) {
				perms.add(p);
			}
		}
	}

	/**
	 * Adds the {@link LandPermission} encoded in a permission node.
	 * 
	 * @param node
	 *            permission node as string
	 */
	public void addPermission(final long id, final String node) {
		this.addPermission(id, LandPermission.getPermission(node.substring(29,
				node.lastIndexOf('.'))));
	}

	/**
	 * Buys a {@link Property} of price for the user.
	 * 
	 * @param p
	 *            the {@link Property} to be bought
	 * @param price
	 *            the price
	 * @return true if the user has bought the {@link Property} successfully;
	 *         <strong>false</strong> otherwise
	 */
	public boolean buyProperty(final Property p, final double price) {
		final Economy eco = LanvanoLandsPlugin.getEconomy();
		if (eco.hasAccount(this.getUserName())) {
			if (eco.has(this.getUserName(), price)) {
				// user has enough money - buy property
				eco.withdrawPlayer(this.getUserName(), price);
				p.setOwner(this);
				return true;
			}
		}
		return false;
	}

	/**
	 * @param landID
	 * @return {@link List} of {@link String} representing a
	 *         {@link LandPermission}
	 */
	public List<String> getPermissionsForSave(final Long landID) {
		final LinkedList<String> lst = new LinkedList<String>();
		for (final LandPermission p : this.permissions.get(landID)) {
			lst.add(p.toString());
		}

		return lst;
	}

	public String getUserName() {
		return this.user;
	}

	/**
	 * Checks if the {@link User} has a {@link LandPermission} root.
	 * 
	 * @param id
	 *            the {@link Land}'s id
	 * @param p
	 *            the {@link LandPermission}
	 * @return true if the user has the <strong>p</strong> permission node on
	 *         the land with id <strong>id</strong> <br>
	 *         false otherwise
	 */
	public boolean hasPermission(final long id, final LandPermission p) {
		final LinkedList<LandPermission> perms = this.permissions.get(id);
		return perms != null && perms.contains(p);
	}

	/**
	 * @return true if the {@link User} has the {@link LandPermission} node
	 *         stored in <strong>s</strong><br>
	 *         false otherwise.
	 */
	public boolean hasPermission(final String s) {
		LandPermission p;
		long id;

		final int i = s.lastIndexOf('.');
		p = LandPermission.getPermission(s.substring(29, i));
		id = Integer.parseInt(s.substring(i + 1, s.length()));
		final LinkedList<LandPermission> perms = this.permissions.get(id);
		if (perms == null) {
			return false;
		}
		return perms.contains(p);
	}

	public boolean hasPermissionOnLand(final long id) {
		final LinkedList<LandPermission> perms = this.permissions.get(id);
		return perms != null && !perms.isEmpty();
	}

	/**
	 * Revokes a {@link LandPermission} on a {@link Land} with the given ID.
	 * 
	 * @param id
	 *            the {@link Land}'s id
	 * @param p
	 *            the {@link LandPermission}
	 */
	public void removePermission(final long id, final LandPermission p) {
		final LinkedList<LandPermission> perms = this.permissions.get(id);
		if (perms == null) {
			return;
		}
		perms.remove(p);
	}

	/**
	 * Removes all permissions the user has on the {@link Land} with id
	 * <strong>id</strong>.
	 * 
	 * @param id
	 *            the {@link Land}'id
	 */
	public void removePermissions(final long id) {
		this.permissions.remove(Long.valueOf(id));
	}

	/**
	 * Called after reading a user's permissions from disk.
	 * 
	 * @param items
	 *            {@link List}
	 * @see #getPermissionsForSave(Long)
	 */
	public void setPermissionsForRead(final Long id,
			final List<String> items) {
		final LinkedList<LandPermission> perms = new LinkedList<LandPermission>();
		for (final String s : items) {
			perms.add(LandPermission.getPermission(s));
		}
		// store
		this.permissions.put(id, perms);
	}

}
