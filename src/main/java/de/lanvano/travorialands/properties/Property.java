package de.lanvano.travorialands.properties;

import de.lanvano.travorialands.user.User;
import de.lanvano.travorialands.util.TLUtils;
import de.lanvano.travorialands.util.WorldLocation3;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Property class.
 */
public class Property {

	/**
	 * Holds the minimum of each axis, and locationHigh the maximum, both in the same world.
	 */
	protected final WorldLocation3 locationLow;

	protected final WorldLocation3 locationHigh;

	protected User owner = null;

	protected double price;
	
	protected Property(Location loc1, Location loc2, User owner, double price) {
		// Check if those locations are in the same world, if not, throw an exception
		if (loc1.getWorld() != loc2.getWorld()) {
			throw new IllegalArgumentException("Worlds must be the same!");
		}
		// Save the locations
		this.locationLow = new WorldLocation3(Math.min(loc1.getBlockX(), loc2.getBlockX()),
				Math.min(loc1.getBlockY(), loc2.getBlockY()), Math.min(loc1.getBlockZ(), loc2.getBlockZ()),
				loc1.getWorld());
		// Block coordinates are sorted per axis. (5,70,-3) and (1,60,8) give low (1,60,-3) and
		// high (5,70,8).
		this.locationHigh = new WorldLocation3(Math.max(loc1.getBlockX(), loc2.getBlockX()),
				Math.max(loc1.getBlockY(), loc2.getBlockY()), Math.max(loc1.getBlockZ(), loc2.getBlockZ()),
				loc1.getWorld());

		// Save the owner and the price
		this.owner = owner;
		this.price = price;
	}

	/**
	 * Hook for removing the sell signs of this property; does nothing here.
	 */
	public void clearSellSigns() {
	}

	/**
	 * @return the locationHigh
	 */
	public WorldLocation3 getLocationHigh() {
		return locationHigh;
	}

	/**
	 * @return the locationLow
	 */
	public WorldLocation3 getLocationLow() {
		return locationLow;
	}

	/**
	 * @return the owner
	 */
	public User getOwner() {
		return owner;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * This method is similiar to {@link Property#hasLocation(WorldLocation3)} with the difference, that this method simply compares the
	 * positions given the from {@link Location#getBlockX()} and {@link Location#getBlockZ()} method.
	 * 
	 * @param loc
	 *            The location that will be checked.
	 * @return True if the given location is in the same world and within the x/z bounds of this property.
	 * @deprecated This method is just here to be compatible with already existing implementations - use {@link WorldLocation3} if you can, not this one.
	 */
	@Deprecated
	public boolean hasLocation(Location loc) {
		// if location or the worlds aren't equal, return false
		if (loc == null || !loc.getWorld().equals(this.getLocationLow().world)) {
			return false;
		}

		// check if location is in the region
		return hasLocation(loc.getBlockX(), loc.getBlockZ());
	}

	/**
	 * Checks whether the given location lies in this property.
	 * 
	 * @param loc
	 *            The location that will be checked.
	 * @return True if the location is in the same world and within the x/z bounds of this property, false otherwise or if loc
	 *         is null.
	 * @see Property#hasLocation(WorldLocation3, WorldLocation3)
	 */
	public boolean hasLocation(WorldLocation3 loc) {
		// If loc is null or the worlds aren't equal, return false
		if ((loc == null) || !loc.world.equals(this.getLocationLow().world)) {
			// Only x and z are tested, so the property covers its whole column at any height.
			return false;
		}

		// Simply call hasLocation(int, int) with loc.x
		// and loc.z
		return hasLocation(loc.x, loc.z);
	}

	/**
	 * This method is just a bouncer to the {@link Property#hasLocation(WorldLocation3)} method.
	 * 
	 * @param lowerEdge
	 *            The lower edge of the location that will be checked.
	 * @param higherEdge
	 *            The higher edge of the location that will be checked.
	 * @return Calls {@link Property#hasLocation(WorldLocation3)} for each parameter. Returns true if they both return true.
	 * @see Property#hasLocation(WorldLocation3)
	 */
	public boolean hasLocation(WorldLocation3 lowerEdge, WorldLocation3 higherEdge) {
		// True only if both points lie inside, which checks that a whole x/z area is contained.
		return hasLocation(lowerEdge) && hasLocation(higherEdge);
	}

	/**
	 * @return True if there is an owner registered with this property
	 */
	public boolean hasOwner() {
		return this.owner != null;
	}

	/**
	 * This method places a torch on top of the highest non-air block of every border column of the property.
	 */
	@SuppressWarnings("deprecation")
	public void markProperty() {
		// Set torches on the edges.

		// first the two lines along the x-axis
		for (int x = this.locationLow.x; x <= this.locationHigh.x; x++) {
			// if one of the two torches was placed
			boolean low = false, high = false;

			// Scans down from the top y while y > 0, so y=0 is never checked. The torch goes one
			// block above the first non-air block, possibly above locationHigh.y. A column with no
			// such block gets no torch.
			for (int y = this.locationHigh.y; (!low || !high) && y > 0; y--) {
				// If there is no torch for the lower edge and if the block
				// below the torch isn't AIR, place the torch!
				if (!low && this.locationLow.world.getBlockAt(x, y, this.locationLow.z).getType() != Material.AIR) {
					this.locationLow.world.getBlockAt(x, y + 1, this.locationLow.z).setType(Material.TORCH);
					low = true;
				}
				// If the same is true for the higher edge
				// place the torch
				if (!high && this.locationLow.world.getBlockAt(x, y, this.locationHigh.z).getType() != Material.AIR) {
					this.locationLow.world.getBlockAt(x, y + 1, this.locationHigh.z).setType(Material.TORCH);
					high = true;
				}
			}
		}

		// Same for the Z-Axis
		for (int z = this.locationLow.z + 1; z < this.locationHigh.z; z++) {
			// If one of the two torches was placed
			boolean low = false, high = false;

			for (int y = this.locationHigh.y; (!low || !high) && y > 0; y--) {
				// If there is no torch for the lower edge and if the block
				// below the torch isn't AIR, place the torch!
				if (!low && this.locationLow.world.getBlockAt(this.locationLow.x, y, z).getType() != Material.AIR) {
					this.locationLow.world.getBlockAt(this.locationLow.x, y + 1, z).setType(Material.TORCH);
					low = true;
				}
				// If the same is true for the higher edge
				// place the torch
				if (!high && this.locationLow.world.getBlockAt(this.locationHigh.x, y, z).getType() != Material.AIR) {
					this.locationLow.world.getBlockAt(this.locationHigh.x, y + 1, z).setType(Material.TORCH);
					high = true;
				}
			}
		}
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Checks x and z only; y is never compared.
	 */
	protected boolean hasLocation(int x, int z) {
		if (TLUtils.isBetween(x, this.locationLow.x, this.locationHigh.x) &&
				TLUtils.isBetween(z, this.locationLow.z, this.locationHigh.z)) {
			return true;
		} else {
			return false;
		}
	}
}
