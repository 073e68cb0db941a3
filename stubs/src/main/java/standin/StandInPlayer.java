/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A player: name, location, op flag, granted permissions, the item in hand and what it has received. */
public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	Location location;
	final boolean op;
	final Set<String> permissions = new HashSet<>();
	ItemStack itemInHand;
	public final List<String> received = new ArrayList<>();

	StandInPlayer(StandInServer server, String name, Location location, boolean op) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		server.print("[" + name + "] " + message);
	}

	@Override
	public void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	/** Granted nodes, then plugin.yml's defaults; case is ignored. */
	@Override
	public boolean hasPermission(String node) {
		// A parent node from plugin.yml does not grant its children here, unlike Bukkit.
		return permissions.contains(node.toLowerCase()) || server.hasDefaultPermission(node, op);
	}
}
