package de.lanvano.travorialands.util;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Block coordinates in a {@link World}: the key by which properties are
 * looked up.
 * 
 */
public class WorldLocation3 {

	/**
	 * Returns the block coordinates of a {@link Location}.
	 * 
	 * @param location
	 *            the {@link Location}
	 * @return {@link WorldLocation3} of the block at the location
	 */
	public static WorldLocation3 getWorldLocation3(final Location location) {
		return new WorldLocation3(location.getBlockX(), location.getBlockY(),
				location.getBlockZ(), location.getWorld());
	}

	public final int x;

	public final int y;

	public final int z;

	public final World world;

	public WorldLocation3(final int x, final int y, final int z,
			final World world) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.world = world;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof WorldLocation3)) {
			return false;
		}
		final WorldLocation3 l = (WorldLocation3) o;
		return this.x == l.x && this.y == l.y && this.z == l.z
				&& this.world == l.world;
	}

	@Override
	public int hashCode() {
		return (31 * (31 * this.x + this.y) + this.z) * 31
				+ (this.world == null ? 0 : this.world.hashCode());
	}

	@Override
	public String toString() {
		return this.world.getName() + "[" + this.x + ", " + this.y + ", "
				+ this.z + "]";
	}
}
