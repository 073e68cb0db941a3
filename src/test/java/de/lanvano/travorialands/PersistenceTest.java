/*
 * Checks saving on stop and loading on start, across two servers in one test that share the data
 * directory: ids, owners, prices, heights, region settings, sales and permissions must come back.
 * It also covers saves made unreadable by hand, which must be set aside and replaced by empty
 * data, and a server without an economy, which must leave the saves as they are.
 */
package de.lanvano.travorialands;

import static de.lanvano.travorialands.Play.says;
import static de.lanvano.travorialands.Play.saysNot;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Lands, regions and users' permissions are saved when the server stops and loaded when it starts. */
public class PersistenceTest {

	@Before
	public void clean() throws Exception {
		Play.clean();
	}

	@Test
	public void landsRegionsAndPermissionsSurviveARestart() throws Exception {
		// Town covers 0..29, costs 300 and holds land 0. Land 1 at 40..49 lies outside Town, with
		// height 12 and price 150, so its top is 63 + 12 = 75. Bob buys the region, sets its edge
		// size, starts a sale of 10 off, buys land 1 and gives Dan container.
		final String first = Play.once("join Admin op", "join Bob", "join Dan", "join Eve", "money Bob 5000", "Admin hold wood_spade",
				"Admin left 0 63 0", "Admin right 29 63 29", "Admin /tlr create Town 300", "Admin left 1 63 1",
				"Admin right 10 63 10", "Admin /tll create", "Admin left 40 63 40", "Admin right 49 63 49",
				"Admin /tll create 12 150", "Bob /tlr buy", "Bob /tlr config minimumLandEdgeSize 3", "Bob /tlr startSale 3 abs 10",
				"Bob tp 45 64 45", "Bob /tll buy", "Bob /tll addPermission Dan container", "stop");
		says(first, "[INFO] [LanvanoLands] No saves found.");
		// Eve did nothing, yet she still has an empty entry in users.yml.
		assertTrue(Play.data("users.yml"), Play.data("users.yml").contains("Eve: {}"));
		// The new land and region get ids 2 and 1, so the next ids are restored too and 0 is not
		// reused.
		final String out = Play.once("join Admin op", "join Bob", "join Dan", "join Eve", "Admin /tll info 0", "Admin /tll info 1",
				"Admin /tlr info 0", "Bob /tlr config", "Bob place 45 64 45 CHEST", "Dan right 45 64 45", "Eve right 45 64 45",
				"Admin hold wood_spade", "Admin left 60 63 60", "Admin right 69 63 69", "Admin /tll create", "Admin /tll info 2",
				"Admin left 100 63 100", "Admin right 129 63 129", "Admin /tlr create Village", "Admin /tlr info 1");
		saysNot(out, "[INFO] [LanvanoLands] No saves found.");
		says(out, "[Admin] Land 0", "[Admin] From world[1, 0, 1] to world[10, 73, 10]", "[Admin] Owner: ", "[Admin] Price: 100.0",
				"[Admin] Land 1", "[Admin] From world[40, 0, 40] to world[49, 75, 49]", "[Admin] Owner: Bob",
				"[Admin] Price: 150.0", "[Admin] Region 0: Town", "[Admin] From world[0, 0, 0] to world[29, 255, 29]",
				"[Admin] Price: 300.0", "[Admin] Sale: -10$", "[Bob] MinimumLandEdgeSize: 3",
				"> Dan right click on CHEST at 45 64 45: allowed", "> Eve right click on CHEST at 45 64 45: cancelled",
				"[Admin] Land 2", "[Admin] Region 1: Village");
	}

	@Test
	public void brokenSavesStartEmpty() throws Exception {
		Play.once("join Admin op", "Admin hold wood_spade", "Admin left 0 63 0", "Admin right 9 63 9", "Admin /tll create",
				"Admin /tll addPermission Dan build", "stop");
		// Unclosed brackets make both files unreadable YAML.
		Play.write("dataSave.yml", "nextID: [1\n");
		Play.write("users.yml", "Dan: {1: [BUILD]\n");
		final String out = Play.once("join Admin op", "Admin /tll info 0", "Admin hold wood_spade", "Admin left 20 63 20",
				"Admin right 29 63 29", "Admin /tll create", "Admin tp 25 64 25", "Admin /tll info", "stop");
		// The loaded land 0 is gone, and the next land takes id 0 again. The stop then writes
		// users.yml without Dan's BUILD, and the unreadable files are kept beside the new ones
		// with .broken added to their names.
		says(out, "[INFO] [LanvanoLands] ERROR: God dammit! Don't mess with saves!", "[Admin] There is no land with the id 0.",
				"[Admin] Land 0", "[Admin] From world[20, 0, 20] to world[29, 73, 29]");
		assertTrue(Play.data("users.yml"), !Play.data("users.yml").contains("BUILD"));
		assertTrue(Play.data("dataSave.yml.broken").contains("nextID: [1"));
		assertTrue(Play.data("users.yml.broken").contains("BUILD"));
	}

	@Test
	public void aServerWithoutVaultKeepsTheSaves() throws Exception {
		Play.once("join Admin op", "Admin hold wood_spade", "Admin left 0 63 0", "Admin right 9 63 9", "Admin /tll create", "stop");
		// Without Vault the plugin disables itself. Stopping that server must not overwrite the
		// saves, since land 0 is found on the next start.
		says(new Play(false).run("stop"), "[WARNING] [LanvanoLands] Did not find an economy supported by Vault. Disabling plugin.");
		says(Play.once("join Admin op", "Admin /tll info 0"), "[Admin] Land 0");
	}
}
