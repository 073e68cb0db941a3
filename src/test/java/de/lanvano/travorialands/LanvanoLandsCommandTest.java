/*
 * Runs the /tl command on fresh servers and checks its output: the plugin info and the help pages
 * shared by all commands, listing and changing the global settings and refusing bad changes, a
 * language missing from local.yml, and reloading a config.yml edited on disk. Each test starts
 * from deleted plugin data, so the settings begin at their defaults.
 */
package de.lanvano.travorialands;

import static de.lanvano.travorialands.Play.count;
import static de.lanvano.travorialands.Play.says;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The /tl command: info, help, the settings and reload. */
public class LanvanoLandsCommandTest {

	@Before
	public void clean() throws Exception {
		Play.clean();
	}

	@Test
	public void tlShowsInfoHelpAndSettingsAndChangesThem() throws Exception {
		// The help pages are shared: /tl help 3, /tll help 2 and /tlr ? 6 each show a page out of
		// 6, and page 6 is sell signs. Three settings are changed, and the last config lists the
		// new values.
		final String out = Play.once("join Admin op", "Admin /tl", "Admin /tl help 3", "Admin /tll help 2", "Admin /tlr ? 6",
				"Admin /tl config", "Admin /tl config defaultLandPrice 250.5", "Admin /tl config minimumBuildHeight 12",
				"Admin /tl config allowSellingOwnedLand false", "Admin /tl config");
		says(out, "[Admin] LanvanoLands", "[Admin] Version: 1.0", "[Admin] LanvanoLands help: lands (3/6)",
				"[Admin] /tll buy buy the land at your position", "[Admin] LanvanoLands help: lands (2/6)",
				"[Admin] LanvanoLands help: sell signs (6/6)", "[Admin] defaultLandPrice: 100.0", "[Admin] defaultLandPrice: 250.5",
				"[Admin] minimumBuildHeight: 12", "[Admin] allowSellingOwnedLand: false");
		assertEquals(3, count(out, "[Admin] The setting was changed."));
		// The change is in config.yml at once, without a stop.
		assertTrue(Play.data("config.yml").contains("defaultLandPrice: 250.5"));
	}

	@Test
	public void tlConfigRefusesUnknownKeysWrongValuesAndPlayers() throws Exception {
		// There are three value errors: ten for the build height, cheap for a price and maybe for
		// a flag. A key with no value gets the config usage, Bob without op is refused for both
		// config and reload, and an unknown subcommand gets the /tl usage.
		final String out = Play.once("join Admin op", "join Bob", "Admin /tl config noSuchKey 1",
				"Admin /tl config minimumBuildHeight ten", "Admin /tl config defaultLandPrice cheap",
				"Admin /tl config allowSellingEmptyLand maybe", "Admin /tl config language", "Bob /tl config", "Bob /tl reload",
				"Admin /tl nothing");
		says(out, "[Admin] There is no setting with that key.", "[Admin] config shows the settings, config <key> <value> changes one.",
				"[Admin] /tl [help [page]|config [key value]|reload]");
		assertEquals(3, count(out, "[Admin] That value does not fit the setting."));
		assertEquals(2, count(out, "[Bob] You are not allowed to do that."));
	}

	@Test
	public void anUnknownLanguageLeavesTheMessagesEmpty() throws Exception {
		final String out = Play.once("join Admin op", "Admin /tl config language xx", "Admin hold wood_spade", "Admin left 0 63 0",
				"Admin right 29 63 29", "Admin /tlr create Town", "Admin tp 5 64 5", "Admin /tlr info", "wait 20");
		// Play.run fails on exception text, so the create, info and wait after the SEVERE log must
		// still run without throwing.
		says(out, "[SEVERE] [LanvanoLands] Could not find the language 'xx' in the local.yml");
	}

	@Test
	public void tlReloadReadsConfigYml() throws Exception {
		final Play play = new Play();
		play.run("join Admin op");
		// The file is changed while the server runs, so only the reload can make the new edge size
		// appear.
		Play.write("config.yml", Play.data("config.yml").replace("minimumLandEdgeSize: 5", "minimumLandEdgeSize: 8"));
		says(play.run("Admin /tl reload", "Admin /tl config"), "[Admin] The configuration was reloaded.",
				"[Admin] minimumLandEdgeSize: 8");
	}
}
