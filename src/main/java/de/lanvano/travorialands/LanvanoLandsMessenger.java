/*
 * Turns the language entries of a YAML file into ready-to-send chat lines and delivers them to
 * players and command senders. loadMessages fills the shared MESSAGES map for one language and
 * replaces the colour placeholders as it goes. Each send method then reads a template array from
 * that map. Methods that take arguments copy the template and replace @-placeholders such as
 * @PRICE, @ID or @REGION before sending. The send methods expect loadMessages to have run first.
 * Message links each template to a top-level key of the language section, matched without regard
 * to case.
 */
package de.lanvano.travorialands;

import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.Region;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds only static members; the private constructor at the end keeps it from being instantiated.
 */
public final class LanvanoLandsMessenger {

    /**
     * Template lines per message, shared by every send method; each array element is sent as one
     * chat line. loadMessages puts an array for every Message constant, so after a load no known
     * constant maps to null.
     */
    private final static HashMap<Message, String[]> MESSAGES = new HashMap<>();

    /**
     * These colours replace the matching %COLOR_Name% placeholders in loadMessages and are also
     * used directly in sendPluginInfo.
     */
    private final static ChatColor COLOR_Error = ChatColor.DARK_RED;
    private final static ChatColor COLOR_Warning = ChatColor.YELLOW;
    private final static ChatColor COLOR_HelpCommand = ChatColor.DARK_AQUA;
    private final static ChatColor COLOR_Event = ChatColor.DARK_GREEN;
    private final static ChatColor COLOR_HelpExplain = ChatColor.AQUA;
    private final static ChatColor COLOR_HelpTitle = ChatColor.GREEN;
    private final static ChatColor COLOR_HelpPages = ChatColor.DARK_GREEN;
    private final static ChatColor COLOR_Info = ChatColor.GRAY;
    private final static ChatColor COLOR_ExtraInfo = ChatColor.BLUE;

    /**
     * Reads the language section named key from loadYaml, or from the bundled local.yml resource
     * when loadYaml is null. Each entry of that section is read as a list of strings, one chat
     * line each. A second call overwrites every constant, so switching language keeps no lines
     * from the previous one.
     */
    public static void loadMessages(String key, YamlConfiguration loadYaml) {
        YamlConfiguration yaml = loadYaml == null ? LanvanoLandsPlugin.localYAMLResource : loadYaml;
        ConfigurationSection config = yaml.getConfigurationSection(key);
        if (config == null) {
            LanvanoLandsPlugin.logger.log(Level.SEVERE, "Could not find the language '" + key + "' in the local.yml");
            for (Message message : Message.values()) //If that language does not exist
                MESSAGES.put(message, new String[]{}); //So that no NullPointerExceptions occur
            return;
        }
        for (Message message : Message.values()) //Messages missing in that language stay empty
            MESSAGES.put(message, new String[]{});
        // getValues(false) returns only the direct children of the language section, so each key
        // is one message name such as ANTI_ANIMAL_GRIEFING; nested sections are not walked.
        for (Map.Entry<String, Object> entry : config.getValues(false).entrySet()) {
            LinkedList<String> msgList = new LinkedList<>();
            // Colour placeholders are resolved once here at load time, so the send methods only
            // handle @-placeholders. For example, '%COLOR_Error%No permission' becomes the dark
            // red colour code followed by 'No permission'.
            for (String msgString : config.getStringList(entry.getKey())) {
                msgString = msgString.replace("%COLOR_Error%", COLOR_Error.toString());
                msgString = msgString.replace("%COLOR_Warning%", COLOR_Warning.toString());
                msgString = msgString.replace("%COLOR_HelpCommand%", COLOR_HelpCommand.toString());
                msgString = msgString.replace("%COLOR_Event%", COLOR_Event.toString());
                msgString = msgString.replace("%COLOR_HelpExplain%", COLOR_HelpExplain.toString());
                msgString = msgString.replace("%COLOR_HelpTitle%", COLOR_HelpTitle.toString());
                msgString = msgString.replace("%COLOR_HelpPages%", COLOR_HelpPages.toString());
                msgString = msgString.replace("%COLOR_Info%", COLOR_Info.toString());
                msgString = msgString.replace("%COLOR_ExtraInfo%", COLOR_ExtraInfo.toString());
                msgList.add(msgString);
            }
            // The key is matched to a constant without regard to case, so 'anti_animal_griefing'
            // also fills ANTI_ANIMAL_GRIEFING, replacing the empty default put above.
            MESSAGES.put(Message.getMessage(entry.getKey()), msgList.toArray(new String[0]));
        }
    }

    /**
     * Like the other send methods without arguments, this sends the stored lines unchanged; an
     * empty array sends nothing.
     */
    public static void sendAntiAnimalGriefing(Player player) {
        player.sendMessage(MESSAGES.get(Message.ANTI_ANIMAL_GRIEFING));
    }

    public static void sendBoughtLandSuccesfully(Player player, double price) {
        String[] message = MESSAGES.get(Message.BOUGHT_LAND_SUCCESSFULLY);
        // The template is copied before replacement, because writing into the stored array would
        // fix @PRICE for every later buyer. The double is concatenated as text, so a price of 250
        // shows as 250.0.
        String[] finalMessage = Arrays.copyOf(message, message.length);
        for (int i = 0; i < finalMessage.length; i++)
            finalMessage[i] = finalMessage[i].replace("@PRICE", price + "");
        player.sendMessage(finalMessage);
    }

    public static void sendBoughtRegionSuccesfully(Player player, double price) {
        // Same copy-and-replace as for lands, using the region template.
        String[] message = MESSAGES.get(Message.BOUGHT_REGION_SUCCESSFULLY);
        String[] finalMessage = Arrays.copyOf(message, message.length);
        for (int i = 0; i < finalMessage.length; i++)
            finalMessage[i] = finalMessage[i].replace("@PRICE", price + "");
        player.sendMessage(finalMessage);
    }

    public static void sendBuildHeightTooLow(Player player) {
        player.sendMessage(MESSAGES.get(Message.BUILD_HEIGHT_TOO_LOW));
    }

    public static void sendCannotBuildHere(Player player) {
        player.sendMessage(MESSAGES.get(Message.CANNOT_BUILD_HERE));
    }

    public static void sendClickAgainToBuy(Player player) {
        player.sendMessage(MESSAGES.get(Message.CLICK_AGAIN_TO_BUY));
    }

    public static void sendConfig(CommandSender sender) {
        // Sends the entries produced by LanvanoLandsConfiguration rather than a template from
        // MESSAGES.
        sender.sendMessage(LanvanoLandsConfiguration.getConfigEntries());
    }

    public static void sendConfigChangeSuccessful(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.CONFIG_CHANGE_SUCCESSFUL));
    }

    public static void sendConfigHelp(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.CONFIG_HELP));
    }

    public static void sendConfigKeyError(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.CONFIG_KEY_ERROR));
    }

    public static void sendConfigReloaded(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.CONFIG_RELOADED));
    }

    public static void sendConfigValueError(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.CONFIG_VALUE_ERROR));
    }

    public static void sendDeletedLandSuccessfull(Player player) {
        player.sendMessage(MESSAGES.get(Message.DELETED_LAND_SUCCESSFUL));
    }

    public static void sendDeletedRegionSuccessfull(Player player) {
        player.sendMessage(MESSAGES.get(Message.DELETED_REGION_SUCCESSFUL));
    }

    public static void sendEdgeSizeTooSmall(Player player) {
        player.sendMessage(MESSAGES.get(Message.EDGE_SIZE_TOO_SMALL));
    }

    public static void sendEnterRegion(Player player, Region region) {
        String[] message = MESSAGES.get(Message.ENTER_REGION);
        // The last template line is sent only when the region has a sale: a three-line template
        // without a sale sends two lines. Math.max keeps an empty template at length zero instead
        // of a negative array size.
        String[] finalMessage = new String[region.hasSale() ? message.length : Math.max(message.length - 1, 0)];
        for (int i = 0; i < finalMessage.length; i++) {
            // Copying line by line into the new, possibly shorter array also leaves the stored
            // template untouched.
            finalMessage[i] = message[i];
            finalMessage[i] = finalMessage[i].replace("@PLAYER", player.getName());
            finalMessage[i] = finalMessage[i].replace("@REGION", region.name);
            // @SALE is replaced only when a sale exists, because getSale is called only in that
            // case.
            if (region.hasSale())
                finalMessage[i] = finalMessage[i].replace("@SALE", region.getSale().toString());
        }
        player.sendMessage(finalMessage);
    }

    public static void sendEventExpired(Player player) {
        player.sendMessage(MESSAGES.get(Message.EVENT_EXPIRED));
    }

    public static void sendHelp(CommandSender sender, int page) {
        String[] message = new String[]{};
        // Pages 2 to 6 each have their own template; page 1, zero, negative numbers and anything
        // above 6 all show page 1. For example, page 9 reaches the final else.
        if (page <= 1)
            message = MESSAGES.get(Message.HELP_PAGE_1);
        else if (page == 2)
            message = MESSAGES.get(Message.HELP_PAGE_2);
        else if (page == 3)
            message = MESSAGES.get(Message.HELP_PAGE_3);
        else if (page == 4)
            message = MESSAGES.get(Message.HELP_PAGE_4);
        else if (page == 5)
            message = MESSAGES.get(Message.HELP_PAGE_5);
        else if (page == 6)
            message = MESSAGES.get(Message.HELP_PAGE_6);
        else
            message = MESSAGES.get(Message.HELP_PAGE_1);
        // An empty page template sends nothing.
        sender.sendMessage(message);
    }

    public static void sendIncorrectPriceFormat(Player player) {
        player.sendMessage(MESSAGES.get(Message.INCORRECT_PRICE_FORMAT));
    }

    public static void sendIncorrectSaleType(Player player) {
        player.sendMessage(MESSAGES.get(Message.INCORRECT_SALE_TYPE));
    }

    public static void sendLandAlreadyOwned(Player player) {
        player.sendMessage(MESSAGES.get(Message.LAND_ALREADY_OWNED));
    }

    public static void sendLandCollide(Player player) {
        player.sendMessage(MESSAGES.get(Message.LAND_COLLIDE));
    }

    public static void sendLandCreated(Player player) {
        player.sendMessage(MESSAGES.get(Message.LAND_CREATED));
    }

    public static void sendLandInfo(CommandSender sender, Land land) {
        String[] message = MESSAGES.get(Message.LAND_INFO);
        String[] finalMessage = Arrays.copyOf(message, message.length);
        // Fills @ID, both corners, owner and price. @OWNER becomes an empty string for an unowned
        // land, and corners use Location.toString rather than the short form of getLocationString.
        for (int i = 0; i < finalMessage.length; i++) {
            finalMessage[i] = finalMessage[i].replace("@ID", land.getID() + "");
            finalMessage[i] = finalMessage[i].replace("@LOC1", land.getLocationLow().toString());
            finalMessage[i] = finalMessage[i].replace("@LOC2", land.getLocationHigh().toString());
            finalMessage[i] = finalMessage[i].replace("@OWNER", land.hasOwner() ? land.getOwner().getUserName() : "");
            finalMessage[i] = finalMessage[i].replace("@PRICE", land.getPrice() + "");
        }
        sender.sendMessage(finalMessage);
    }

    public static void sendLandSoldInEvent(Player player, int amount) {
        String[] message = MESSAGES.get(Message.LAND_SOLD_IN_EVENT);
        String[] finalMessage = Arrays.copyOf(message, message.length);
        // @NUMBER gets the count passed by the caller, for example 3 turns '@NUMBER lands sold'
        // into '3 lands sold'.
        for (int i = 0; i < finalMessage.length; i++)
            finalMessage[i] = finalMessage[i].replace("@NUMBER", amount + "");
        player.sendMessage(finalMessage);
    }

    /**
     * Takes only the region name, so unlike sendEnterRegion no line is dropped and every template
     * line is sent.
     */
    public static void sendLeaveRegion(Player player, String region) {
        String[] message = MESSAGES.get(Message.LEAVE_REGION);
        String[] finalMessage = Arrays.copyOf(message, message.length);
        for (int i = 0; i < finalMessage.length; i++) {
            finalMessage[i] = finalMessage[i].replace("@PLAYER", player.getName());
            finalMessage[i] = finalMessage[i].replace("@REGION", region);
        }
        player.sendMessage(finalMessage);
    }

    public static void sendNoCommandPermission(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.NO_COMMAND_PERMISSION));
    }

    public static void sendNoLandAtYourPosition(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.NO_LAND_AT_YOUR_POSITION));
    }

    public static void sendNoLandWithID(CommandSender sender, long ID) {
        String[] message = MESSAGES.get(Message.NO_LAND_WITH_ID);
        String[] finalMessage = Arrays.copyOf(message, message.length);
        // The long ID is written as a decimal number in place of @ID.
        for (int i = 0; i < finalMessage.length; i++)
            finalMessage[i] = finalMessage[i].replace("@ID", ID + "");
        sender.sendMessage(finalMessage);
    }

    public static void sendNoPermisionForContainer(Player player) {
        player.sendMessage(MESSAGES.get(Message.NO_PERMISSION_FOR_CONTAINER));
    }

    public static void sendNoPermisionForInteraction(Player player) {
        player.sendMessage(MESSAGES.get(Message.NO_PERMISSION_FOR_INTERACTION));
    }

    public static void sendNoPermissionToSell(Player player) {
        player.sendMessage(MESSAGES.get(Message.NO_PERMISSION_TO_SELL));
    }

    public static void sendNoPositionsSet(Player player) {
        player.sendMessage(MESSAGES.get(Message.NO_POSITIONS_SET));
    }

    public static void sendNoRegionAtYourPosition(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.NO_REGION_AT_YOUR_POSITION));
    }

    public static void sendNoRegionWithID(CommandSender sender, long ID) {
        String[] message = MESSAGES.get(Message.NO_REGION_WITH_ID);
        String[] finalMessage = Arrays.copyOf(message, message.length);
        // Same @ID replacement as sendNoLandWithID, using the region template.
        for (int i = 0; i < finalMessage.length; i++)
            finalMessage[i] = finalMessage[i].replace("@ID", ID + "");
        sender.sendMessage(finalMessage);
    }

    public static void sendNotAllowedToSellLand(Player player) {
        player.sendMessage(MESSAGES.get(Message.NOT_ALLOWED_TO_SELL_LAND));
    }

    public static void sendNotAllowedToSellRegion(Player player) {
        player.sendMessage(MESSAGES.get(Message.NOT_ALLOWED_TO_SELL_REGION));
    }

    public static void sendNotAnID(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.NOT_AN_ID));
    }

    public static void sendNotAPermission(Player player) {
        player.sendMessage(MESSAGES.get(Message.NOT_A_PERMISSION));
    }

    public static void sendNotEnoughMoney(Player player) {
        player.sendMessage(MESSAGES.get(Message.NOT_ENOUGH_MONEY));
    }

    public static void sendNotOwnerOfRegion(Player player) {
        player.sendMessage(MESSAGES.get(Message.NOT_OWNER_OF_REGION));
    }

    public static void sendOnlyPlayers(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.ONLY_PLAYERS));
    }

    public static void sendPluginInfo(CommandSender sender) {
        // Built in code instead of read from MESSAGES, so it is shown even when no language was
        // loaded. The version comes from plugin.yml, which LanvanoLandsPlugin.onEnable reads.
        String[] message = new String[]
                {
                        COLOR_HelpTitle + "LanvanoLands",
                        COLOR_HelpExplain + "Author: LandsmithDev",
                        COLOR_HelpExplain + "Version: " + LanvanoLandsPlugin.version,
                        COLOR_HelpCommand + "/tl ?" + COLOR_HelpExplain + " for all commands."
                };
        sender.sendMessage(message);
    }

    public static void sendRegionAlreadyOwned(Player player) {
        player.sendMessage(MESSAGES.get(Message.REGION_ALREADY_OWNED));
    }

    public static void sendRegionCollide(Player player) {
        player.sendMessage(MESSAGES.get(Message.REGION_COLLIDE));
    }

    public static void sendRegionConfig(Player player, Region region) {
        // Sends the region's own config entry lines, not a template.
        player.sendMessage(region.getConfigEntries());
    }

    public static void sendRegionCreated(Player player) {
        player.sendMessage(MESSAGES.get(Message.REGION_CREATED));
    }

    public static void sendRegionHasAlreadyASale(Player player) {
        player.sendMessage(MESSAGES.get(Message.REGION_HAS_ALREADY_A_SALE));
    }

    public static void sendRegionHasNoSale(Player player) {
        player.sendMessage(MESSAGES.get(Message.REGION_HAS_NO_SALE));
    }

    public static void sendRegionInfo(CommandSender sender, Region region) {
        // A null region sends nothing. Otherwise the template is trimmed as in sendEnterRegion:
        // without a sale the last line is dropped, so a five-line template sends four.
        if (region == null)
            return;
        String[] message = MESSAGES.get(Message.REGION_INFO);
        String[] finalMessage = new String[region.hasSale() ? message.length : Math.max(message.length - 1, 0)];
        for (int i = 0; i < finalMessage.length; i++) {
            finalMessage[i] = message[i];
            finalMessage[i] = finalMessage[i].replace("@ID", region.getID() + "");
            finalMessage[i] = finalMessage[i].replace("@NAME", region.name);
            finalMessage[i] = finalMessage[i].replace("@LOC1", region.getLocationLow().toString());
            finalMessage[i] = finalMessage[i].replace("@LOC2", region.getLocationHigh().toString());
            finalMessage[i] = finalMessage[i].replace("@OWNER", region.hasOwner() ? region.getOwner().getUserName() : "");
            finalMessage[i] = finalMessage[i].replace("@PRICE", region.getPrice() + "");
            if (region.hasSale())
                finalMessage[i] = finalMessage[i].replace("@SALE", region.getSale().toString());
        }
        sender.sendMessage(finalMessage);
    }

    public static void sendSaleStarted(Player player) {
        player.sendMessage(MESSAGES.get(Message.SALE_STARTED));
    }

    public static void sendSaleStopped(Player player) {
        player.sendMessage(MESSAGES.get(Message.SALE_STOPPED));
    }

    public static void sendSetPosition1(Player player, Location position, int[] area) {
        String[] message = MESSAGES.get(Message.SET_POSITION);
        // Without an area array the last template line is dropped. With one, @AREA_X takes area[0]
        // and @AREA_Z takes area[1]: for area {16, 20}, 'Area: @AREA_X x @AREA_Z' becomes 'Area:
        // 16 x 20'.
        String[] finalMessage = new String[area == null ? Math.max(message.length - 1, 0) : message.length];
        for (int i = 0; i < finalMessage.length; i++) {
            finalMessage[i] = message[i];
            // @NUMBER is fixed to 1 here and to 2 in sendSetPosition2, which otherwise works the
            // same way.
            finalMessage[i] = finalMessage[i].replace("@NUMBER", "1");
            finalMessage[i] = finalMessage[i].replace("@POSITION", getLocationString(position));
            if (area != null) {
                finalMessage[i] = finalMessage[i].replace("@AREA_X", area[0] + "");
                finalMessage[i] = finalMessage[i].replace("@AREA_Z", area[1] + "");
            }
        }
        player.sendMessage(finalMessage);
    }

    public static void sendSetPosition2(Player player, Location position, int[] area) {
        String[] message = MESSAGES.get(Message.SET_POSITION);
        String[] finalMessage = new String[area == null ? Math.max(message.length - 1, 0) : message.length];
        for (int i = 0; i < finalMessage.length; i++) {
            finalMessage[i] = message[i];
            finalMessage[i] = finalMessage[i].replace("@NUMBER", "2");
            finalMessage[i] = finalMessage[i].replace("@POSITION", getLocationString(position));
            if (area != null) {
                finalMessage[i] = finalMessage[i].replace("@AREA_X", area[0] + "");
                finalMessage[i] = finalMessage[i].replace("@AREA_Z", area[1] + "");
            }
        }
        player.sendMessage(finalMessage);
    }

    public static void sendSignNotInRegion(Player player) {
        player.sendMessage(MESSAGES.get(Message.SIGN_NOT_IN_REGION));
    }

    public static void sendSignNotOnLand(Player player) {
        player.sendMessage(MESSAGES.get(Message.SIGN_NOT_ON_LAND));
    }

    public static void sendWrongAmountOfArguments(CommandSender sender) {
        sender.sendMessage(MESSAGES.get(Message.WRONG_AMOUNT_OF_ARGUMENTS));
    }

    private static String getLocationString(Location location) {
        // Formats the world name and block coordinates. A location in world 'world' at 10.7, 64,
        // -3.2 gives 'world[10, 64, -4]', because getBlockX and getBlockZ round down.
        return location.getWorld().getName() + "[" + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ() + "]";
    }

    /**
     * The messages; each is a key of a language in the local.yml
     */
    public enum Message {
        ANTI_ANIMAL_GRIEFING,
        BOUGHT_LAND_SUCCESSFULLY,
        BOUGHT_REGION_SUCCESSFULLY,
        BUILD_HEIGHT_TOO_LOW,
        CANNOT_BUILD_HERE,
        CLICK_AGAIN_TO_BUY,
        CONFIG_CHANGE_SUCCESSFUL,
        CONFIG_HELP,
        CONFIG_KEY_ERROR,
        CONFIG_RELOADED,
        CONFIG_VALUE_ERROR,
        DELETED_LAND_SUCCESSFUL,
        DELETED_REGION_SUCCESSFUL,
        EDGE_SIZE_TOO_SMALL,
        ENTER_REGION,
        EVENT_EXPIRED,
        HELP_PAGE_1,
        HELP_PAGE_2,
        HELP_PAGE_3,
        HELP_PAGE_4,
        HELP_PAGE_5,
        HELP_PAGE_6,
        INCORRECT_PRICE_FORMAT,
        INCORRECT_SALE_TYPE,
        LAND_ALREADY_OWNED,
        LAND_COLLIDE,
        LAND_CREATED,
        LAND_INFO,
        LAND_SOLD_IN_EVENT,
        LEAVE_REGION,
        NOT_ALLOWED_TO_SELL_LAND,
        NOT_ALLOWED_TO_SELL_REGION,
        NOT_AN_ID,
        NOT_A_PERMISSION,
        NOT_ENOUGH_MONEY,
        NOT_OWNER_OF_REGION,
        NO_COMMAND_PERMISSION,
        NO_LAND_AT_YOUR_POSITION,
        NO_LAND_WITH_ID,
        NO_PERMISSION_FOR_CONTAINER,
        NO_PERMISSION_FOR_INTERACTION,
        NO_PERMISSION_TO_SELL,
        NO_POSITIONS_SET,
        NO_REGION_AT_YOUR_POSITION,
        NO_REGION_WITH_ID,
        ONLY_PLAYERS,
        REGION_ALREADY_OWNED,
        REGION_COLLIDE,
        REGION_CREATED,
        REGION_HAS_ALREADY_A_SALE,
        REGION_HAS_NO_SALE,
        REGION_INFO,
        SALE_STARTED,
        SALE_STOPPED,
        SET_POSITION,
        SIGN_NOT_IN_REGION,
        SIGN_NOT_ON_LAND,
        WRONG_AMOUNT_OF_ARGUMENTS;

        /**
         * @param key key of the local.yml
         * @return the message of that key, or null if there is none
         */
        public static Message getMessage(String key) {
            // The comparison ignores case, so 'Help_Page_1' finds HELP_PAGE_1; each call walks all
            // constants in declaration order until one matches.
            for (Message message : values())
                if (message.name().equalsIgnoreCase(key))
                    return message;
            return null;
        }
    }

    private LanvanoLandsMessenger() {
    }

}
