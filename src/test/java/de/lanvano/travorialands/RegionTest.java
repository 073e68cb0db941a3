/*
 * Plays region scripts on fresh servers: creating and refusing regions, info and delete, buying by
 * command and by sign, an owner's settings for the lands inside, sales that cut land prices for a
 * number of purchases, messages on entering and leaving, and the checks made when sell signs are
 * written. Most tests play TOWN and then LANDS. Town's area holds both lands, so their prices and
 * rules come from the region.
 */
package de.lanvano.travorialands;

import static de.lanvano.travorialands.Play.count;
import static de.lanvano.travorialands.Play.says;
import static de.lanvano.travorialands.Play.saysNot;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Regions: create, info, delete, buy, config, sales, entering and leaving, and sell signs. */
public class RegionTest {

	/** An admin holding a wooden spade, and region 0 "Town" from 0 0 to 29 29, price 300. */
	private static final String[] TOWN = { "join Admin op", "Admin hold wood_spade", "Admin left 0 63 0", "Admin right 29 63 29",
			"Admin /tlr create Town 300" };

	/** Land 0 from 2 2 to 11 11 and land 1 from 14 14 to 23 23 in Town, price 100. */
	private static final String[] LANDS = { "Admin left 2 63 2", "Admin right 11 63 11", "Admin /tll create",
			"Admin left 14 63 14", "Admin right 23 63 23", "Admin /tll create" };

	/**
	 * Clears the saves so that region and land ids start at 0 in every test.
	 */
	@Before
	public void clean() throws Exception {
		Play.clean();
	}

	@Test
	public void regionIsCreatedShownAndDeletedKeepingItsLands() throws Exception {
		// One server for the whole test, so Town and its lands stay for the later runs.
		final Play play = new Play();
		says(play.run(TOWN), "[Admin] The region was created.");
		play.run(LANDS);
		final String out = play.run("Admin /tlr info", "console /tlr info 0", "Admin /tlr info 4", "Admin /tlr info x",
				"Admin /tlr delete", "Admin /tlr info", "Admin tp 5 64 5", "Admin /tll info");
		// A region spans the full height, 0 to 255, whatever y the marks have. After the region is
		// deleted, land 0 at 5 64 5 is still found.
		says(out, "[Admin] Region 0: Town", "[Admin] From world[0, 0, 0] to world[29, 255, 29]", "[Admin] Owner: ",
				"[Admin] Price: 300.0", "[console] Region 0: Town", "[Admin] There is no region with the id 4.",
				"[Admin] That is not an id.", "[Admin] The region was deleted.", "[Admin] There is no region at your position.",
				"[Admin] Land 0");
		// With no sale, info must not print the Sale line with its @SALE text unreplaced.
		saysNot(out, "[Admin] Sale: @SALE");
	}

	@Test
	public void createIsRefused() throws Exception {
		// TOWN[4] is left out, so Town does not exist yet. In order: a create without a name is a
		// wrong argument count; Op is op but has marked nothing; Bob is not op; Town is then
		// created from the marks; the 10..50 and -10..40 squares overlap it; the 100..108 by
		// 100..120 marks have an edge that is too short.
		final String out = Play.once(TOWN[0], TOWN[1], TOWN[2], TOWN[3], "Admin /tlr create", "join Op op", "Op /tlr create Village",
				"join Bob", "Bob /tlr create Village", "Admin /tlr create Town", "Admin left 10 63 10", "Admin right 50 63 50",
				"Admin /tlr create Big", "Admin left -10 63 -10", "Admin right 40 63 40", "Admin /tlr create Bigger",
				"Admin left 100 63 100", "Admin right 108 63 120", "Admin /tlr create Small");
		says(out, "[Admin] Wrong number of arguments.", "[Op] Mark two positions with a wooden spade first.",
				"[Bob] You are not allowed to do that.", "[Admin] The region would overlap another region.",
				"[Admin] An edge is shorter than the minimum edge size.");
		assertEquals(2, count(out, "[Admin] The region would overlap another region."));
	}

	@Test
	public void regionIsBought() throws Exception {
		// Bob has 1000 - 300 = 700 left after buying the region, and the sign on its corner is AIR
		// after the wait. Village costs 5000, more than he has. At 500 64 500 there is no region,
		// for both buy and info.
		final String out = Play.once(TOWN[0], TOWN[1], TOWN[2], TOWN[3], TOWN[4], "Admin sign 29 64 29 [TLRegion]|||", "join Bob",
				"money Bob 1000", "Bob /tlr buy", "wait 30", "block 29 64 29", "balance Bob", "Bob /tlr buy",
				"Admin left 100 63 100", "Admin right 129 63 129", "Admin /tlr create Village 5000", "Bob tp 110 64 110",
				"Bob /tlr buy", "Bob tp 500 64 500", "Bob /tlr buy", "Bob /tlr info");
		says(out, "[Bob] You bought this region for 300.0.", "> block 29 64 29: AIR", "> balance of Bob: 700.0",
				"[Bob] This region is already owned.", "[Bob] You do not have enough money.",
				"[Bob] There is no region at your position.");
		assertEquals(2, count(out, "[Bob] There is no region at your position."));
	}

	@Test
	public void ownerConfiguresTheLandsOfTheRegion() throws Exception {
		// Bob first sees the defaults: price 100, build height 10 and edge size 5. Three changes
		// succeed. size is not a key, high is not a number, and a key without a value is a wrong
		// argument count. Dan does not own the region.
		final String out = Play.once(TOWN[0], TOWN[1], TOWN[2], TOWN[3], TOWN[4], "join Bob", "money Bob 300", "Bob /tlr buy",
				"Bob /tlr config", "Bob /tlr config defaultLandPrice 40", "Bob /tlr config minimumBuildHeight 20",
				"Bob /tlr config minimumLandEdgeSize 3", "Bob /tlr config size 3", "Bob /tlr config minimumBuildHeight high",
				"Bob /tlr config minimumBuildHeight", "join Dan", "Dan /tlr config", "Bob /tlr config", "Bob hold wood_spade",
				"Bob left 2 63 2", "Bob right 5 63 5", "Bob /tll create", "Bob /tll create 15", "Bob tp 3 64 3", "Bob /tll info");
		// With the new settings Bob, who is not op, may create land 2..5 in his region (edge 5 - 2
		// = 3, now allowed). Its top of 83 is 63 + 20 and its price is the region's 40, while
		// create 15 is below the minimum of 20.
		says(out, "[Bob] DefaultLandPrice: 100.0", "[Bob] MinimumBuildHeight: 10", "[Bob] MinimumLandEdgeSize: 5",
				"[Bob] There is no setting with that key.", "[Bob] That value does not fit the setting.",
				"[Bob] Wrong number of arguments.", "[Dan] You are not the owner of this region.", "[Bob] DefaultLandPrice: 40.0",
				"[Bob] MinimumBuildHeight: 20", "[Bob] MinimumLandEdgeSize: 3", "[Bob] The land was created.",
				"[Bob] The build height is below the minimum build height.", "[Bob] From world[2, 0, 2] to world[5, 83, 5]",
				"[Bob] Price: 40.0");
		assertEquals(3, count(out, "[Bob] The setting was changed."));
	}

	@Test
	public void saleLowersLandPricesUntilItsLandsAreSold() throws Exception {
		final Play play = new Play();
		play.run(TOWN);
		play.run(LANDS);
		// startSale takes a number of lands, abs or perc, and an amount. half is not a type, and a
		// missing amount is a wrong argument count. A sale of 30 off two lands makes each cost 100
		// - 30 = 70, so Carl pays 140 and keeps 500 - 140 = 360. The first buy leaves 1 land and
		// the second ends the sale. Dan stands on a land but quits before the buys.
		final String out = play.run("join Bob", "money Bob 300", "Bob /tlr buy", "Bob /tlr stopSale", "Bob /tlr startSale 2 half 5",
				"Bob /tlr startSale 2", "Bob /tlr startSale 2 abs 30", "Bob /tlr startSale 1 perc 10", "join Dan",
				"Dan /tlr startSale 1 abs 1", "Dan /tlr stopSale", "Admin /tlr info", "join Carl", "money Carl 500", "Carl tp 5 64 5",
				"Dan tp 6 64 6", "wait 20", "quit Dan", "Carl /tll buy", "Carl tp 20 64 20", "Carl /tll buy", "balance Carl",
				"Admin /tlr info", "Bob /tlr startSale 5 perc 50", "Bob /tlr stopSale");
		says(out, "[Bob] This region has no sale.", "[Bob] The sale type is abs or perc.", "[Bob] Wrong number of arguments.",
				"[Bob] The sale was started.", "[Bob] This region already has a sale.", "[Admin] Sale: -30$",
				"[Carl] Welcome to Town, Carl!", "[Carl] Sale on lands here: -30$", "[Carl] A land was sold in the sale, 1 left.",
				"[Carl] The sale in this region has ended.", "> balance of Carl: 360.0", "[Bob] The sale was stopped.");
		assertEquals(2, count(out, "[Dan] You are not the owner of this region."));
		assertEquals(2, count(out, "[Carl] You bought this land for 70.0."));
		// The second info comes after the sale has ended, so the Sale line is printed only once.
		assertEquals(1, count(out, "[Admin] Sale: -30$"));
		// Dan quit before the first sale, so he is not told of it.
		saysNot(out, "[Dan] A land was sold in the sale, 1 left.");
	}

	@Test
	public void playersAreToldWhenTheyEnterAndLeave() throws Exception {
		// Dan enters Town at 5 64 5, moves inside it to 6 64 6 and leaves to 100 64 100, with a
		// wait after each teleport.
		final String out = Play.once(TOWN[0], TOWN[1], TOWN[2], TOWN[3], TOWN[4], "join Dan", "Dan tp 100 64 100", "wait 20",
				"Dan tp 5 64 5", "wait 20", "Dan tp 6 64 6", "wait 20", "Dan tp 100 64 100", "wait 20");
		says(out, "[Dan] Welcome to Town, Dan!", "[Dan] Goodbye Dan, you left Town.");
		// Moving inside the region must not greet him a second time.
		assertEquals(1, count(out, "[Dan] Welcome to Town, Dan!"));
		// Town has no sale, so no sale line may appear, least of all with its placeholder.
		saysNot(out, "[Dan] Sale on lands here: @SALE");
	}

	@Test
	public void sellSignsSellLandsAndRegions() throws Exception {
		final Play play = new Play();
		play.run(TOWN);
		play.run(LANDS);
		// Signs are rewritten with the property's price and the tag in its usual case, even when
		// it is typed as [tlregion]. The first click asks for a second, which buys, and the sign
		// of a bought property is AIR after the wait. Bob then sells land 0 through his own sign
		// at 250. Carl buys it and Town, and Carl's 50 percent sale makes land 1 cost 50.
		final String out = play.run("Admin sign 11 64 11 [TLLand]|||", "Admin sign 29 64 0 [tlregion]|||", "join Bob",
				"money Bob 1000", "Bob right 11 64 11", "Bob right 11 64 11", "wait 5", "block 11 64 11",
				"Bob sign 3 64 3 [TLLand]|250||", "join Carl", "money Carl 1000", "Carl right 3 64 3", "Carl right 3 64 3",
				"Carl right 29 64 0", "Carl right 29 64 0", "wait 30", "block 29 64 0", "Carl /tlr startSale 1 perc 50",
				"Admin sign 20 64 20 [TLLand]|||", "Bob right 20 64 20", "Bob right 20 64 20", "balance Bob", "balance Carl");
		// Balances: Bob 1000 - 100 - 50 = 850, Carl 1000 - 250 - 300 = 450.
		says(out, "> sign at 11 64 11 reads [TLLand]|100.0||", "> sign at 29 64 0 reads [TLRegion]|300.0||",
				"[Bob] Click the sign again to buy.", "[Bob] You bought this land for 100.0.", "> block 11 64 11: AIR",
				"> sign at 3 64 3 reads [TLLand]|250||", "[Carl] You bought this land for 250.0.",
				"[Carl] You bought this region for 300.0.", "> block 29 64 0: AIR", "[Bob] You bought this land for 50.0.",
				"> balance of Bob: 850.0", "> balance of Carl: 450.0");
	}

	@Test
	public void sellSignsAreRefused() throws Exception {
		// Each sign is checked when it is written. 50 64 50 and 50 64 51 are on no land and in no
		// region. Dan's x after the tag gives no sell sign. Dan owns neither land 0 nor Town at
		// first. -5 and abc are not prices. With allowSellingOwnedLand false, Dan's own land may
		// not be sold, while the unowned land 1 still may. With allowSellingEmptyRegion false, the
		// unowned Town may not be sold, but once Dan buys it his region sign passes.
		final String out = Play.once(TOWN[0], TOWN[1], TOWN[2], TOWN[3], TOWN[4], LANDS[0], LANDS[1], LANDS[2], LANDS[3],
				LANDS[4], LANDS[5], "Admin sign 50 64 50 [TLLand]|||", "Admin sign 50 64 51 [TLRegion]|||", "join Dan",
				"Dan sign 20 64 20 [TLLand]x|1||", "Dan right 20 64 20", "Dan right 20 64 20", "Dan sign 3 64 3 [TLLand]|||",
				"Dan sign 4 64 4 [TLRegion]|||", "Admin /tll addPermission Dan friend", "money Dan 100", "Dan tp 5 64 5",
				"Dan /tll buy", "Dan sign 5 64 5 [TLLand]|-5||", "Dan sign 6 64 6 [TLLand]|abc||",
				"Admin /tl config allowSellingOwnedLand false", "Dan sign 7 64 7 [TLLand]|||",
				"Admin sign 20 64 21 [TLLand]|||", "Admin /tl config allowSellingEmptyRegion false", "Admin sign 1 64 1 [TLRegion]|||",
				"money Dan 300", "Dan /tlr buy", "Dan sign 8 64 8 [TLRegion]|||", "block 7 64 7");
		says(out, "[Admin] This sign does not stand on a land.", "[Admin] This sign does not stand in a region.",
				"[Dan] You bought this land for 100.0.", "[Dan] Selling lands is not allowed.",
				"[Admin] Selling regions is not allowed.", "> block 7 64 7: AIR", "> sign at 20 64 21 reads [TLLand]|100.0||",
				"> sign at 8 64 8 reads [TLRegion]|300.0||");
		// Clicks on the sign with text after [TLLand] are not treated as a sale.
		saysNot(out, "[Dan] Click the sign again to buy.");
		// One refusal for land 0 and one for Town, which Dan does not own at that point.
		assertEquals(2, count(out, "[Dan] You may not sell this property."));
		assertEquals(2, count(out, "[Dan] That is not a number or not a valid price."));
		// Every refused sign event is cancelled, and the refused sign at 7 64 7 is expected to be
		// AIR.
		says(out, "> Admin sign at 50 64 50: cancelled", "> Admin sign at 50 64 51: cancelled", "> Dan sign at 3 64 3: cancelled",
				"> Dan sign at 4 64 4: cancelled", "> Dan sign at 5 64 5: cancelled", "> Dan sign at 6 64 6: cancelled",
				"> Dan sign at 7 64 7: cancelled");
	}
}
