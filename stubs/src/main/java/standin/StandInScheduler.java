/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Runs the scheduled tasks at ticks, on the server's thread. */
public class StandInScheduler implements BukkitScheduler {
	private final StandInServer server;
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	StandInScheduler(StandInServer server) {
		this.server = server;
	}

	private final class Task implements BukkitTask {
		private final Runnable runnable;
		private final long period;
		private long nextRun;
		private boolean cancelled;

		Task(Runnable runnable, long delay, long period) {
			this.runnable = runnable;
			this.nextRun = currentTick + Math.max(1, delay);
			this.period = period;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		// Runs once on the server's thread at the next tick, unlike Bukkit, which runs
		// asynchronous tasks on a separate thread; the asynchronous timer below also runs on this
		// thread.
		return schedule(task, 0, -1);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(1, period));
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(1, period));
	}

	private Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, delay, period);
		tasks.add(task);
		return task;
	}

	void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.cancelled || task.nextRun > currentTick) {
				continue;
			}
			try {
				task.runnable.run();
			} catch (Throwable e) {
				server.logger.log(Level.WARNING, "A task generated an exception", e);
			}
			if (task.period < 0) {
				task.cancelled = true;
			}
			task.nextRun = currentTick + task.period;
		}
		tasks.removeIf(task -> task.cancelled);
	}

	void cancelAll() {
		tasks.clear();
	}
}
