/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

/** A Vault economy: a balance per player name, starting at 0. */
public class StandInEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, 0.0);
	}

	public void depositPlayer(String playerName, double amount) {
		balances.put(playerName, getBalance(playerName) + amount);
	}

	@Override
	public boolean hasAccount(String playerName) {
		return true;
	}

	@Override
	public boolean has(String playerName, double amount) {
		return getBalance(playerName) >= amount;
	}

	@Override
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		depositPlayer(playerName, -amount);
		return new EconomyResponse(amount, getBalance(playerName));
	}
}
