/*
 * Manages sale signs for lands and regions. When a sign is written with a tag on its first line,
 * signSet checks configuration, location, ownership and permission, then either rewrites the tag
 * in dark red with a price on the second line or cancels the edit. Right-clicking a tagged sign
 * records its location for that player and asks for a second click. A second click at the same
 * location looks up the property, parses the price, applies a region sale to lands and calls
 * buyProperty. After a successful purchase, a ClearSellSigns task is scheduled every tick; the
 * per-player map of clicked locations carries state between clicks.
 */
package de.lanvano.travorialands.properties.signs;

import de.lanvano.travorialands.LanvanoLandsConfiguration;
import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.Region;
import de.lanvano.travorialands.user.User;
import de.lanvano.travorialands.user.UserManager;
import de.lanvano.travorialands.util.WorldLocation3;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListener implements Listener {

    /**
     * Holds the location of the sign each player last clicked, so a purchase needs two clicks on
     * the same sign; entries are replaced whenever a player first-clicks a different sign.
     */
    private final HashMap<Player, WorldLocation3> lastClickedSignLocation;

    public SignListener() {
        lastClickedSignLocation = new HashMap<Player, WorldLocation3>();
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void clickedSign(PlayerInteractEvent event) {
        // Clicks in the air have no block, and left-clicks or physical actions are ignored, so
        // only right-clicks on a block go on.
        if (!event.hasBlock() || event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Material clickedBlockMaterial = event.getClickedBlock().getType();
        if (clickedBlockMaterial != Material.SIGN_POST && clickedBlockMaterial != Material.WALL_SIGN) {
            return;
        }

        // The cast relies on the material check above, which lets through only the two sign block
        // types.
        Sign sign = (Sign) event.getClickedBlock().getState();

        Property property = null;

        //only the signs that signSet accepted carry the tag in dark red, alone on the first line
        if (sign.getLine(0).equals(ChatColor.DARK_RED + "[TLLand]")) {
            property = handleSignClickedLand(event, sign);
        } else if (sign.getLine(0).equals(ChatColor.DARK_RED + "[TLRegion]")) {
            property = handleSignClickedRegion(event, sign);
        }
        // Property is null when the sign carries no accepted tag, when this was the first of the
        // two clicks, or when the property is not for sale.
        if (property != null) {
            User user = UserManager.getInstance().getUser(event.getPlayer());

            // Owners are compared by reference, so an owner clicking their own sign does nothing.
            if (user == property.getOwner()) {
                return;
            }

            // The price comes from the second line; unparseable text becomes NaN so the same
            // validity check rejects it. For example, "12.5" gives 12.5, while "abc" gives NaN and
            // is refused.
            double price;
            try {
                price = Double.parseDouble(sign.getLine(1));
            } catch (NumberFormatException e) {
                price = Double.NaN;
            }
            if (!isValidPrice(price)) {
                LanvanoLandsMessenger.sendIncorrectPriceFormat(event.getPlayer());
                return;
            }
            //a land inside a region is sold at the region's sale price
            Region toLandRegion = DataStore.getInstance().getRegionAtLocation(property.getLocationLow());
            // Regions themselves never get the sale price; only a non-region property whose low
            // corner lies inside a region is repriced.
            if (!(property instanceof Region) && toLandRegion != null) {
                price = toLandRegion.getPriceWithSale(price);
            }

            // A false result from buyProperty is always reported to the player as not enough
            // money.
            if (user.buyProperty(property, price)) {
                ClearSellSigns clearSigns = new ClearSellSigns(property);
                // The task runs with zero delay and a period of one tick, and its handle is stored
                // on the ClearSellSigns object after scheduling.
                clearSigns.thisTask = Bukkit.getScheduler().runTaskTimer(LanvanoLandsPlugin.thisPlugin, clearSigns, 0, 1);
                if (property instanceof Land) {
                    LanvanoLandsMessenger.sendBoughtLandSuccesfully(event.getPlayer(), price);
                    // The region's sale counter is only touched for land purchases and only while
                    // the region has a sale.
                    if (toLandRegion != null && toLandRegion.hasSale()) {
                        //if the region has a sale and is bought in it, decrease the counter
                        toLandRegion.soldInEvent();
                    }
                } else if (property instanceof Region) {
                    LanvanoLandsMessenger.sendBoughtRegionSuccesfully(event.getPlayer(), price);
                }
            } else {
                LanvanoLandsMessenger.sendNotEnoughMoney(event.getPlayer());
            }
        }
    }

    /**
     * Tags are matched case-insensitively here, but clickedSign accepts only the exact dark red
     * tag. So only signs that this handler rewrote become purchasable. LOWEST priority lets this
     * run before other listeners, while the click handler runs at MONITOR after them.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void signSet(SignChangeEvent event) {

        String committedText = event.getLine(0);
        if (committedText.equalsIgnoreCase("[TLLand]")) {
            handleSignSetLand(event);
        } else if (committedText.equalsIgnoreCase("[TLRegion]")) {
            handleSignSetRegion(event);
        }
    }

    /**
     * Looks the land up by the sign's own location. The first click, or a click on a different
     * sign, only stores the location and prompts; only a repeated click can return a land.
     */
    private Land handleSignClickedLand(PlayerInteractEvent event, Sign sign) {
        WorldLocation3 toBuyLoc = WorldLocation3.getWorldLocation3(sign.getLocation());
        if (lastClickedSignLocation.containsKey(event.getPlayer()) && toBuyLoc.equals(lastClickedSignLocation.get(event.getPlayer()))) {
            Land toBuyLand = DataStore.getInstance().getLandAtLocation(toBuyLoc);
            // Since && binds tighter than ||, this reads: no land here, or an owned land while
            // selling owned land is off, or an unowned land while selling empty land is off.
            if (toBuyLand == null || toBuyLand.hasOwner() && !LanvanoLandsConfiguration.allowSellingOwnedLand || !toBuyLand.hasOwner() && !LanvanoLandsConfiguration.allowSellingEmptyLand) {
                // Prefixing a reset code makes the first line no longer equal the dark red tag, so
                // later clicks on this sign are ignored.
                sign.setLine(0, ChatColor.RESET + sign.getLine(0));
                sign.update();
                return null;
            }
            return toBuyLand;
        }
        lastClickedSignLocation.put(event.getPlayer(), toBuyLoc);
        LanvanoLandsMessenger.sendClickAgainToBuy(event.getPlayer());
        return null;
    }

    private Region handleSignClickedRegion(PlayerInteractEvent event, Sign sign) {
        // Uses the clicked block's location, which is the sign's block, so it matches the key
        // stored by the first click.
        WorldLocation3 toBuyLoc = WorldLocation3.getWorldLocation3(event.getClickedBlock().getLocation());
        if (lastClickedSignLocation.containsKey(event.getPlayer()) && toBuyLoc.equals(lastClickedSignLocation.get(event.getPlayer()))) {
            Region toBuyRegion = DataStore.getInstance().getRegionAtLocation(toBuyLoc);
            if (toBuyRegion == null || toBuyRegion.hasOwner() && !LanvanoLandsConfiguration.allowSellingOwnedRegion || !toBuyRegion.hasOwner() && !LanvanoLandsConfiguration.allowSellingEmptyRegion) {
                sign.setLine(0, ChatColor.RESET + sign.getLine(0));
                sign.update();
                return null;
            }
            return toBuyRegion;
        }
        lastClickedSignLocation.put(event.getPlayer(), toBuyLoc);
        LanvanoLandsMessenger.sendClickAgainToBuy(event.getPlayer());
        return null;
    }

    private void handleSignSetLand(SignChangeEvent event) {
        // With both flags off, every land sign is refused before any lookup.
        if (!LanvanoLandsConfiguration.allowSellingEmptyLand && !LanvanoLandsConfiguration.allowSellingOwnedLand) {
            LanvanoLandsMessenger.sendNotAllowedToSellLand(event.getPlayer());
            event.setCancelled(true);
            return;
        }
        WorldLocation3 loc = WorldLocation3.getWorldLocation3(event.getBlock().getLocation());
        Land groundLand = DataStore.getInstance().getLandAtLocation(loc);
        if (groundLand == null) {
            LanvanoLandsMessenger.sendSignNotOnLand(event.getPlayer());
            event.setCancelled(true);
            return;
        }
        if (!groundLand.hasOwner()) {
            if (!LanvanoLandsConfiguration.allowSellingEmptyLand) {
                LanvanoLandsMessenger.sendNotAllowedToSellLand(event.getPlayer());
                event.setCancelled(true);
                return;
            } else if (event.getPlayer().hasPermission("travLands.land.create")) {
                event.setLine(0, ChatColor.DARK_RED + "[TLLand]");
                event.setLine(1, "" + groundLand.getPrice());
            } else {
                LanvanoLandsMessenger.sendNoPermissionToSell(event.getPlayer());
                event.setCancelled(true);
            }
        } else {
            User user = UserManager.getInstance().getUser(event.getPlayer());
            if (!LanvanoLandsConfiguration.allowSellingOwnedLand) {
                LanvanoLandsMessenger.sendNotAllowedToSellLand(event.getPlayer());
                event.setCancelled(true);
                return;
            } else if (user == groundLand.getOwner()) {
                event.setLine(0, ChatColor.DARK_RED + "[TLLand]");
                String committedText = event.getLine(1);
                if (committedText.equals("")) { //no price given, use the land's price
                    event.setLine(1, "" + groundLand.getPrice());
                } else {
                    try {
                        if (!isValidPrice(Double.parseDouble(committedText))) {
                            LanvanoLandsMessenger.sendIncorrectPriceFormat(event.getPlayer());
                            event.setCancelled(true);
                        }
                    } catch (NumberFormatException e) {
                        LanvanoLandsMessenger.sendIncorrectPriceFormat(event.getPlayer());
                        event.setCancelled(true);
                    }
                }
            } else {
                LanvanoLandsMessenger.sendNoPermissionToSell(event.getPlayer());
                event.setCancelled(true);
            }
        }

    }

    /**
     * Accepts any finite, non-negative value: 0 and 12.5 pass, while -1, NaN and infinity fail.
     */
    private static boolean isValidPrice(double price) {
        return !Double.isNaN(price) && !Double.isInfinite(price) && price >= 0;
    }

    /**
     * Mirrors the land case with the region flags and messages.
     */
    private void handleSignSetRegion(SignChangeEvent event) {
        if (!LanvanoLandsConfiguration.allowSellingEmptyRegion && !LanvanoLandsConfiguration.allowSellingOwnedRegion) {
            LanvanoLandsMessenger.sendNotAllowedToSellRegion(event.getPlayer());
            event.setCancelled(true);
            return;
        }
        WorldLocation3 loc = WorldLocation3.getWorldLocation3(event.getBlock().getLocation());
        Region groundRegion = DataStore.getInstance().getRegionAtLocation(loc);
        if (groundRegion == null) {
            LanvanoLandsMessenger.sendSignNotInRegion(event.getPlayer());
            event.setCancelled(true);
            return;
        }
        if (!groundRegion.hasOwner()) {
            if (!LanvanoLandsConfiguration.allowSellingEmptyRegion) {
                LanvanoLandsMessenger.sendNotAllowedToSellRegion(event.getPlayer());
                event.setCancelled(true);
                return;
            } else if (event.getPlayer().hasPermission("travLands.region")) {
                event.setLine(0, ChatColor.DARK_RED + "[TLRegion]");
                event.setLine(1, "" + groundRegion.getPrice());
            } else {
                LanvanoLandsMessenger.sendNoPermissionToSell(event.getPlayer());
                event.setCancelled(true);
            }
        } else {
            User user = UserManager.getInstance().getUser(event.getPlayer());
            if (!LanvanoLandsConfiguration.allowSellingOwnedRegion) {
                LanvanoLandsMessenger.sendNotAllowedToSellRegion(event.getPlayer());
                event.setCancelled(true);
                return;
            } else if (user == groundRegion.getOwner()) {
                // As for lands, an empty second line takes the region's price, and a typed price
                // is checked but otherwise kept.
                event.setLine(0, ChatColor.DARK_RED + "[TLRegion]");
                String committedText = event.getLine(1);
                if (committedText.equals("")) { //no price given, use the region's price
                    event.setLine(1, "" + groundRegion.getPrice());
                } else {
                    try {
                        if (!isValidPrice(Double.parseDouble(committedText))) {
                            LanvanoLandsMessenger.sendIncorrectPriceFormat(event.getPlayer());
                            event.setCancelled(true);
                        }
                    } catch (NumberFormatException e) {
                        LanvanoLandsMessenger.sendIncorrectPriceFormat(event.getPlayer());
                        event.setCancelled(true);
                    }
                }
            } else {
                LanvanoLandsMessenger.sendNoPermissionToSell(event.getPlayer());
                event.setCancelled(true);
            }
        }
    }
}
