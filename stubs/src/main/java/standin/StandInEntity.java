/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Wolf;

/** An animal or monster: a type and a location; wolves and ocelots can be tamed. */
public class StandInEntity implements Wolf, Ocelot {
	private final EntityType type;
	private final Location location;
	private final boolean tamed;

	StandInEntity(EntityType type, Location location, boolean tamed) {
		this.type = type;
		this.location = location;
		this.tamed = tamed;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public boolean isTamed() {
		return tamed;
	}
}
