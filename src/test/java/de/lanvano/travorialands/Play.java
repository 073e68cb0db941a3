package de.lanvano.travorialands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Console;
import standin.StandInServer;

/**
 * Starts the stand-in server, which loads the plugin from target/classes as a
 * server loads it, and plays console lines on it (see README.md); the tests
 * run in target/server, where the plugin keeps its data in plugins/.
 */
final class Play {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	private final Console console;

	/**
	 * Offset into bytes up to which run has already returned the output.
	 */
	private int read = 0;

	/** Deletes the plugin's data: the next start is a first start. */
	static void clean() throws IOException {
		delete(new File("plugins"));
	}

	static String data(final String file) throws IOException {
		return new String(Files.readAllBytes(new File("plugins/LanvanoLands", file).toPath()), StandardCharsets.UTF_8);
	}

	static void write(final String file, final String text) throws IOException {
		Files.write(new File("plugins/LanvanoLands", file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts a server and plays the lines: what was printed since the start. */
	static String once(final String... lines) throws Exception {
		return new Play().run(lines);
	}

	Play() throws Exception {
		this(true);
	}

	/** A server with or without Vault's economy. */
	Play(final boolean vault) throws Exception {
		final StandInServer server = new StandInServer(new PrintStream(this.bytes, true, "UTF-8"));
		server.vault = vault;
		// Relative to target/server, this is target/classes.
		server.start(new File("../classes"));
		this.console = new Console(server);
	}

	/**
	 * Plays the lines and returns what was printed since the last call; fails
	 * when the plugin threw in a command, an event or a task.
	 */
	String run(final String... lines) throws Exception {
		for (final String line : lines) {
			this.console.handle(line);
		}
		final byte[] all = this.bytes.toByteArray();
		final String out = new String(all, this.read, all.length - this.read, StandardCharsets.UTF_8);
		this.read = all.length;
		for (final String fault : new String[] { "internal error", "generated an exception", "Could not pass event", "Error occurred" }) {
			assertFalse(out, out.contains(fault));
		}
		return out;
	}

	/** How often the whole line was printed. */
	static int count(final String out, final String line) {
		int count = 0;
		// Only whole lines count, so a line that merely contains another is not counted.
		for (final String printed : out.split("\n")) {
			count += printed.equals(line) ? 1 : 0;
		}
		return count;
	}

	/** Each line was printed, as a whole line. */
	static void says(final String out, final String... lines) {
		for (final String line : lines) {
			assertFalse("missing: " + line + "\n" + out, count(out, line) == 0);
		}
	}

	static void saysNot(final String out, final String... lines) {
		for (final String line : lines) {
			assertEquals("printed: " + line + "\n" + out, 0, count(out, line));
		}
	}

	private static void delete(final File file) {
		final File[] children = file.listFiles();
		// listFiles gives null for a missing path or a plain file, so clean also works before the
		// first start.
		for (final File child : children == null ? new File[0] : children) {
			delete(child);
		}
		file.delete();
	}

}
