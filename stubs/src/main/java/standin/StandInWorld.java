/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.inventory.InventoryHolder;

/** One flat world: bedrock at y 0, dirt up to y 63, air above, unless a block was set. */
public class StandInWorld implements World {
	private final String name;
	private final Map<List<Integer>, Material> types = new HashMap<>();
	final Map<List<Integer>, String[]> signLines = new HashMap<>();

	StandInWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public StandInBlock getBlockAt(int x, int y, int z) {
		return new StandInBlock(x, y, z);
	}

	static boolean isSign(Material type) {
		return type == Material.SIGN || type == Material.SIGN_POST || type == Material.WALL_SIGN;
	}

	/** A block of the world: its type and a sign's lines are kept by the world. */
	final class StandInBlock implements Block {
		private final int x, y, z;

		StandInBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		List<Integer> key() {
			return Arrays.asList(x, y, z);
		}

		@Override
		public Material getType() {
			Material type = types.get(key());
			return type != null ? type : y == 0 ? Material.BEDROCK : y > 0 && y <= 63 ? Material.DIRT : Material.AIR;
		}

		@Override
		public void setType(Material type) {
			types.put(key(), type);
			if (!isSign(type)) {
				signLines.remove(key());
			}
		}

		@Override
		public Location getLocation() {
			return new Location(StandInWorld.this, x, y, z);
		}

		/** A snapshot: a sign's state holds a copy of its 4 lines; a chest's state is an InventoryHolder. */
		@Override
		public BlockState getState() {
			Material type = getType();
			if (isSign(type)) {
				String[] stored = signLines.get(key());
				String[] lines = stored == null ? new String[] { "", "", "", "" } : stored.clone();
				return new Sign() {
					@Override
					public Location getLocation() {
						return StandInBlock.this.getLocation();
					}

					@Override
					public String getLine(int index) {
						return lines[index];
					}

					@Override
					public void setLine(int index, String line) {
						lines[index] = line;
					}

					@Override
					public boolean update() {
						// Writes the lines even if the block is no longer a sign; Bukkit's update
						// returns false and writes nothing then.
						signLines.put(key(), lines.clone());
						return true;
					}
				};
			}
			if (type == Material.CHEST) {
				return new ChestState(getLocation());
			}
			return this::getLocation;
		}
	}

	private static final class ChestState implements BlockState, InventoryHolder {
		private final Location location;

		ChestState(Location location) {
			this.location = location;
		}

		@Override
		public Location getLocation() {
			return location;
		}
	}
}
