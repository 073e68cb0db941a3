/*
 * Land permission kinds; text is upper-cased before matching, so parsing ignores case, and unknown
 * names throw IllegalArgumentException.
 */
package de.lanvano.travorialands.properties.lands;

public enum LandPermission {

	CONTAINER,
	INTERACT,
	BUILD,
	FRIEND;

	public static LandPermission getPermission(String toConvert) {
		return LandPermission.valueOf(toConvert.toUpperCase());
	}
	
}
