package de.lanvano.travorialands.properties.regions;

import de.lanvano.travorialands.LanvanoLandsConfiguration;
import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.sale.RegionSale;
import de.lanvano.travorialands.properties.storage.LandStorage;
import de.lanvano.travorialands.user.User;
import de.lanvano.travorialands.util.TLUtils;
import de.lanvano.travorialands.util.WorldLocation3;

import java.util.ArrayList;
import java.util.LinkedList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * 
 * Here, regions are handeled. Regions have a name and may have an owner. It
 * has an ID and a current price. All lands located here are stored here. A
 * region also holds settings for the lands created in it.
 * 
 */
public class Region extends Property {

	/**
	 * Shared by all regions. The four-argument constructor takes the current value and then
	 * increments it; the full constructor never touches it.
	 */
	private static long nextFreeID = 0;

	/**
	 * Returns the next free id for regions
	 * 
	 * @return next free id for regions
	 */
	public static long getNextFreeID() {
		return nextFreeID;
	}

	/**
	 * Sets the start id to count for regions
	 * 
	 * @param nextFreeID
	 *            new value of the current free id
	 */
	public static void setNextFreeID(long nextFreeID) {
		Region.nextFreeID = nextFreeID;
	}

	/**
	 * Listing of all players which are currently in the region (server
	 * specific)
	 */
	public final LinkedList<Player> playersInRegion;

	private double defaultLandPrice;
	private final long id;
	private final LandStorage lands;
	public final String name;

	private int minimumBuildHeight;
	private int minimumEdgeSize;
	private RegionSale sale;

	/**
	 * Constructor
	 * 
	 * @param first
	 *            Border Point #1 of the area
	 * @param second
	 *            Border Point #2 of the area
	 * @param name
	 *            Name of the area
	 * @param price
	 *            price of the region
	 */
	public Region(Location first, Location second, String name,
			double price) {
		// Post-increment: if nextFreeID is 5, this region gets id 5 and the counter becomes 6. The
		// region starts without an owner and takes its land settings from the plugin
		// configuration.
		this(first, second, name, null, price,
				LanvanoLandsConfiguration.defaultLandPrice,
				LanvanoLandsConfiguration.minimumBuildHeight,
				LanvanoLandsConfiguration.minimumLandEdgeSize, nextFreeID++);
	}

	/**
	 * Constructor of the region
	 * 
	 * @param first
	 *            Border Point #1 of the area
	 * @param second
	 *            Border Point #2 of the area
	 * @param name
	 *            Name of the area
	 * @param currently_owner
	 *            Owner of the Region - null if non is present
	 * @param price
	 *            Price of the region
	 * @param defaultLandPrice
	 *            Default price of all lands without specified price
	 * @param minimum_build_height
	 *            The minimum build height of parcels in this region
	 * @param minimum_land_edge_size
	 *            The minimum edge size of parcels in this region
	 * @param id
	 *            The id of this region
	 */
	public Region(Location first, Location second, String name,
			User currently_owner, double price,
			double defaultLandPrice, int minimum_build_height,
			int minimum_land_edge_size, long id) {
		super(first, second, currently_owner, price);
		this.name = name;
		this.id = id;
		lands = new LandStorage();
		playersInRegion = new LinkedList<Player>();
		this.defaultLandPrice = defaultLandPrice;
		minimumBuildHeight = minimum_build_height;
		minimumEdgeSize = minimum_land_edge_size;
	}

	/**
	 * Adds a specific land to the region if it is not listed
	 * 
	 * @param property
	 *            Land which should be added to the storage
	 * @return true if the land was added succesfull, false if the property is
	 *         already present
	 */
	public boolean addIfNotListed(Land property) {
		return addIfNotListed(property, false);
	}

	/**
	 * Adds a specific land to the region if it is not listed
	 * 
	 * @param property
	 *            Land which should be added to the storage
	 * @param checkLocation
	 *            true if it should be checked if the land is in region
	 * @return true if the land was added succesfull, false if the property is
	 *         already present
	 */
	public boolean addIfNotListed(Land property, boolean checkLocation) {
		// A null land is rejected rather than stored.
		if (property == null)
			return false;
		// Only when requested must both corners of the land lie inside this region; the
		// one-argument overload skips this check.
		if (checkLocation) {
			if (!hasLocation(property.getLocationLow())
					|| !hasLocation(property.getLocationHigh()))
				return false;
		}
		// Checked first so that a land already listed returns false instead of being stored twice.
		if (lands.contains(property))
			return false;
		return lands.add(property);
	}

	/**
	 * 
	 * @return all lands stored in this area
	 */
	public ArrayList<Land> getAllLands() {
		return lands.getAll();
	}

	/**
	 * 
	 * @return Config entries of the region
	 */
	public String[] getConfigEntries() {
		// Three fixed "Key: value" lines. The keys match, ignoring case, the keys accepted by the
		// region config command.
		String[] configEntries = new String[3];
		configEntries[0] = "DefaultLandPrice: " + defaultLandPrice;
		configEntries[1] = "MinimumBuildHeight: " + minimumBuildHeight;
		configEntries[2] = "MinimumLandEdgeSize: " + minimumEdgeSize;

		return configEntries;
	}

	/**
	 * 
	 * @return default land price of the region
	 */
	public double getDefaultLandPrice() {
		return defaultLandPrice;
	}

	/**
	 * 
	 * @return id of the region
	 */
	public long getID() {
		return id;
	}

	/**
	 * 
	 * @param wl3
	 *            Location in the world for searching the land
	 * @return the land if found, else null
	 */
	public Land getLand(WorldLocation3 wl3) {
		return lands.getProperty(wl3);
	}

	/**
	 * 
	 * @return Minimum build height of parcels in this region
	 */
	public int getMinimumBuildHeight() {
		return minimumBuildHeight;
	}

	/**
	 * 
	 * @return minimum edge size of parcels in this region
	 */
	public int getMinimumEdgeSize() {
		return minimumEdgeSize;
	}

	/**
	 * Searches in a spiral around an origin for a location with a land that
	 * has no owner
	 * 
	 * @param origin
	 *            Search-Origin
	 * @param jumpsize
	 *            Step size between the checked locations
	 * @return the found location, or null if none was found
	 */
	public Location getNextFreePropertyLocation(Location origin, int jumpsize) {
		// Work on a clone: every step below moves this Location with add(), and the origin must
		// stay untouched. The returned Location is this moved copy.
		Location newLandHigh = origin.clone();

		// If there is already a land without owner here, return it
		if (this.propertyHasLocation(newLandHigh) && this.getPropertyAtLocation(newLandHigh).getOwner() == null)
			return newLandHigh;

		// Vector for going through the grid
		int xAxisLength = 1;
		int zAxisLength = 1;

		// Max Area
		int lowX = locationLow.x;
		int highX = locationHigh.x;
		int lowZ = locationLow.z;
		int highZ = locationHigh.z;

		// Booleans for which direction works
		boolean xPositiveDone = false;
		boolean xNegativeDone = false;
		boolean zPositiveDone = false;
		boolean zNegativeDone = false;

		boolean finishedSubLoop = false;

		// The loop only ends by a hit or when all four done flags are set. Those flags need a leg
		// to step outside the bounds, so jumpsize must be non-zero.
		while (true) {
			// Stop once every direction has left the region
			if (zPositiveDone && zNegativeDone && xPositiveDone
					&& xNegativeDone)
				return null;
			// X-Axis Searching
			for (int i = 1; i <= xAxisLength; i++) {
				newLandHigh.add(jumpsize, 0, 0);

				// Check if landHigh is in possible area
				if (!finishedSubLoop) {
					// Only steps past the middle of a leg can end a direction. After that, the
					// rest of the leg still moves the walker, so the spiral stays square, but no
					// more lands are checked on it.
					if (i > xAxisLength / 2
							&& !TLUtils.isBetween(newLandHigh.getBlockX(), lowX,
									highX))
						finishedSubLoop = true;

					// Search for a land without owner at this location
					Land prop = this.getPropertyAtLocation(newLandHigh);
					if (prop != null)
						if (prop.getOwner() == null)
							return newLandHigh;
				}
			}
			// Vector +1
			xAxisLength++;
			// X-Axis positive
			if (finishedSubLoop)
				xPositiveDone = finishedSubLoop;

			// Done flags are only ever set, never cleared. The leg flag is reset for the next leg.
			finishedSubLoop = false;

			// Z-Axis searching
			for (int i = 1; i <= zAxisLength; i++) {
				newLandHigh.add(0, 0, jumpsize);

				// Check if landHigh is in possible area
				if (!finishedSubLoop) {
					if (i > zAxisLength / 2
							&& !TLUtils.isBetween(newLandHigh.getBlockZ(), lowZ,
									highZ))
						finishedSubLoop = true;

					// Search for a land without owner at this location
					Land prop = this.getPropertyAtLocation(newLandHigh);
					if (prop != null)
						if (prop.getOwner() == null)
							return newLandHigh;
				}
			}
			// Vector +1
			zAxisLength++;
			// Z-Axis positive
			if (finishedSubLoop)
				zPositiveDone = finishedSubLoop;

			finishedSubLoop = false;

			// X-Axis Searching
			for (int i = 1; i <= xAxisLength; i++) {
				newLandHigh.add(-jumpsize, 0, 0);

				// Check if landHigh is in possible area
				if (!finishedSubLoop) {
					if (i > xAxisLength / 2 && !TLUtils.isBetween(newLandHigh.getBlockX(), lowX,
							highX))
						finishedSubLoop = true;

					// Search for a land without owner at this location
					Land prop = this.getPropertyAtLocation(newLandHigh);
					if (prop != null)
						if (prop.getOwner() == null)
							return newLandHigh;
				}
			}
			// Vector +1
			xAxisLength++;
			// X-Axis negative
			if (finishedSubLoop)
				xNegativeDone = finishedSubLoop;

			finishedSubLoop = false;

			// Z-Axis searching
			for (int i = 1; i <= zAxisLength; i++) {
				newLandHigh.add(0, 0, -jumpsize);

				// Check if landHigh is in possible area
				if (!finishedSubLoop) {
					if (i > zAxisLength / 2 && !TLUtils.isBetween(newLandHigh.getBlockZ(), lowZ,
							highZ))
						finishedSubLoop = true;

					// Search for a land without owner at this location
					Land prop = this.getPropertyAtLocation(newLandHigh);
					if (prop != null)
						if (prop.getOwner() == null)
							return newLandHigh;
				}
			}
			// Vector +1
			zAxisLength++;
			// Z-Axis negative
			if (finishedSubLoop)
				zNegativeDone = finishedSubLoop;

			finishedSubLoop = false;

		}
	}
	
	/**
	 * Returns the given price with the sale of this region counted in
	 * 
	 * @param originalPrice the original price
	 * @return price with sale
	 */
	public double getPriceWithSale(double originalPrice) {
		// Without a sale the price is returned unchanged.
		if (!hasSale())
			return originalPrice;
		
		double newPrice = originalPrice;
		
		// An absolute sale takes precedence; the percentage applies only if the sale is not
		// absolute. Example: 25 percent off 200 gives 150.
		if(sale.isAbsolut()){
			newPrice -= sale.getAbsolutOff();
		}else if(sale.isPercentage()){
			newPrice = (newPrice*(100-sale.getPercentageOff()))/100;
		}
		
		// Clamp at zero: 50 off a price of 30 gives 0, not -20.
		if(newPrice < 0)
			newPrice = 0;
		
		return newPrice;
	}

	/**
	 * 
	 * @param loc
	 *            location at where the land should be found
	 * @return the land at the location
	 */
	@Deprecated
	public Land getPropertyAtLocation(Location loc) {
		// Converts to WorldLocation3 and looks up the land containing it. Returns null if there is
		// none.
		return getLand(WorldLocation3.getWorldLocation3(loc));
	}

	/**
	 * 
	 * @return Sale of the region
	 */
	public RegionSale getSale() {
		return sale;
	}

	/**
	 * 
	 * @return Whether this region has free land
	 */
	public boolean hasFreeProperty() {
		// True as soon as one stored land has no owner; false for a region without lands.
		for (Land land : lands) {
			if (land.getOwner() == null)
				return true;
		}
		return false;
	}

	/**
	 * 
	 * @param area
	 *            Area to check
	 * @return true if the given area is in this region, false otherwise
	 */
	public boolean hasLandArea(Land area) {
		// Both corners must lie inside the region. Unlike addIfNotListed, a null area is not
		// handled here.
		return hasLocation(area.getLocationLow())
				&& hasLocation(area.getLocationHigh());
	}

	/**
	 * 
	 * @return true if this region has a sale
	 */
	public boolean hasSale() {
		return sale != null;
	}

	/**
	 * Removes the property from this region
	 * 
	 * @param property
	 *            Property to remove
	 * @return true if it was removed, else false
	 */
	public boolean remove(Land property) {
		return lands.remove(property);
	}

	/**
	 * Sets the default land price
	 * 
	 * @param defaultLandPrice
	 *            new price
	 */
	public void setDefaultPrice(double defaultLandPrice) {
		this.defaultLandPrice = defaultLandPrice;
	}

	/**
	 * Sets the minimum building height of parcels in this region
	 * 
	 * @param minimumBuildHeight
	 *            new minimum building height
	 */
	public void setMinimumBuildHeight(int minimumBuildHeight) {
		this.minimumBuildHeight = minimumBuildHeight;
	}

	/**
	 * Sets the minimum edge size of parcels in this region
	 * 
	 * @param minimumEdgeSize
	 *            new minimum edge size
	 */
	public void setMinimumEdgeSize(int minimumEdgeSize) {
		this.minimumEdgeSize = minimumEdgeSize;
	}

	/**
	 * Sets a sale for the region
	 * 
	 * @param sale
	 *            new sale for the region
	 */
	public void setSale(RegionSale sale) {
		this.sale = sale;
	}

	/**
	 * A land in the region was sold during the sale: reduces the remaining
	 * amount of the sale and informs all players in the region
	 */
	public void soldInEvent() {
		// Requires a running sale. When reduceAmount() returns false the sale is dropped, and
		// every player in the region is told the event expired instead of the remaining amount.
		sale = sale.reduceAmount() ? sale : null;
		for (Player player : playersInRegion) {
			if (sale != null)
				LanvanoLandsMessenger.sendLandSoldInEvent(player, sale.getAmountLands());
			else
				LanvanoLandsMessenger.sendEventExpired(player);
		}
	}

	/**
	 * Stops a running sale of the region
	 */
	public void stopSale() {
		sale = null;
	}

	@Override
	public String toString() {
		// Example: name "Spawn" and id 3 give "Spawn  (3)", with two spaces.
		return name + "  (" + id + ")";
	}

	/**
	 * 
	 * @param loc
	 *            location to check
	 * @return true if a property from this region located in the location, else
	 *         false
	 */
	@Deprecated
	private boolean propertyHasLocation(Location loc) {
		return propertyHasLocation(WorldLocation3.getWorldLocation3(loc));
	}

	/**
	 * 
	 * @param wl3
	 *            location to check
	 * @return true if a property from this region located in the location, else
	 *         false
	 */
	private boolean propertyHasLocation(WorldLocation3 wl3) {
		// A location counts as occupied exactly when some land of this region contains it.
		return getLand(wl3) != null;
	}

}
