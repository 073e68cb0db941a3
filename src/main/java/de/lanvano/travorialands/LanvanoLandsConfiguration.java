/*
 * Holds the plugin's settings as static fields, which only loadConfig fills, reading them from the
 * shared LanvanoLandsPlugin.config, so that field must be set before the call. loadConfig also
 * reloads the messages for the configured language, so a language change takes effect in the same
 * call. getConfigEntries renders the current field values for display.
 */
package de.lanvano.travorialands;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings of config.yml. The keys of config.yml are the names of these
 * fields.
 */
public final class LanvanoLandsConfiguration {

    /** Language of the messages: a key of local.yml */
    public static String language;

    public static double defaultLandPrice;

    public static double defaultRegionPrice;

    public static int minimumBuildHeight;

    public static int minimumLandEdgeSize;

    public static int minimumRegionEdgeSize;

    public static boolean allowSellingEmptyLand;

    public static boolean allowSellingOwnedLand;

    public static boolean allowSellingEmptyRegion;

    public static boolean allowSellingOwnedRegion;

    /**
     * Reads the settings from {@link LanvanoLandsPlugin#config} and loads the
     * messages of the configured language.
     */
    public static void loadConfig() {
        FileConfiguration config = LanvanoLandsPlugin.config;
        // A key with no value does not throw: the getters return their defaults, which are null
        // for language, 0 or 0.0 for the numbers and false for the flags.
        language = config.getString("language");
        defaultLandPrice = config.getDouble("defaultLandPrice");
        defaultRegionPrice = config.getDouble("defaultRegionPrice");
        minimumBuildHeight = config.getInt("minimumBuildHeight");
        minimumLandEdgeSize = config.getInt("minimumLandEdgeSize");
        minimumRegionEdgeSize = config.getInt("minimumRegionEdgeSize");
        allowSellingEmptyLand = config.getBoolean("allowSellingEmptyLand");
        allowSellingOwnedLand = config.getBoolean("allowSellingOwnedLand");
        allowSellingEmptyRegion = config.getBoolean("allowSellingEmptyRegion");
        allowSellingOwnedRegion = config.getBoolean("allowSellingOwnedRegion");
        // Runs after language is read, so the messages load in the language just set.
        LanvanoLandsMessenger.loadMessages(language, null);
    }

    /**
     * @return the settings, one "key: value" line each
     */
    public static String[] getConfigEntries() {
        // Shows the loaded fields, not the file, so an edit to config.yml appears only after a
        // reload; doubles print with a decimal, so a price of 100 shows as 100.0.
        return new String[]{
                "language: " + language,
                "defaultLandPrice: " + defaultLandPrice,
                "defaultRegionPrice: " + defaultRegionPrice,
                "minimumBuildHeight: " + minimumBuildHeight,
                "minimumLandEdgeSize: " + minimumLandEdgeSize,
                "minimumRegionEdgeSize: " + minimumRegionEdgeSize,
                "allowSellingEmptyLand: " + allowSellingEmptyLand,
                "allowSellingOwnedLand: " + allowSellingOwnedLand,
                "allowSellingEmptyRegion: " + allowSellingEmptyRegion,
                "allowSellingOwnedRegion: " + allowSellingOwnedRegion
        };
    }

    private LanvanoLandsConfiguration() {
    }
}
