/*
 * Enables the land and region system on a Bukkit server. onEnable first requires a Vault economy
 * and disables the plugin if none is found. Only after that check does it set the shared static
 * fields that other classes read, register three command executors and five listeners, load the
 * configuration, users and land data, and start the movement checker. onDisable saves data and
 * users only if loading got that far, and in every case stops the movement checker.
 */
package de.lanvano.travorialands;

import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.properties.lands.LandCommandExecutor;
import de.lanvano.travorialands.properties.lands.LandListener;
import de.lanvano.travorialands.properties.regions.RegionCommandExecutor;
import de.lanvano.travorialands.properties.regions.RegionListener;
import de.lanvano.travorialands.properties.signs.SignListener;
import de.lanvano.travorialands.user.UserListener;
import de.lanvano.travorialands.user.UserManager;
import de.lanvano.travorialands.util.CheckPlayerMovementRunnable;
import de.lanvano.travorialands.util.PlayerMarkedPosition;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class LanvanoLandsPlugin extends JavaPlugin {

    /**
     * Static so getEconomy works without the plugin instance; it stays null until setupEconomy
     * finds a provider.
     */
    private static Economy economy = null;
    private DataStore dataStore;
    private UserManager userManager;
    public static Economy getEconomy() {
        return economy;
    }

    /**
     * The bundled local.yml read from the plugin jar; loadMessages falls back to it when it is
     * given no YAML.
     */
    public static YamlConfiguration localYAMLResource;

    public static YamlConfiguration getLocalYAMLResource()
    {
        return localYAMLResource;
    }

    public static Logger logger;

    public static File dataFolder;

    public static String version;

    public static FileConfiguration config;

    public static Plugin thisPlugin;

    @Override
    public void onDisable() {
        if (dataStore != null) { //null if the plugin was disabled before loading: keep the saves
            dataStore.save();
            userManager.save();
        }
        // This also runs when onEnable stopped early at the economy check.
        CheckPlayerMovementRunnable.stop();
    }

    @Override
    public void onEnable() {

        boolean economyFoundServer = false;
        // Referring to the Vault Economy class throws NoClassDefFoundError when Vault is not
        // installed, so that case is caught and treated like a missing economy.
        try {
            economyFoundServer = setupEconomy();
        } catch (final NoClassDefFoundError exception) {
            this.getLogger().info("Vault not found!");
        }

        if (!economyFoundServer) {
            this.getLogger().log(Level.WARNING, "Did not find an economy supported by Vault. Disabling plugin.");
            this.getServer().getPluginManager().disablePlugin(this);
            // Returning here leaves dataStore null, which onDisable checks before saving.
            return;
        }

        // The static fields are set only after the economy check, so they stay null in a plugin
        // that disabled itself.
        logger = this.getLogger();

        dataFolder = this.getDataFolder();

        config = this.getConfig();

        this.getCommand("lanvanoLands").setExecutor(LanvanoLandsCommandExecutor.getInstance());
        this.getCommand("lanvanoLandsLand").setExecutor(LandCommandExecutor.getInstance());
        this.getCommand("lanvanoLandsRegion").setExecutor(RegionCommandExecutor.getInstance());

        this.getServer().getPluginManager().registerEvents(new LandListener(), this);
        this.getServer().getPluginManager().registerEvents(new UserListener(), this);
        this.getServer().getPluginManager().registerEvents(new RegionListener(), this);
        this.getServer().getPluginManager().registerEvents(new SignListener(), this);
        this.getServer().getPluginManager().registerEvents(PlayerMarkedPosition.getInstance(), this);

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(this.getResource("plugin.yml"));
        version = yaml.getString("version");

        // The in-memory language resource comes from the jar copy; the data folder copy is written
        // only when it is absent, so existing edits there are kept.
        localYAMLResource = YamlConfiguration.loadConfiguration(this.getResource("local.yml"));
        File file = new File(dataFolder, "local.yml");
        if (!file.exists()) {
            this.saveResource("local.yml", false);
        }

        // saveDefaultConfig writes the bundled config.yml only when none exists, and this happens
        // before LanvanoLandsConfiguration.loadConfig runs.
        this.saveDefaultConfig();
        LanvanoLandsConfiguration.loadConfig();

        // These two instances are the ones onDisable later saves.
        userManager = UserManager.getInstance();
        userManager.load();
        dataStore = DataStore.getInstance();
        dataStore.load();

        thisPlugin = Bukkit.getPluginManager().getPlugin("LanvanoLands");

        // Started last, after users and data are loaded.
        CheckPlayerMovementRunnable.start(this);

    }

    /**
     * Asks the Bukkit services manager for a registered Economy provider and returns true only
     * when one is found; with no registration, economy stays null.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> rsp = this
                .getServer()
                .getServicesManager()
                .getRegistration(Economy.class);
        if (rsp != null) {
            economy = rsp.getProvider();
        }
        return economy != null;
    }
}
