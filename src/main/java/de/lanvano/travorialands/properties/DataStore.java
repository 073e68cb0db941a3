package de.lanvano.travorialands.properties;

import de.lanvano.travorialands.LanvanoLandsConfiguration;
import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.Region;
import de.lanvano.travorialands.properties.regions.sale.RegionSale;
import de.lanvano.travorialands.properties.storage.LandStorage;
import de.lanvano.travorialands.properties.storage.RegionStorage;
import de.lanvano.travorialands.user.User;
import de.lanvano.travorialands.user.UserManager;
import de.lanvano.travorialands.util.WorldLocation3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps every land in exactly one place: in the first region whose area contains it, or in
 * landsWithoutRegion if no region does.
 */
public class DataStore {
	private static DataStore instance = new DataStore();

	public static DataStore getInstance() {
		return instance;
	}

	private final LandStorage landsWithoutRegion = new LandStorage();

	private final RegionStorage regions = new RegionStorage();

	/**
	 * Counts lands only, not regions. When it drops to zero, deleteLand starts land IDs again at
	 * 0.
	 */
	private int propertiesCount = 0;

	private DataStore() {
		// no direct instance creation!
	}

	public void addLand(Land land) {
		if (land == null) {
			return;
		}
		// Rises once per call, and deleteLand lowers it once per call.
		propertiesCount++;
		boolean inRegion = false;
		// Stops at the first matching region, so a land is listed in at most one region.
		for (Region region : regions) {
			if (region.hasLandArea(land)) {
				region.addIfNotListed(land);
				inRegion = true;
				break;
			}
		}
		if (!inRegion) {
			landsWithoutRegion.add(land);
		}
	}

	public void addRegion(Region region) {
		regions.add(region);
		if (landsWithoutRegion.isEmpty()) {
			return;
		}

		// check if land is in this region and add it then
		LinkedList<Land> claimed = new LinkedList<>();

		// Claimed lands are removed after the loop, so the collection being walked is not changed
		// while it is walked.
		for (Land l : landsWithoutRegion.getAll()) {
			if (region.hasLandArea(l)) {
				region.addIfNotListed(l);
				// mark land as claimed
				claimed.add(l);
			}
		}
		// remove claimed land from the withoutRegion map
		landsWithoutRegion.removeAll(claimed);
	}

	public boolean collidesLand(Land land) {
		// a and b are the other two x/z corners at low y. Low (0,64,0) and high (10,80,10) give a
		// = (0,64,10) and b = (10,64,0).
		WorldLocation3 a = new WorldLocation3(land.locationLow.x, land.locationLow.y, land.locationHigh.z,
				land.locationLow.world);
		WorldLocation3 b = new WorldLocation3(land.locationHigh.x, land.locationLow.y, land.locationLow.z,
				land.locationLow.world);

		// Call this before storing the land: a stored land overlaps itself, so the result would
		// always be true.
		return hasLand(land.locationLow) || hasLand(land.locationHigh) || hasLand(a) || hasLand(b) || overlapsAny(land, getLands());
	}

	public boolean collidesRegion(Region region) {
		WorldLocation3 a = new WorldLocation3(region.locationLow.x, region.locationLow.y, region.locationHigh.z,
				region.locationLow.world);
		WorldLocation3 b = new WorldLocation3(region.locationHigh.x, region.locationLow.y, region.locationLow.z,
				region.locationLow.world);

		// Same rule as for lands: a region already in regions always collides with itself.
		return hasRegion(region.locationLow) || hasRegion(region.locationHigh) || hasRegion(a) || hasRegion(b)
				|| overlapsAny(region, regions);
	}

	/**
	 * Also finds the overlaps where no corner of the property lies in another one, as when it encloses another.
	 *
	 * @return true if the property shares an x/z area with one of the others
	 */
	private static boolean overlapsAny(Property property, Collection<? extends Property> others) {
		for (Property other : others) {
			// Closed intervals on x and z, with y ignored. Areas that only share an edge still
			// overlap, e.g. one ending at x=10 and the next starting at x=10.
			if (other.locationLow.world.equals(property.locationLow.world)
					&& other.locationLow.x <= property.locationHigh.x && property.locationLow.x <= other.locationHigh.x
					&& other.locationLow.z <= property.locationHigh.z && property.locationLow.z <= other.locationHigh.z) {
				return true;
			}
		}
		return false;
	}

	public void deleteLand(Land land) {
		if (land != null) {
			// remove from overall list
			propertiesCount--;

			// if land has region, remove from region's list
			for (Region region : regions) {
				// Removes the land from every region whose area holds it, not only the first.
				if (region.hasLandArea(land)) {
					region.remove(land);
				}
			}
			// remove from withoutRegion
			landsWithoutRegion.remove(land);
		}

		// Runs even for a null land, so it can also reset the ID when no land was removed.
		if (propertiesCount == 0) {
			Land.setNextFreeID(0);
		}
	}

	/**
	 * Deletes a region from the DataStore
	 *
	 * @param region
	 */
	public void deleteRegion(Region region) {
		// The region's lands go back to landsWithoutRegion afterwards and are not matched against
		// other regions.
		regions.remove(region);

		// If there are no regions left, reset the ID
		if (regions.size() == 0) {
			Region.setNextFreeID(0);
		}

		// Add all the lands to landsWithoutRegion
		addLandsWithoutRegion(region.getAllLands());
	}

	public LinkedList<Region> getAllRegions() {
		// Returns a new list, so changing it does not change the stored regions.
		return new LinkedList<>(regions.getAll());
	}

	/**
	 * Returns the land that is on the given location. If there is no land, returns null.
	 *
	 * @param location
	 * @return The land that is at the specified location, or null if there is no land at this location.
	 */
	public Land getLandAtLocation(WorldLocation3 location) {
		if (location == null) {
			// Unlike hasLocation, a null location is rejected here instead of giving false.
			throw new IllegalArgumentException();
		}

		// variable for the found land
		Land land = null;
		// first look in which region this land is placed
		for (Region r : regions) {
			// Only the first region holding the location is asked. If it has no land there, the
			// search falls back to landsWithoutRegion.
			if (r.hasLocation(location)) {
				land = r.getLand(location);
				break;
			}
		}

		// if land is still null, check if it's placed in a land without region
		if (land == null) {
			land = landsWithoutRegion.getProperty(location);
		}

		// return the found land or null if there is no land
		return land;
	}

	/**
	 * Returns all currently existing lands.
	 * 
	 * @return All lands in the world.
	 */
	public LinkedList<Land> getLands() {
		LinkedList<Land> specifiedLands = new LinkedList<Land>();

		specifiedLands.addAll(landsWithoutRegion.getAll());

		for (Region region : regions) {
			specifiedLands.addAll(region.getAllLands());
		}

		return specifiedLands;
	}

	public Region getRegionAtLocation(Location location) {
		return getRegionAtLocation(WorldLocation3.getWorldLocation3(location));
	}

	public Region getRegionAtLocation(WorldLocation3 location) {
		return regions.getProperty(location);
	}

	public Region getRegionByID(int id) {
		for (Region r : regions) {
			if (r.getID() == id) {
				return r;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param location
	 *            The location that will be looked for a land on.
	 * @return True if there is a land at the location, false if not.
	 * @deprecated Use WorldLocation3 methods
	 */
	@Deprecated
	public boolean hasLand(Location location) {
		return hasLand(WorldLocation3.getWorldLocation3(location));
	}

	/**
	 * 
	 * @param location
	 *            The location that will be looked for a land on.
	 * @return True if there is a land at the location, false if not.
	 */
	public boolean hasLand(WorldLocation3 location) {
		return (getLandAtLocation(location) != null) ? true : false;
	}

	@Deprecated
	public boolean hasRegion(Location location) {
		return hasRegion(WorldLocation3.getWorldLocation3(location));
	}

	public boolean hasRegion(WorldLocation3 location) {
		return (getRegionAtLocation(location) != null) ? true : false;
	}

	/**
	 * Only landsWithoutRegion is cleared; loaded regions are added to whatever regions are already
	 * stored.
	 */
	public void load() {
		// Clear the map with unclaimed land
		landsWithoutRegion.clear();

		// Load the yaml file
		YamlConfiguration dataSave = new YamlConfiguration();

		try {
			// A relative path, resolved against the server's working directory.
			dataSave.load("plugins/LanvanoLands/dataSave.yml");
		} catch (FileNotFoundException e) {
			// File doesn't exist - just return then
			Region.setNextFreeID(0);
			Land.setNextFreeID(0);
			LanvanoLandsPlugin.logger.info("No saves found.");
			return;
		} catch (IOException e) {
			// Reading the file failed - print the error, keep the file from being saved over and reset the IDs
			e.printStackTrace();
			// The unreadable file is moved aside before any save can write over it.
			keepBrokenSave();

			Region.setNextFreeID(0);
			Land.setNextFreeID(0);

			return;
		} catch (InvalidConfigurationException e) {
			// The save is broken - report it, keep it from being saved over and reset the IDs
			LanvanoLandsPlugin.logger.info("ERROR: God dammit! Don't mess with saves!");
			keepBrokenSave();

			Region.setNextFreeID(0);
			Land.setNextFreeID(0);

			return;
		}

		// These are upper bounds for the section indices. If a key is missing, 0 is used and
		// nothing is loaded.
		int maxID = dataSave.getInt("nextID", 0);
		int maxRegID = dataSave.getInt("nextRegID", 0);

		// Loading regions first lets addLand put each land straight into its region.
		LanvanoLandsPlugin.logger.info("Loading Regions");

		// Load Regions
		long longIDcounter = -1;
		// longIDcounter ends at the highest index that had a section, and the next free ID is that
		// plus one. RegID_0 and RegID_3 with nextRegID 5 give 4; no sections at all give 0.
		for (int i = 0; i < maxRegID; i++) {
			ConfigurationSection csection = dataSave.getConfigurationSection("RegID_" + i);

			// If csection is null - this region doesn't exist or doesn't exist
			// anymore - so just
			// skip it
			if (csection == null) {
				// Gaps come from deleted IDs and are skipped.
				continue;
			}

			// Set last saved region ID
			longIDcounter = i;

			// Load the region properties
			final int x1 = csection.getInt("x1");
			final int y1 = csection.getInt("y1");
			final int z1 = csection.getInt("z1");

			final int x2 = csection.getInt("x2");
			final int y2 = csection.getInt("y2");
			final int z2 = csection.getInt("z2");

			// Bukkit returns null when no world of that name is loaded.
			World world = Bukkit.getServer().getWorld(csection.getString("world"));
			final String name = csection.getString("name");

			Location loc1 = new Location(world, x1, y1, z1);
			Location loc2 = new Location(world, x2, y2, z2);

			double price = csection.getDouble("price", LanvanoLandsConfiguration.defaultRegionPrice);

			String ownerName = csection.getString("owner", "");

			User owner;

			// An empty string means no owner, matching what save writes for a property without
			// one.
			if (ownerName.equals("")) {
				owner = null;
			} else {
				owner = UserManager.getInstance().getUser(ownerName);
			}

			int minimumBuildHeight = csection.getInt("buildHeight", LanvanoLandsConfiguration.minimumBuildHeight);

			double landPrice = csection.getDouble("landprice", LanvanoLandsConfiguration.defaultLandPrice);

			int minEdgeSize = csection.getInt("landedgesize", LanvanoLandsConfiguration.minimumLandEdgeSize);

			RegionSale sale = RegionSale.parseSale(csection.getString("sale", null));

			// The saved index becomes the region ID, so IDs stay the same across reloads.
			Region r = new Region(loc1, loc2, name, owner, price, landPrice, minimumBuildHeight, minEdgeSize, i);
			r.setSale(sale);

			addRegion(r);
		}

		// Set the next region free ID
		Region.setNextFreeID(++longIDcounter);

		LanvanoLandsPlugin.logger.info("Loading Lands");

		longIDcounter = -1;

		// Load lands now
		for (int i = 0; i < maxID; i++) {
			ConfigurationSection csection = dataSave.getConfigurationSection("LandID_" + i);

			// If csection is null - this land doesn't exist anymore - so just skip
			// it
			if (csection == null) {
				continue;
			}

			// Set last saved land ID
			longIDcounter = i;

			// Load the land properties
			final int x1 = csection.getInt("x1");
			// Lands saved without y values cover 0 to 255.
			final int y1 = csection.getInt("y1", 0);
			final int z1 = csection.getInt("z1");

			final int x2 = csection.getInt("x2");
			final int y2 = csection.getInt("y2", 255);
			final int z2 = csection.getInt("z2");

			World world = Bukkit.getServer().getWorld(csection.getString("world"));

			double price = csection.getDouble("price", LanvanoLandsConfiguration.defaultLandPrice);

			String ownerName = csection.getString("owner", "");

			User owner;

			if (ownerName.equals("")) {
				owner = null;
			} else {
				owner = UserManager.getInstance().getUser(ownerName);
			}

			Location loc1 = new Location(world, x1, y1, z1);
			Location loc2 = new Location(world, x2, y2, z2);

			// Create the land
			final Land land = new Land(loc1, loc2, owner, price, i);

			// Add the land to the DataStore
			addLand(land);
		}

		// Set the next free land-ID
		Land.setNextFreeID(++longIDcounter);
	}

	public void save() {
		LinkedList<Land> lands = getLands();
		YamlConfiguration dataSave = new YamlConfiguration();

		// load uses these as loop bounds, so every stored ID must stay below them.
		dataSave.set("nextID", Land.getNextFreeID());
		dataSave.set("nextRegID", Region.getNextFreeID());

		saveRegions(dataSave);
		saveLands(lands, dataSave);

		/* Save the dataSave.yml */
		try {
			dataSave.save("plugins/LanvanoLands/dataSave.yml");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds multiple lands without a region
	 *
	 * @param lands
	 */
	private void addLandsWithoutRegion(Collection<Land> lands) {
		landsWithoutRegion.addAll(lands);
	}

	/**
	 * Moves a save that could not be loaded to dataSave.yml.broken, so that the next save does not overwrite it
	 */
	private void keepBrokenSave() {
		new File("plugins/LanvanoLands/dataSave.yml").renameTo(new File("plugins/LanvanoLands/dataSave.yml.broken"));
	}

	private void saveLands(LinkedList<Land> lands, YamlConfiguration dataSave) {
		for (Land l : lands) {
			final ConfigurationSection csection = dataSave.createSection("LandID_" + l.getID());

			csection.set("x1", l.getLocationLow().x);
			csection.set("y1", l.getLocationLow().y);
			csection.set("z1", l.getLocationLow().z);
			csection.set("x2", l.getLocationHigh().x);
			csection.set("y2", l.getLocationHigh().y);
			csection.set("z2", l.getLocationHigh().z);
			csection.set("world", l.getLocationLow().world.getName());

			csection.set("price", l.getPrice());

			if (l.getOwner() != null) {
				csection.set("owner", l.getOwner().getUserName());
			} else {
				// Written as an empty string so load reads it back as no owner.
				csection.set("owner", "");
			}
		}
	}

	private void saveRegions(YamlConfiguration dataSave) {
		for (Region r : regions) {
			final ConfigurationSection csection = dataSave.createSection("RegID_" + r.getID());

			csection.set("x1", r.getLocationLow().x);
			csection.set("y1", r.getLocationLow().y);
			csection.set("z1", r.getLocationLow().z);
			csection.set("x2", r.getLocationHigh().x);
			csection.set("y2", r.getLocationHigh().y);
			csection.set("z2", r.getLocationHigh().z);
			csection.set("world", r.getLocationLow().world.getName());
			csection.set("name", r.name);
			csection.set("owner", (r.hasOwner()) ? r.getOwner().getUserName() : "");
			csection.set("price", r.getPrice());
			csection.set("buildHeight", r.getMinimumBuildHeight());
			csection.set("landprice", r.getDefaultLandPrice());
			csection.set("landedgesize", r.getMinimumEdgeSize());
			// Setting null removes the key, and load then passes null to parseSale.
			csection.set("sale", r.hasSale() ? r.getSale().toSaveString() : null);
		}
	}
}
