/* Stand-in (stubs/) for Vault's economy API: only the members LanvanoLands calls, written from its calls. */
package net.milkbowl.vault.economy;

public interface Economy {
	boolean hasAccount(String playerName);

	boolean has(String playerName, double amount);

	EconomyResponse withdrawPlayer(String playerName, double amount);
}
