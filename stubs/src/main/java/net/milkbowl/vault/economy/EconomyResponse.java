/* Stand-in (stubs/) for Vault's economy API: only the members LanvanoLands calls, written from its calls. */
package net.milkbowl.vault.economy;

/** What a transaction did: the amount moved and the balance after it. */
public class EconomyResponse {
	public final double amount;
	public final double balance;

	/**
	 * Vault's response also carries a response type and an error message.
	 */
	public EconomyResponse(double amount, double balance) {
		this.amount = amount;
		this.balance = balance;
	}
}
