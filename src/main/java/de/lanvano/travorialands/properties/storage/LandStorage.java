package de.lanvano.travorialands.properties.storage;

import de.lanvano.travorialands.properties.lands.Land;

/**
 * Storage for all {@link Land}s.
 *
 */
public class LandStorage extends PropertyStorage<Land> {

}
