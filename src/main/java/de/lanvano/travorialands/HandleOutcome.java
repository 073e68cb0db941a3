package de.lanvano.travorialands;

/**
 * Outcome of the change of a setting, answered by
 * {@link de.lanvano.travorialands.util.TLUtils#sendOutcomeMessage}.
 */
public enum HandleOutcome {
	HANDLE_SUCCESSFUL,
	HANDLE_KEY_ERROR,
	HANDLE_VALUE_ERROR;
}
