/*
 * Plays console scripts on fresh servers and checks the printed lines for lands: spade marks,
 * create and its limits, info, delete, buying, permissions, mark and fillAndFlatten, and the
 * protection of blocks and animals. The step before each test wipes the plugin's data, so no saves
 * are loaded and land ids start at 0. Tests that need state across steps keep one Play and call
 * run several times; each call returns only the output since the one before.
 */
package de.lanvano.travorialands;

import static de.lanvano.travorialands.Play.says;
import static de.lanvano.travorialands.Play.saysNot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Lands: marking, create, info, delete, buy, permissions, mark, fillAndFlatten and protection. */
public class LandTest {

	/** An admin, and land 0 from 0 0 0 to 9 73 9 (price 100, outside any region). */
	private static final String[] LAND = { "join Admin op", "Admin hold wood_spade", "Admin left 0 63 0", "Admin right 9 63 9",
			"Admin /tll create" };

	/**
	 * Runs before every test so that no lands, users or config from an earlier test are loaded;
	 * without it the ids and owners asserted below would depend on the order the tests run in.
	 */
	@Before
	public void clean() throws Exception {
		Play.clean();
	}

	@Test
	public void woodenSpadeMarksTwoPositions() throws Exception {
		// The right click at 3 63 3 comes before the spade is held, so it must not set position 2.
		// With the spade, the left and right clicks set positions 1 and 2, and the spade's right
		// click on the block is cancelled.
		final String out = Play.once("join Admin op", "Admin right 3 63 3", "Admin hold wood_spade", "Admin left 0 63 0",
				"Admin right 9 63 7");
		says(out, "[Admin] Position 1 set to world[0, 63, 0].", "[Admin] Position 2 set to world[9, 63, 7].",
				"[Admin] Marked area: 9 x 7", "> Admin right click on DIRT at 9 63 7: cancelled");
		saysNot(out, "[Admin] Position 2 set to world[3, 63, 3].");
		// The area is the difference of the corners, 9 - 0 by 7 - 0. It is printed exactly once,
		// so the left click alone prints no area.
		assertEquals(1, Play.count(out, "[Admin] Marked area: 9 x 7"));
	}

	@Test
	public void landIsCreatedShownAndBought() throws Exception {
		// One server for the whole test, so the land created by the first run is still there for
		// the later runs.
		final Play play = new Play();
		says(play.run(LAND), "[Admin] The land was created.");
		// Bob gets 150 and buys at 100, so his balance ends at 50.0. The [TLLand] sign on the
		// land's corner is expected to be AIR after the wait, and a second buy finds the land
		// owned.
		final String out = play.run("Admin sign 9 64 9 [TLLand]|||", "join Bob", "money Bob 150", "Bob tp 5 64 5", "Bob /tll info",
				"Bob /tll buy", "wait 5", "Bob /tll info 0", "balance Bob", "block 9 64 9", "Bob /tll buy");
		// The land spans y 0 to 73: the top is the marked y 63 plus 10. An empty Owner line means
		// nobody owns the land.
		says(out, "[Bob] Land 0", "[Bob] From world[0, 0, 0] to world[9, 73, 9]", "[Bob] Owner: ", "[Bob] Price: 100.0",
				"[Bob] You bought this land for 100.0.", "[Bob] Owner: Bob", "> balance of Bob: 50.0", "> block 9 64 9: AIR",
				"[Bob] This land is already owned.");
		// After the delete and a create from the same marks, Dan, who was given no money, is
		// refused for lack of money rather than told the land is owned, so the new land is
		// unowned; its bounds are unchanged.
		says(play.run("join Dan", "Dan tp 5 64 5", "Admin /tll delete", "Admin tp 5 64 5", "Admin /tll create",
				"Dan /tll buy", "Dan /tll info"), "[Dan] You do not have enough money.", "[Dan] From world[0, 0, 0] to world[9, 73, 9]");
	}

	@Test
	public void createIsRefusedBelowTheRulesAndWithoutPermission() throws Exception {
		// The refusals in order: create 9 is below the minimum build height, while create 10 50
		// passes. The same marks again and the wider -2..12 square both overlap land 0. The 20..23
		// by 20..30 marks have an edge that is too short. Bob, who is not op, is refused with or
		// without an argument.
		final String out = Play.once(LAND[0], LAND[1], LAND[2], LAND[3], "Admin /tll create 9", "Admin /tll create 10 50",
				"Admin /tll create", "Admin left -2 63 -2", "Admin right 12 63 12", "Admin /tll create", "Admin left 20 63 20",
				"Admin right 23 63 30", "Admin /tll create", "join Bob",
				"Bob hold wood_spade", "Bob left 40 63 40", "Bob right 49 63 49", "Bob /tll create", "Bob /tll create x");
		says(out, "[Admin] The build height is below the minimum build height.", "[Admin] The land was created.",
				"[Admin] The land would overlap another land.", "[Admin] An edge is shorter than the minimum edge size.",
				"[Bob] You are not allowed to do that.");
		// Only create 10 50 succeeds among the Admin attempts, and exactly two overlaps are
		// reported.
		assertEquals(1, Play.count(out, "[Admin] The land was created."));
		assertEquals(2, Play.count(out, "[Admin] The land would overlap another land."));
	}

	@Test
	public void infoAnswersWhenThereIsNoLand() throws Exception {
		// Covers the three ways info fails: no land under the player, an unused id, and an
		// argument that is not a number.
		final String out = Play.once("join Bob", "Bob /tll info", "Bob /tll info 7", "Bob /tll info seven");
		says(out, "[Bob] There is no land at your position.", "[Bob] There is no land with the id 7.", "[Bob] That is not an id.");
	}

	@Test
	public void landCreatedWhereSomebodyLookedIsFound() throws Exception {
		final Play play = new Play();
		// Bob asks at 5 64 5 before any land exists. The same question after LAND must find land
		// 0, so the earlier miss must not hide the new land.
		says(play.run("join Bob", "Bob tp 5 64 5", "Bob /tll info"), "[Bob] There is no land at your position.");
		play.run(LAND);
		says(play.run("Bob /tll info"), "[Bob] Land 0");
	}

	@Test
	public void deletedLandIsGoneWithItsPermissions() throws Exception {
		// Dan has not joined when he is given a permission. Bob, neither owner nor op, cannot
		// delete. After the Admin deletes, the land is unknown both by position and to the console
		// by id, and stop makes the plugin write its files.
		final String out = Play.once(LAND[0], LAND[1], LAND[2], LAND[3], LAND[4], "Admin /tll addPermission Dan container",
				"join Bob", "Bob tp 5 64 5", "Bob /tll delete", "Admin tp 5 64 5", "Admin /tll delete", "Admin /tll info",
				"console /tll info 0", "stop");
		says(out, "[Bob] You are not allowed to do that.", "[Admin] The land was deleted.",
				"[Admin] There is no land at your position.", "[console] There is no land with the id 0.");
		// Dan's entry stays in users.yml after the stop, but as an empty map: his permission on
		// the deleted land is gone.
		assertTrue(Play.data("users.yml"), Play.data("users.yml").contains("Dan: {}"));
	}

	@Test
	public void permissionsOpenChestsAndBlocks() throws Exception {
		// The order matters. Dan cannot grant himself a permission. Before any grant, both his
		// chest and his dirt clicks are cancelled; after container and interact are granted, both
		// are allowed; after container is removed, the chest is cancelled again. owner is not a
		// valid permission, and a missing permission is a wrong argument count. The op Admin's own
		// chest click is allowed.
		final String out = Play.once(LAND[0], LAND[1], LAND[2], LAND[3], LAND[4], "Admin place 5 64 5 CHEST", "join Dan",
				"Dan /tll addPermission Dan container", "Dan right 5 64 5", "Dan right 6 63 6", "Admin /tll addPermission Dan container",
				"Admin /tll addPermission Dan interact", "Dan right 5 64 5", "Dan right 6 63 6",
				"Admin /tll removePermission Dan container", "Dan right 5 64 5", "Admin /tll addPermission Dan owner",
				"Admin /tll addPermission Dan", "Admin right 5 64 5");
		says(out, "> Dan right click on CHEST at 5 64 5: allowed", "> Dan right click on DIRT at 6 63 6: allowed",
				"[Admin] That is not a permission: container, interact, build or friend.",
				"[Admin] Wrong number of arguments.", "> Admin right click on CHEST at 5 64 5: allowed",
				"[Dan] You are not allowed to do that.");
		// There are two chest refusals: one before the grants and one after container is removed.
		assertEquals(2, Play.count(out, "> Dan right click on CHEST at 5 64 5: cancelled"));
		assertEquals(2, Play.count(out, "[Dan] You may not open containers on this land."));
		says(out, "[Dan] You may not use this on this land.", "> Dan right click on DIRT at 6 63 6: cancelled");
	}

	@Test
	public void markSetsTorchesAndFillAndFlattenLevelsTheLand() throws Exception {
		// With true as the third create argument, torches are expected along the edges at once (0
		// 64 0 and 9 64 4, but not at the inside 5 64 5). fillAndFlatten, with the Admin standing
		// at y 60, leaves AIR at 70, 63 and 60, keeps DIRT at 59 and leaves 10 63 10, just outside
		// the land, as DIRT. mark then puts a torch at the new ground level, 60.
		final String out = Play.once(LAND[0], LAND[1], LAND[2], LAND[3], "Admin /tll create 10 100 true", "Admin tp 5 64 5",
				"block 0 64 0", "block 9 64 4", "block 5 64 5", "Admin place 5 70 5 STONE", "Admin tp 5 60 5",
				"Admin /tll fillAndFlatten", "block 5 70 5", "block 5 60 5", "block 5 59 5", "block 9 63 9", "block 10 63 10",
				"Admin /tll mark", "block 0 60 0", "join Bob", "Bob tp 5 64 5", "Bob /tll mark", "Bob /tll fillAndFlatten");
		says(out, "> block 0 64 0: TORCH", "> block 9 64 4: TORCH", "> block 5 64 5: AIR", "> block 5 70 5: AIR",
				"> block 5 60 5: AIR", "> block 5 59 5: DIRT", "> block 9 63 9: AIR", "> block 10 63 10: DIRT",
				"> block 0 60 0: TORCH");
		// Bob does not own the land, so both mark and fillAndFlatten are refused.
		assertEquals(2, Play.count(out, "[Bob] You are not allowed to do that."));
	}

	@Test
	public void landsAreProtected() throws Exception {
		// Bob buys the land. His break at y 80 and place at y 74 lie above the land's top of 73
		// and are cancelled, while the op Admin may do both. Dan is stopped at Bob's chest and
		// from hurting the cow and the tamed wolf on the land, but not the ocelot or the cow at 30
		// 64 30 outside it. Shots with no player protect the pig but not the untamed wolf.
		final String out = Play.once(LAND[0], LAND[1], LAND[2], LAND[3], LAND[4], "join Bob", "money Bob 100",
				"Bob tp 5 64 5", "Bob /tll buy", "Bob place 5 64 5 CHEST", "Bob break 5 80 5", "Bob place 5 74 5 STONE",
				"Admin break 5 80 5", "Admin place 5 74 5 STONE", "join Dan", "Dan break 6 63 6", "Dan right 5 64 5",
				"Dan hit cow 3 64 3", "Dan hit wolf tamed 3 64 3", "Dan hit ocelot 3 64 3", "Dan hit cow 30 64 30",
				"shoot pig 3 64 3", "shoot wolf 3 64 3", "shoot sheep 30 64 30");
		says(out, "> Bob place CHEST at 5 64 5: allowed", "> Bob break AIR at 5 80 5: cancelled",
				"> Bob place STONE at 5 74 5: cancelled", "> Admin break AIR at 5 80 5: allowed",
				"> Admin place STONE at 5 74 5: allowed", "> Dan break DIRT at 6 63 6: allowed",
				"> Dan right click on CHEST at 5 64 5: cancelled", "> Dan damage to COW at 3 64 3: cancelled",
				"> Dan damage to tamed WOLF at 3 64 3: cancelled", "> Dan damage to OCELOT at 3 64 3: allowed",
				"> Dan damage to COW at 30 64 30: allowed", "> shoot damage to PIG at 3 64 3: cancelled",
				"> shoot damage to WOLF at 3 64 3: allowed", "> shoot damage to SHEEP at 30 64 30: allowed");
		// One message for each of Bob's cancelled builds, at y 80 and at y 74.
		assertEquals(2, Play.count(out, "[Bob] You cannot build here."));
		// One message for the cow and one for the tamed wolf; the allowed hits print none.
		assertEquals(2, Play.count(out, "[Dan] You may not hurt animals on this land."));
	}
}
