/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server's console: one action a line (see README.md), then one tick. Start:
 * java -jar stubs/target/standin-server.jar target/LanvanoLands.jar
 */
public class Console {
	private final StandInServer server;
	private boolean stopped;

	public Console(StandInServer server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		server.start(new File(args.length > 0 ? args[0] : "target/LanvanoLands.jar"));
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !console.stopped && (line = in.readLine()) != null;) {
			console.handle(line);
		}
		if (!console.stopped) {
			console.handle("stop");
		}
	}

	/** Carries out one line, then runs one tick; blank lines and # comments are skipped. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#") || stopped) {
			return;
		}
		try {
			act(line.trim(), words);
		} catch (RuntimeException e) {
			server.print("> cannot do '" + line + "': " + e);
		}
		if (!stopped) {
			server.tick();
		}
	}

	private void act(String line, String[] w) {
		switch (w[0]) {
		case "join":
			join(w[1], w.length > 2 && w[2].equals("op"));
			return;
		case "quit":
			server.pluginManager.callEvent(new PlayerQuitEvent(player(w[1])));
			server.players.remove(w[1]);
			server.print("> " + w[1] + " left");
			return;
		case "perm":
			player(w[1]).permissions.add(w[2].toLowerCase());
			server.print("> " + w[1] + " has permission " + w[2]);
			return;
		case "money":
			server.economy.depositPlayer(w[1], Double.parseDouble(w[2]));
			// and shows the balance
		case "balance":
			server.print("> balance of " + w[1] + ": " + server.economy.getBalance(w[1]));
			return;
		case "console":
			server.dispatchCommand(server.console, line.substring(line.indexOf('/') + 1));
			return;
		case "shoot":
			damage(null, w, 1);
			return;
		case "block":
			StandInWorld.StandInBlock block = block(w, 1);
			String[] lines = server.world.signLines.get(block.key());
			server.print("> block " + w[1] + " " + w[2] + " " + w[3] + ": " + block.getType()
					+ (lines == null ? "" : " " + String.join("|", lines)));
			return;
		case "wait":
			for (int tick = 1; tick < Integer.parseInt(w[1]); tick++) {
				server.tick();
			}
			return;
		case "stop":
			server.stop();
			stopped = true;
			return;
		}
		StandInPlayer player = player(w[0]);
		if (w[1].startsWith("/")) {
			server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
			return;
		}
		switch (w[1]) {
		case "tp":
			player.location = location(w, 2);
			server.print("> " + w[0] + " is at " + w[2] + " " + w[3] + " " + w[4]);
			return;
		case "hold":
			player.itemInHand = new ItemStack(Material.valueOf(w[2].toUpperCase()));
			server.print("> " + w[0] + " holds " + w[2]);
			return;
		case "left":
		case "right":
			StandInWorld.StandInBlock clicked = block(w, 2);
			report(w, w[1] + " click on " + clicked.getType() + at(w, 2), new PlayerInteractEvent(player,
					w[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, player.itemInHand, clicked));
			return;
		case "break":
			StandInWorld.StandInBlock broken = block(w, 2);
			String type = broken.getType().toString();
			if (!report(w, "break " + type + at(w, 2), new BlockBreakEvent(broken, player))) {
				broken.setType(Material.AIR);
			}
			return;
		case "place":
			StandInWorld.StandInBlock placed = block(w, 2);
			if (!report(w, "place " + w[5] + at(w, 2), new BlockPlaceEvent(placed, player))) {
				placed.setType(Material.valueOf(w[5].toUpperCase()));
			}
			return;
		case "sign":
			sign(player, line.split("\\s+", 6));
			return;
		case "hit":
			damage(player, w, 2);
			return;
		default:
			throw new IllegalArgumentException("unknown action");
		}
	}

	private void join(String name, boolean op) {
		StandInPlayer player = new StandInPlayer(server, name, new Location(server.world, 0, 64, 0), op);
		// A Bukkit server keeps a player out when the login event is disallowed; here the player
		// is added whatever the handlers did.
		server.pluginManager.callEvent(new PlayerLoginEvent(player));
		server.players.put(name, player);
		server.print("> " + name + " joined" + (op ? " as op" : "") + " at 0 64 0");
	}

	/** Places a sign post and fires SignChangeEvent; a cancelled event leaves no sign. */
	private void sign(StandInPlayer player, String[] w) {
		StandInWorld.StandInBlock block = block(w, 2);
		Material before = block.getType();
		block.setType(Material.SIGN_POST);
		String[] lines = Arrays.copyOf((w.length > 5 ? w[5] : "").split("\\|", -1), 4);
		for (int i = 0; i < lines.length; i++) {
			lines[i] = lines[i] == null ? "" : lines[i];
		}
		if (report(w, "sign" + at(w, 2), new SignChangeEvent(block, player, lines))) {
			block.setType(before);
		} else {
			server.world.signLines.put(block.key(), lines);
			server.print("> sign at " + w[2] + " " + w[3] + " " + w[4] + " reads " + String.join("|", lines));
		}
	}

	/** A player's hit (damager given) or a projectile: ENTITY [tamed] X Y Z from w[at]. */
	private void damage(StandInPlayer damager, String[] w, int at) {
		boolean tamed = w[at + 1].equals("tamed");
		StandInEntity entity = new StandInEntity(EntityType.valueOf(w[at].toUpperCase()), location(w, at + (tamed ? 2 : 1)), tamed);
		// A projectile hit is a plain EntityDamageEvent with cause PROJECTILE here, while a Bukkit
		// server fires EntityDamageByEntityEvent with the projectile as the damager.
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(entity, DamageCause.PROJECTILE)
				: new EntityDamageByEntityEvent(damager, entity, DamageCause.ENTITY_ATTACK);
		report(w, "damage to " + (tamed ? "tamed " : "") + entity.getType() + at(w, at + (tamed ? 2 : 1)), event);
	}

	/** Calls the event and prints whether it was cancelled; returns that. */
	private boolean report(String[] w, String what, Event event) {
		server.pluginManager.callEvent(event);
		boolean cancelled = ((Cancellable) event).isCancelled();
		server.print("> " + w[0] + " " + what + ": " + (cancelled ? "cancelled" : "allowed"));
		return cancelled;
	}

	private static String at(String[] w, int at) {
		return " at " + w[at] + " " + w[at + 1] + " " + w[at + 2];
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = server.players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Location location(String[] w, int at) {
		return new Location(server.world, Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]));
	}

	private StandInWorld.StandInBlock block(String[] w, int at) {
		return server.world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}
}
