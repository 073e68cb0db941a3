package de.lanvano.travorialands.util;

import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.event.PlayerEnterRegionEvent;
import de.lanvano.travorialands.event.PlayerLeaveRegionEvent;
import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.properties.regions.Region;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Periodically checks whether players entered or left a {@link Region}.
 * 
 */
public class CheckPlayerMovementRunnable extends BukkitRunnable {

	/**
	 * {@link Singleton} instance.
	 */
	private static CheckPlayerMovementRunnable instance = null;
	/**
	 * Running task schedule by {@link #start(JavaPlugin)}.
	 */
	private static BukkitTask task = null;

	/**
	 * Starts the {@link BukkitRunnable}.
	 * 
	 * @param plugin
	 *            the plugin
	 */
	public synchronized static void start(final JavaPlugin plugin) {

		// Three cases: nothing exists, so create and schedule; an instance exists without a task,
		// so reschedule it and keep its lastPosition; both exist, so only warn.
		if (CheckPlayerMovementRunnable.instance == null
				&& CheckPlayerMovementRunnable.task == null) {
			CheckPlayerMovementRunnable.instance = new CheckPlayerMovementRunnable();
			// Starts immediately and repeats every 20 ticks, which is once per second at the
			// normal 20 ticks per second. It runs off the main server thread.
			CheckPlayerMovementRunnable.task = CheckPlayerMovementRunnable.instance
					.runTaskTimerAsynchronously(plugin, 0,
							CheckPlayerMovementRunnable.PERIOD);
		} else if (CheckPlayerMovementRunnable.instance != null
				&& CheckPlayerMovementRunnable.task == null) {
			CheckPlayerMovementRunnable.task = CheckPlayerMovementRunnable.instance
					.runTaskTimerAsynchronously(plugin, 0,
							CheckPlayerMovementRunnable.PERIOD);
		} else {
			LanvanoLandsPlugin.logger
					.warning("CheckPlayerMovementRunner is already runnning.");
		}
	}

	/**
	 * Stops {@link CheckPlayerMovementRunnable#task}.
	 */
	public static void stop() {
		if (CheckPlayerMovementRunnable.task != null) {
			CheckPlayerMovementRunnable.task.cancel();
			CheckPlayerMovementRunnable.task = null;
		}
		// The instance is dropped as well, so the next start begins with no remembered positions.
		CheckPlayerMovementRunnable.instance = null;
	}

	/**
	 * Task period.
	 */
	private static final int PERIOD = 20;

	/**
	 * {@link HashMap}, containing last known {@link Location}s of all
	 * {@link Player}s.
	 */
	private final HashMap<Player, WorldLocation3> lastPosition;

	/**
	 * Constructor.
	 */
	private CheckPlayerMovementRunnable() {
		super();
		this.lastPosition = new HashMap<>();
	}

	@Override
	public void run() {

		for (final Player p : Bukkit.getServer().getOnlinePlayers()) {
			// store current position and get last position
			final WorldLocation3 newLocation = WorldLocation3.getWorldLocation3(p.getLocation());
			// put returns the previous entry, so oldLocation is null the first time a player is
			// seen.
			final WorldLocation3 oldLocation = this.lastPosition.put(p, newLocation);
			// check if the region changed since last position
			final Region oldRegion = DataStore.getInstance().getRegionAtLocation(oldLocation);
			final Region newRegion = DataStore.getInstance().getRegionAtLocation(newLocation);
			// Compares references, so this relies on the data store returning the same Region
			// instance for the same region.
			if (oldRegion == newRegion) {
				continue; // player is not on any region or the same region
			}
			if (oldRegion == null) {
				// player entered a region
				Bukkit.getPluginManager().callEvent(new PlayerEnterRegionEvent(p, newRegion));
			} else if (newRegion == null) {
				// player left the region
				Bukkit.getPluginManager().callEvent(new PlayerLeaveRegionEvent(p, oldRegion));
			} else {
				// player moved from one region to another
				Bukkit.getPluginManager().callEvent(new PlayerLeaveRegionEvent(p, oldRegion));
				// On a switch between regions, the leave event is always fired before the enter
				// event.
				Bukkit.getPluginManager().callEvent(new PlayerEnterRegionEvent(p, newRegion));
			}

		}
		// forget the players who left
		this.lastPosition.keySet().retainAll(Bukkit.getServer().getOnlinePlayers());
	}

}
