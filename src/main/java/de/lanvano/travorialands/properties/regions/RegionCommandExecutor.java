package de.lanvano.travorialands.properties.regions;

import de.lanvano.travorialands.HandleOutcome;
import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.exceptions.WrongAmountOfArgumentsException;
import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.properties.regions.sale.RegionSale;
import de.lanvano.travorialands.properties.signs.ClearSellSigns;
import de.lanvano.travorialands.user.User;
import de.lanvano.travorialands.user.UserManager;
import de.lanvano.travorialands.util.PlayerMarkedPosition;
import de.lanvano.travorialands.util.TLUtils;
import de.lanvano.travorialands.util.WorldLocation3;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionCommandExecutor implements CommandExecutor {

	/**
	 * Single eagerly created instance; the private constructor prevents others.
	 */
	private static RegionCommandExecutor instance = new RegionCommandExecutor();
	
	public static RegionCommandExecutor getInstance(){
		return instance;
	}
	
	private RegionCommandExecutor(){}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		//Plugin info
		if (args.length == 0) {
			// Answered before the permission check, so any sender gets the plugin info.
			LanvanoLandsMessenger.sendPluginInfo(sender);
			return true;
		}
		//Permission check
		if (!sender.hasPermission("travlands.user")) {
			// Every subcommand below, help included, needs travlands.user.
			LanvanoLandsMessenger.sendNoCommandPermission(sender);
			return true;
		}
		//Commands without user input
		if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
			// Forwarded to the "tl help" command with the optional page argument. Without it the
			// command ends in a trailing space.
			Bukkit.getServer().dispatchCommand(sender, "tl help " + (args.length > 1 ? args[1] : ""));
			return true;
		}

		// Console and other non-player senders get null for player, user and location.
		final Player player = (!(sender instanceof Player) ? null
				: (Player) sender);
		final User user = (player == null) ? null : UserManager.getInstance()
				.getUser(player);
		final WorldLocation3 pl_loc = (player == null) ? null
				: WorldLocation3.getWorldLocation3(player.getLocation());
				
		//Additional preferences
		if (args[0].equalsIgnoreCase("info"))
				return infoRegion(sender, args, pl_loc);
		// The handlers use player or user directly. For a non-player sender the resulting
		// NullPointerException is reported as "only players", as is any other NullPointerException
		// raised inside these handlers.
		try{
			//Handle commands
			if (args[0].equalsIgnoreCase("create"))
				return createRegion(player, args);
			else if (args[0].equalsIgnoreCase("delete"))
				return deleteRegion(player, pl_loc, args);
			else if (args[0].equalsIgnoreCase("buy"))
				return buyRegion(pl_loc, player, user);
			else if (args[0].equalsIgnoreCase("startSale"))
				return startSale(player, pl_loc, user, args);
			else if (args[0].equalsIgnoreCase("stopSale"))
				return stopSale(player, pl_loc, user);
			else if (args[0].equalsIgnoreCase("config"))
				return configRegion(player, pl_loc, user, args);
		} catch (NullPointerException e) {
			LanvanoLandsMessenger.sendOnlyPlayers(sender);
			return true;
		} catch (WrongAmountOfArgumentsException e){
			LanvanoLandsMessenger.sendWrongAmountOfArguments(sender);
			return true;
		} catch (NumberFormatException e){
			// Covers parsing failures of the region price and of the sale numbers alike.
			LanvanoLandsMessenger.sendIncorrectPriceFormat(player);
			return true;
		}
	
		// Unknown subcommand: returning false makes Bukkit show the command's usage text.
		return false;
	}

	/**
	 * Tries to buy the region if it is in a region
	 * 
	 * @param pl_loc
	 *            location of the player
	 * @param player
	 *            player
	 * @param user
	 *            user object of the player
	 * @return true, the command was handled
	 */
	private boolean buyRegion(final WorldLocation3 pl_loc, final Player player,
			final User user) {
		// Try to buy current region
		Region r = DataStore.getInstance().getRegionAtLocation(pl_loc);

		if (r == null) {
			LanvanoLandsMessenger.sendNoRegionAtYourPosition(player);
			return true;
		}
		// Is region already bought?
		if (r.hasOwner()) {
			LanvanoLandsMessenger.sendRegionAlreadyOwned(player);
			return true;
		}
		// Buy
		if (user.buyProperty(r, r.getPrice())) {
			// Runs every tick starting now. The scheduled task is stored on css.
			ClearSellSigns css = new ClearSellSigns(r);
			css.thisTask = Bukkit.getScheduler().runTaskTimer(
					LanvanoLandsPlugin.thisPlugin, css, 0, 1);
			LanvanoLandsMessenger.sendBoughtRegionSuccesfully(player,
					r.getPrice());
			return true;
		} else {
			LanvanoLandsMessenger.sendNotEnoughMoney(player);
			return true;
		}

	}

	/**
	 * Tries to configure a region with the given properties
	 * @param player player
	 * @param pl_loc current location of player
	 * @param user user object of the player
	 * @param args properties for the config
	 * @return true, the command was handled
	 */
	private boolean configRegion(final Player player,
			final WorldLocation3 pl_loc, final User user, final String[] args) {
		// Get region of player
		Region r = DataStore.getInstance().getRegionAtLocation(pl_loc);

		// The owner is compared by reference, so it only matches the User instance held by
		// UserManager.
		if (r == null)
			LanvanoLandsMessenger.sendNoRegionAtYourPosition(player);
		else if (r.getOwner() != user)
			LanvanoLandsMessenger.sendNotOwnerOfRegion(player);
		else if (args.length == 1)
			// Display config entries
			LanvanoLandsMessenger.sendRegionConfig(player, r);
		else {
			// Change Region properties
			if (args.length != 3) {
				// Changes take exactly "config <key> <value>".
				LanvanoLandsMessenger.sendWrongAmountOfArguments(player);
				return true;
			}
			HandleOutcome outcome = handleRegionConfigChange(r, args[1], args[2]);
			TLUtils.sendOutcomeMessage(player, outcome);
			return true;
		}
		return true;

	}

	/**
	 * Tries to create a new region with the given properties
	 * @param player player
	 * @param args properties of the region
	 * @return true, the command was handled
	 */
	private boolean createRegion(final Player player, final String[] args) {
		// Permission check
		if (!player.hasPermission("travlands.region")) {
			LanvanoLandsMessenger.sendNoCommandPermission(player);
			return true;
		}
		// Right amount of arguments
		if (!(args.length >= 2)) {
			LanvanoLandsMessenger.sendWrongAmountOfArguments(player);
			return true;
		}
		// Player has marked the positions?
		if (!PlayerMarkedPosition.getInstance().playerHasTwoPositions(player)) {
			LanvanoLandsMessenger.sendNoPositionsSet(player);
			return true;
		}
		// Regioncreation
		Location pos1 = PlayerMarkedPosition.getInstance().position1
				.get(player).clone();
		Location pos2 = PlayerMarkedPosition.getInstance().position2
				.get(player).clone();
		// May throw NumberFormatException, which onCommand reports as a wrong price format.
		double price = TLUtils.getRegionPrice(args, 2);

		// The clones keep the marked positions unchanged. Heights 0 and 255 make the region cover
		// the full column whatever heights were marked.
		pos1.setY(0);
		pos2.setY(255);

		// Constructing the region already consumes an id, even if one of the checks below rejects
		// it.
		Region r = new Region(pos1, pos2, args[1], price);

		if (!TLUtils.validateRegionSize(r)) {
			LanvanoLandsMessenger.sendEdgeSizeTooSmall(player);
			return true;
		}
		
		if(DataStore.getInstance().collidesRegion(r)) {
			LanvanoLandsMessenger.sendRegionCollide(player);
			return true;
		}

		// Stored only after the size and collision checks have passed.
		DataStore.getInstance().addRegion(r);
		LanvanoLandsMessenger.sendRegionCreated(player);
		return true;
	}

	/**
	 * Tries to delete a region with the given properties
	 * @param player player
	 * @param pl_loc location of the player
	 * @param args properties of the command
	 * @return true, the command was handled
	 */
	private boolean deleteRegion(final Player player,
			final WorldLocation3 pl_loc, final String[] args) {
		// Permission check
		if (!player.hasPermission("travlands.region")) {
			LanvanoLandsMessenger.sendNoCommandPermission(player);
			return true;
		}
		// Region deletion
		Region r = DataStore.getInstance().getRegionAtLocation(pl_loc);

		if (r == null)
			LanvanoLandsMessenger.sendNoRegionAtYourPosition(player);
		else {
			// Needs only the travlands.region permission; ownership of the region is not checked.
			DataStore.getInstance().deleteRegion(r);
			LanvanoLandsMessenger.sendDeletedRegionSuccessfull(player);
		}
		return true;
	}
	
	/**
	 * Handles the change of a property in the region
	 * 
	 * @param r Region to change one property
	 * @param key property key
	 * @param value new value
	 * @return The outcome of the handle
	 */
	private HandleOutcome handleRegionConfigChange(final Region r, final String key, final String value){
		// Keys ignore case. A value that fails to parse gives HANDLE_VALUE_ERROR, an unknown key
		// gives HANDLE_KEY_ERROR. Parsed values are stored without a range check.
		try{		
			if(key.equalsIgnoreCase("defaultLandPrice"))
				r.setDefaultPrice(Double.parseDouble(value));
			else if(key.equalsIgnoreCase("minimumBuildHeight"))
				r.setMinimumBuildHeight(Integer.parseInt(value));
			else if(key.equalsIgnoreCase("minimumLandEdgeSize"))
				r.setMinimumEdgeSize(Integer.parseInt(value));
			else			
				return HandleOutcome.HANDLE_KEY_ERROR;
			}catch(NumberFormatException nfe){
				return HandleOutcome.HANDLE_VALUE_ERROR;
			}
		return HandleOutcome.HANDLE_SUCCESSFUL;
	}
	
	/**
	 * Shows the infos about a region in default-format
	 * @param sender commandsender
	 * @param args properties of region
	 * @param pl_loc location of sender
	 * @return true, the command was handled
	 */
	private boolean infoRegion(final CommandSender sender,
			final String[] args, final WorldLocation3 pl_loc) {
		if (args.length == 1) {

			Region r = DataStore.getInstance().getRegionAtLocation(pl_loc);

			if (r != null)
				LanvanoLandsMessenger.sendRegionInfo(sender, r);
			else
				LanvanoLandsMessenger.sendNoRegionAtYourPosition(sender);
		} else {
			// The information has to be searched
			try {
				long idRegion = Long.parseLong(args[1]);
				// Search for region with id
				RegionInfoSearchByID risbid = new RegionInfoSearchByID(
						idRegion, sender);
				// Runs off the main server thread.
				Bukkit.getScheduler().runTaskAsynchronously(
						LanvanoLandsPlugin.thisPlugin, risbid);
			} catch (NumberFormatException nfe) {
				LanvanoLandsMessenger.sendNotAnID(sender);
			}
		}
		return true;
	}

	/**
	 * Starts a sale in the region
	 * @param player player
	 * @param pl_loc location of the player
	 * @param user user object of the player
	 * @param args properties of the command
	 * @return true, the command was handled
	 */
	private boolean startSale(final Player player, final WorldLocation3 pl_loc,
			final User user, final String[] args) {

		Region r = DataStore.getInstance().getRegionAtLocation(pl_loc);

		if (r == null) {
			LanvanoLandsMessenger.sendNoRegionAtYourPosition(player);
			return true;
		} else if (r.getOwner() != user) {
			LanvanoLandsMessenger.sendNotOwnerOfRegion(player);
			return true;
		} else if (r.hasSale()) {
			LanvanoLandsMessenger.sendRegionHasAlreadyASale(player);
			return true;
		}

		// Expected form: "startSale <amountLands> <abs|perc> <value>", for example "startSale 5
		// perc 20" for 20 percent off the next 5 lands. Too few arguments are reported by
		// onCommand.
		if (args.length < 4) {
			throw new WrongAmountOfArgumentsException();
		}

		if (args[2].equalsIgnoreCase("abs")) {
			// Absolut sale
			int absoluteOff = Integer.parseInt(args[3]);
			int amountLands = Integer.parseInt(args[1]);
			r.setSale(new RegionSale(absoluteOff, amountLands));
			LanvanoLandsMessenger.sendSaleStarted(player);
		} else if (args[2].equalsIgnoreCase("perc")) {
			float percentageOff = Float.parseFloat(args[3]);
			int amountLands = Integer.parseInt(args[1]);
			r.setSale(new RegionSale(percentageOff, amountLands));
			LanvanoLandsMessenger.sendSaleStarted(player);
		} else {
			LanvanoLandsMessenger.sendIncorrectSaleType(player);
		}
		return true;
	}

	/**
	 * Stops a running sale in the region
	 * @param player player
	 * @param pl_loc location of player
	 * @param user userobject of player
	 * @return true, the command was handled
	 */
	private boolean stopSale(final Player player, final WorldLocation3 pl_loc,
			final User user) {
		Region r = DataStore.getInstance().getRegionAtLocation(pl_loc);

		if (r == null) {
			LanvanoLandsMessenger.sendNoRegionAtYourPosition(player);
		} else if (r.getOwner() != user) {
			LanvanoLandsMessenger.sendNotOwnerOfRegion(player);
		} else if (!r.hasSale()) {
			LanvanoLandsMessenger.sendRegionHasNoSale(player);
		} else {
			r.stopSale();
			LanvanoLandsMessenger.sendSaleStopped(player);
		}
		return true;
	}
	
}
