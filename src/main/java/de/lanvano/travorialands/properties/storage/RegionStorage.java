package de.lanvano.travorialands.properties.storage;

import de.lanvano.travorialands.properties.regions.Region;

/**
 * Storage for all {@link Region}s.
 *
 */
public class RegionStorage extends PropertyStorage<Region> {

}
