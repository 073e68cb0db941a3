package de.lanvano.travorialands.util;

import de.lanvano.travorialands.HandleOutcome;
import de.lanvano.travorialands.LanvanoLandsConfiguration;
import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.Region;

import java.util.Comparator;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * {@link TLUtils} shall be the Utility Class of LanvanoLands
 * 
 * 
 */
public final class TLUtils {

	/**
	 * {@link Comparator} to sort {@link Property}s by the x and then z value
	 * of their lower location.
	 */
	public static final Comparator<Property> COMPERATOR = new Comparator<Property>() {

		@Override
		public int compare(final Property o1, final Property o2) {

			// Only the low corner is compared. Two properties with the same low x and z count as
			// equal, and the stable Collections.sort keeps them in insertion order.
			int result = Integer.compare(o1.getLocationLow().x, o2.getLocationLow().x);

			if (result != 0) {
				return result;
			}

			result = Integer.compare(o1.getLocationLow().z, o2.getLocationLow().z);

			return result;
		}
	};

	/**
	 * Gets the y value for adding a Land. It is taken from the args array if
	 * present; otherwise the region's or the configured minimum build height
	 * is used.
	 * 
	 * @param args
	 *            parameters set by player
	 * @param placeInArgs
	 *            exact place of y value in args array
	 * @param region
	 *            the region, may be null
	 * @return the y value to use for adding a land as integer; if correct
	 *         {@link Integer#MIN_VALUE} if wrong
	 * @throws NumberFormatException
	 */
	public static int getLandAddY(final String[] args, final int placeInArgs,
			final Region region) throws NumberFormatException {

		final int result;
		// placeInArgs is an index into args. If args is too short, the default is used and no
		// minimum check applies.
		if (args.length > placeInArgs) {
			// override parameter
			result = Integer.parseInt(args[placeInArgs]);
			// check that the value is not below the minimum build height

			if (region != null && result < region.getMinimumBuildHeight() || region == null
					&& result < LanvanoLandsConfiguration.minimumBuildHeight) {
				// Integer.MIN_VALUE marks a height below the minimum, e.g. minimum 5 with "3"
				// given. Because && binds tighter than ||, the region's minimum applies when a
				// region is given, otherwise the configured one. A non-numeric argument throws
				// NumberFormatException instead.
				return Integer.MIN_VALUE;
			}
		} else {
			// default region y: minimumBuildHeight
			result = region == null ? LanvanoLandsConfiguration.minimumBuildHeight
					: region.getMinimumBuildHeight();
		}

		// return
		return result;
	}

	/**
	 * Get the price for land adding. Override the default price by args array
	 * element at placeInArgs.
	 * 
	 * @param args
	 *            string from command line by player
	 * @param placeInArgs
	 *            exact place of double value in the args array
	 * @param region
	 *            the region, may be null
	 * @return the price for adding a land
	 * @throws NumberFormatException
	 */
	public static double getLandPrice(final String[] args,
			final int placeInArgs, final Region region) throws NumberFormatException {
		final double value;
		// Double.parseDouble also accepts forms like "1e3", which gives 1000.0.
		if (args.length > placeInArgs) {
			// override parameter
			value = Double.parseDouble(args[placeInArgs]);
		} else {
			// region or configured default
			value = region == null ? LanvanoLandsConfiguration.defaultLandPrice : region
					.getDefaultLandPrice();
		}
		return value;
	}

	/**
	 * Returns the distances between the two positions the player has marked.
	 * 
	 * @param p
	 *            The {@link Player}
	 * @return the x and z distances of the marked positions; null if the
	 *         player has not marked two positions
	 */
	public static int[] getMarkedBlocks(final Player p) {
		// Callers must handle null here when the player has fewer than two marked positions.
		if (!PlayerMarkedPosition.getInstance().playerHasTwoPositions(p)) {
			return null;
		}
		final Location l1 = PlayerMarkedPosition.getInstance().position1.get(p);
		final Location l2 = PlayerMarkedPosition.getInstance().position2.get(p);

		// These are coordinate differences, not edge lengths: blocks at x 10 and x 14 give 4,
		// although the span covers 5 blocks.
		return new int[] { Math.abs(l1.getBlockX() - l2.getBlockX()),
				Math.abs(l1.getBlockZ() - l2.getBlockZ()) };
	}

	/**
	 * Get the price for region adding. Override the default price by args array
	 * element at placeInArgs.
	 * 
	 * @param args
	 *            string from command line by player
	 * @param placeInArgs
	 *            number of parameter who has the price
	 * @return the price for region
	 */
	public static double getRegionPrice(final String[] args,
			final int placeInArgs) throws NumberFormatException {
		final double value;
		if (args.length > placeInArgs) {
			// Override parameter
			value = Double.parseDouble(args[placeInArgs]);
		} else {
			// Use default
			value = LanvanoLandsConfiguration.defaultRegionPrice;
		}
		return value;
	}

	/**
	 * Checks if i lies between minValue and maxValue, both inclusive, in
	 * either order.
	 * 
	 * @param i
	 *            value to check
	 * @param minValue
	 *            first bound
	 * @param maxValue
	 *            second bound
	 * @return true if i lies between both bounds
	 */
	public static boolean isBetween(final int i, final int minValue,
			final int maxValue) {
		// The bounds may come in either order, e.g. isBetween(5, 8, 3) is true. Equal bounds go to
		// the second branch and only match i equal to them.
		if (minValue < maxValue) {
			return minValue <= i && i <= maxValue;
		} else {
			return minValue >= i && i >= maxValue;
		}
	}

	/**
	 * Sends a proper message based on HandleOutcome o.
	 * 
	 * @param s
	 * @param o
	 */
	public static void sendOutcomeMessage(final CommandSender s,
			final HandleOutcome o) {
		// Any other outcome sends nothing. A null outcome makes the enum switch throw
		// NullPointerException.
		switch (o) {
		case HANDLE_SUCCESSFUL:
			LanvanoLandsMessenger.sendConfigChangeSuccessful(s);
			break;
		case HANDLE_KEY_ERROR:
			LanvanoLandsMessenger.sendConfigKeyError(s);
			break;
		case HANDLE_VALUE_ERROR:
			LanvanoLandsMessenger.sendConfigValueError(s);
			break;
		default:
		}
	}

	/**
	 * Checks if the {@link Land} is big enough to reach the configured
	 * {@link LanvanoLandsConfiguration#minimumLandEdgeSize}.
	 * 
	 * @param la
	 *            the {@link Land}
	 * @return true if the land is not smaller than
	 *         {@link LanvanoLandsConfiguration#minimumLandEdgeSize}.
	 */
	public static boolean validateLandSize(final Land la) {
		// The +1 counts both corner blocks: low x 10 and high x 14 give a length of 5. This
		// assumes high is not below low.
		final int lenghtX = la.getLocationHigh().x - la.getLocationLow().x + 1;
		final int lenghtZ = la.getLocationHigh().z - la.getLocationLow().z + 1;
		return lenghtX >= LanvanoLandsConfiguration.minimumLandEdgeSize
				&& lenghtZ >= LanvanoLandsConfiguration.minimumLandEdgeSize;
	}

	/**
	 * Checks if the {@link Land} is big enough to reach the minimum edge size
	 * of the {@link Region}, or the configured
	 * {@link LanvanoLandsConfiguration#minimumLandEdgeSize} if there is no
	 * region.
	 * 
	 * @param la
	 *            the {@link Land}
	 * @param region
	 *            the {@link Region}, may be null
	 * @return true if the land is not smaller than the minimum edge size.
	 */
	public static boolean validateLandSize(final Land la, final Region region) {
		// With no region, the configured land minimum applies instead of a region's own.
		if (region == null) {
			return TLUtils.validateLandSize(la);
		}
		final int lenghtX = la.getLocationHigh().x - la.getLocationLow().x + 1;
		final int lenghtZ = la.getLocationHigh().z - la.getLocationLow().z + 1;
		return lenghtX >= region.getMinimumEdgeSize()
				&& lenghtZ >= region.getMinimumEdgeSize();
	}

	/**
	 * Checks if the {@link Region} is big enough to reach the configured
	 * {@link LanvanoLandsConfiguration#minimumRegionEdgeSize}.
	 * 
	 * @param re
	 *            the {@link Region}
	 * @return true if the Region is not smaller than
	 *         {@link LanvanoLandsConfiguration#minimumRegionEdgeSize}.
	 */
	public static boolean validateRegionSize(final Region re) {
		// Both corners are counted here too, so the region needs at least minimumRegionEdgeSize
		// blocks along x and z.
		final int lenghtX = re.getLocationHigh().x - re.getLocationLow().x + 1;
		final int lenghtZ = re.getLocationHigh().z - re.getLocationLow().z + 1;
		return lenghtX >= LanvanoLandsConfiguration.minimumRegionEdgeSize
				&& lenghtZ >= LanvanoLandsConfiguration.minimumRegionEdgeSize;
	}

	/**
	 * Private constructor to prevent instantiation (Utility Class)
	 */
	private TLUtils() {
	}
}
