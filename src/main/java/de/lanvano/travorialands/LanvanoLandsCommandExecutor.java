/*
 * Handles the /tl command and routes it by its first argument. With no argument it shows plugin
 * info. "help" or "?" shows a help page. "config" and "reload" also need the travlands.config
 * permission before they show, change or reread the settings. A change goes through
 * handleConfigChange, which parses the new value to the type the key already holds in the loaded
 * config, then writes it back, saves the file and reloads the static settings.
 */
package de.lanvano.travorialands;

import de.lanvano.travorialands.util.TLUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The /tl command: plugin info, help pages, the settings and reload.
 */
public class LanvanoLandsCommandExecutor implements CommandExecutor {

    private static final LanvanoLandsCommandExecutor instance = new LanvanoLandsCommandExecutor();

    public static LanvanoLandsCommandExecutor getInstance() {
        return instance;
    }

    private LanvanoLandsCommandExecutor() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Plugin info needs no permission, but every other first argument, unknown ones included,
        // checks travlands.user first, so an unknown word from a user without it gets the
        // no-permission message instead of false.
        if (args.length == 0) {
            LanvanoLandsMessenger.sendPluginInfo(sender);
            return true;
        }
        if (!sender.hasPermission("travlands.user")) {
            LanvanoLandsMessenger.sendNoCommandPermission(sender);
            return true;
        }
        if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
            int page = 1;
            try {
                // A page that is not a number keeps page 1; a number such as 0 or -3 goes to
                // sendHelp unchanged.
                page = args.length > 1 ? Integer.parseInt(args[1]) : 1;
            } catch (NumberFormatException e) {
                // not a page number, show the first page
            }
            LanvanoLandsMessenger.sendHelp(sender, page);
            return true;
        }
        // Returning false hands the unknown subcommand back to Bukkit.
        if (!args[0].equalsIgnoreCase("config") && !args[0].equalsIgnoreCase("reload")) {
            return false;
        }
        if (!sender.hasPermission("travlands.config")) {
            LanvanoLandsMessenger.sendNoCommandPermission(sender);
        } else if (args[0].equalsIgnoreCase("reload")) {
            // The order matters: reloadConfig rereads the file, the static config field must then
            // point at the new object, and only then can loadConfig copy values from it.
            LanvanoLandsPlugin.thisPlugin.reloadConfig();
            LanvanoLandsPlugin.config = LanvanoLandsPlugin.thisPlugin.getConfig();
            LanvanoLandsConfiguration.loadConfig();
            LanvanoLandsMessenger.sendConfigReloaded(sender);
        } else if (args.length == 1) {
            LanvanoLandsMessenger.sendConfig(sender);
        } else if (args.length != 3) {
            LanvanoLandsMessenger.sendConfigHelp(sender);
        } else {
            TLUtils.sendOutcomeMessage(sender, handleConfigChange(args[1], args[2]));
        }
        return true;
    }

    /**
     * Changes a setting, keeps it in config.yml and reloads the settings
     *
     * @param key   key of config.yml
     * @param value new value, of the type the setting has
     * @return The outcome of the handle
     */
    private HandleOutcome handleConfigChange(final String key, final String value) {
        // The current value's type picks the parser, so a key absent from config gives null and
        // ends as a key error. Example: if minimumBuildHeight holds 64, "70" becomes the Integer
        // 70, while "7.5" makes parseInt throw and gives a value error; "yes" for a Boolean key
        // also falls through to a value error.
        final Object current = LanvanoLandsPlugin.config.get(key);
        final Object newValue;
        try {
            if (current instanceof Double)
                newValue = Double.parseDouble(value);
            else if (current instanceof Integer)
                newValue = Integer.parseInt(value);
            else if (current instanceof Boolean && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")))
                newValue = Boolean.parseBoolean(value);
            else if (current instanceof String)
                newValue = value;
            else
                return current == null ? HandleOutcome.HANDLE_KEY_ERROR : HandleOutcome.HANDLE_VALUE_ERROR;
        } catch (NumberFormatException nfe) {
            return HandleOutcome.HANDLE_VALUE_ERROR;
        }
        // Without the loadConfig call the static fields would keep the old value until the next
        // reload, even though the file already holds the new one.
        LanvanoLandsPlugin.config.set(key, newValue);
        LanvanoLandsPlugin.thisPlugin.saveConfig();
        LanvanoLandsConfiguration.loadConfig();
        return HandleOutcome.HANDLE_SUCCESSFUL;
    }
}
