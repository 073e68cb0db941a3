/*
 * Routes the subcommands of the land command to handlers that create, delete, buy, inspect, mark,
 * fill and change permissions on lands. onCommand checks the base permission, resolves the sending
 * player, its User and its block location once, and passes them to the handler chosen by the first
 * argument. Each handler looks lands and regions up in the shared DataStore, changes the land or
 * user, and reports through LanvanoLandsMessenger. Handlers return true after sending their own
 * message, so Bukkit's usage text shows only for unknown subcommands.
 */
package de.lanvano.travorialands.properties.lands;

import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.exceptions.WrongAmountOfArgumentsException;
import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.properties.regions.Region;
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

public class LandCommandExecutor implements CommandExecutor{
	private static final LandCommandExecutor instance = new LandCommandExecutor();
	
	public static LandCommandExecutor getInstance() {
		return instance;
	}
	
	private LandCommandExecutor(){
	}
	
	/**
	 * With no arguments anyone gets the plugin info, even without the base permission; every other
	 * subcommand needs it.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(args.length == 0) {
			LanvanoLandsMessenger.sendPluginInfo(sender);
			return true;
		}
		if(!sender.hasPermission("travlands.user")){
			LanvanoLandsMessenger.sendNoCommandPermission(sender);
			return true;
		}
		
		if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
			// Forwards to the help command with the optional topic, so "help build" runs "tl help
			// build" and a bare "help" runs "tl help ".
			Bukkit.getServer().dispatchCommand(sender, "tl help " + (args.length > 1?args[1]:""));
			return true;
		}
		
		Player player = null;
		User user = null;
		WorldLocation3 playerLoc = null;
		
		if(sender instanceof Player){
			player = (Player)sender;
		}
		
		if(player != null) {
			user = UserManager.getInstance().getUser(player);
		}
		
		if(player != null){//Player only up here
			playerLoc = WorldLocation3.getWorldLocation3(player.getLocation());
		}
		
		// Handled before the try block and without a player, so the console can still look up a
		// land by ID.
		if(args[0].equalsIgnoreCase("info")) {
			return infoLand(sender, args, playerLoc);
		}
		
		try{
			if(args[0].equalsIgnoreCase("create")){
				return createLand(player, args);
			}else if(args[0].equalsIgnoreCase("delete")){
				return deleteLand(player, playerLoc, args);
			}else if(args[0].equalsIgnoreCase("buy")){
				return buyLand(playerLoc, player, user);
			}else if(args[0].equalsIgnoreCase("addPermission")){
				return addPermission(player, playerLoc, args);
			}else if(args[0].equalsIgnoreCase("removePermission")){
				return removePermission(player, playerLoc, args);
			}else if(args[0].equalsIgnoreCase("mark")) {
				return markLand(player, playerLoc);
			}else if(args[0].equalsIgnoreCase("fillAndFlatten")) {
				return fillAndFlattenLand(player, playerLoc);
			}else {
				// Returning false makes Bukkit print the command's usage text.
				return false;
			}
		}catch(NullPointerException e2){//When player is null
			LanvanoLandsMessenger.sendOnlyPlayers(sender);
			return true;
		}catch(WrongAmountOfArgumentsException e){
			LanvanoLandsMessenger.sendWrongAmountOfArguments(sender);
			return true;
		}catch(NumberFormatException e){
			// A NumberFormatException that reaches this point is reported as a bad price.
			LanvanoLandsMessenger.sendIncorrectPriceFormat(player);
			return true;
		}
	}

	private boolean addPermission(Player player, WorldLocation3 playerLoc, String[] args)
			throws WrongAmountOfArgumentsException {
		return this.modifyPermission(player, playerLoc, args, true);
	}

	/**
	 * The land is the one at the buyer's position. If that position also lies in a region, the
	 * region's sale price replaces the land's own price. A successful purchase starts a
	 * sign-clearing task and counts the sale for a region that has a sale running.
	 */
	private boolean buyLand(WorldLocation3 playerLoc, Player player, User user) {
		Land landToBuy = DataStore.getInstance().getLandAtLocation(playerLoc);
		if (landToBuy == null){
			LanvanoLandsMessenger.sendNoLandAtYourPosition(player);
			return true;
		}
		if (landToBuy.hasOwner()){
			LanvanoLandsMessenger.sendLandAlreadyOwned(player);
			return true;
		}
		Region regionOfLand = DataStore.getInstance().getRegionAtLocation(playerLoc);
		final double price = regionOfLand == null ? landToBuy.getPrice():regionOfLand.getPriceWithSale(landToBuy.getPrice());
		if(user.buyProperty(landToBuy, price)){
			ClearSellSigns cleanSellSigns = new ClearSellSigns(landToBuy);
			// Runs every tick starting at once; the returned task handle is kept on the task
			// object.
			cleanSellSigns.thisTask = Bukkit.getScheduler().runTaskTimer(LanvanoLandsPlugin.thisPlugin, cleanSellSigns, 0, 1);
			LanvanoLandsMessenger.sendBoughtLandSuccesfully(player, price);
			if (regionOfLand != null && regionOfLand.hasSale()){
				regionOfLand.soldInEvent();
			}
		}else{
			LanvanoLandsMessenger.sendNotEnoughMoney(player);
		}
		return true;
	}

	/**
	 * Corners come from the positions the player marked. A land inside a single region may be
	 * created by that region's owner without the global create permission. The optional arguments
	 * are build height (1), price (2) and a mark flag (3).
	 */
	private boolean createLand(Player player, String[] args) throws WrongAmountOfArgumentsException {
		//copies: the marked positions stay as marked when the height is set below
		Location pos1 = PlayerMarkedPosition.getInstance().position1.get(player).clone();
		Location pos2 = PlayerMarkedPosition.getInstance().position2.get(player).clone();
		Region region1 = DataStore.getInstance().getRegionAtLocation(pos1);
		Region region2 = DataStore.getInstance().getRegionAtLocation(pos2);
		// If the corners fall in different regions, or outside any region, the land is treated as
		// belonging to no region.
		Region region = region1 == region2 ? region1:null;
		if ((!player.hasPermission("travlands.land.create")) && !(region != null && UserManager.getInstance().getUser(player).equals(region.getOwner()))){
			LanvanoLandsMessenger.sendNoCommandPermission(player);
			return true;
		}
		final int addY = TLUtils.getLandAddY(args, 1, region);
		// Integer.MIN_VALUE is the value that signals a build height that is too low.
		if(addY == Integer.MIN_VALUE){
			LanvanoLandsMessenger.sendBuildHeightTooLow(player);
			return true;
		}
		final double cost = TLUtils.getLandPrice(args, 2, region);
		// The lower corner drops to y 0 and the higher one rises by addY. For example, corners at
		// y 64 and y 70 with addY 10 become y 0 and y 80, so the land reaches down to the bottom
		// of the world.
		if (pos1.getY() < pos2.getY()){
			pos1.setY(0);
			pos2.add(0, addY, 0);
		}else{
			pos2.setY(0);
			pos1.add(0, addY, 0);
		}
		// This constructor takes the next ID from Land's static counter, even if the checks below
		// then reject the land.
		final Land toCreate = new Land(pos1, pos2, cost);
		if(!TLUtils.validateLandSize(toCreate, region)){
			LanvanoLandsMessenger.sendEdgeSizeTooSmall(player);
			return true;
		}
		if(DataStore.getInstance().collidesLand(toCreate)){
			LanvanoLandsMessenger.sendLandCollide(player);
			return true;
		}
		if(args.length > 3){
			// Only "true", in any letter case, marks the land; any other text leaves it unmarked.
			if(Boolean.parseBoolean(args[3])){
				toCreate.markProperty();
			}
		}
		DataStore.getInstance().addLand(toCreate);
		LanvanoLandsMessenger.sendLandCreated(player);
		return true;
	}

	private boolean deleteLand(Player player, WorldLocation3 playerLoc, String[] args) {
		if(!player.hasPermission("travlands.land.create")) {
			LanvanoLandsMessenger.sendNoCommandPermission(player);
			return true;
		}
		Land toDelete = DataStore.getInstance().getLandAtLocation(playerLoc);
		if(toDelete == null) {
			LanvanoLandsMessenger.sendNoLandAtYourPosition(player);
			return true;
		}
		// The land leaves the store first, then every user's permissions for it are removed.
		DataStore.getInstance().deleteLand(toDelete);
		UserManager.getInstance().removePermissionsOfLand(toDelete);
		LanvanoLandsMessenger.sendDeletedLandSuccessfull(player);
		return true;
	}

	private boolean fillAndFlattenLand(Player player, WorldLocation3 playerLoc) {
		if(!player.hasPermission("travlands.land.create")) {
			LanvanoLandsMessenger.sendNoCommandPermission(player);
			return true;
		}
		Land toFill = DataStore.getInstance().getLandAtLocation(playerLoc);
		if(toFill == null) {
			LanvanoLandsMessenger.sendNoLandAtYourPosition(player);
			return true;
		}
		// The player's own block height becomes the ground level. Air below it turns to dirt,
		// everything from it upward turns to air, and y 0 becomes bedrock across the whole column.
		toFill.fillAndFlattenRegion(player.getLocation().getBlockY());
		return true;
	}

	private boolean infoLand(CommandSender sender, String[] args, WorldLocation3 senderLoc) {
		// With no ID, the land at the sender's own location is shown.
		if (args.length == 1) {//No id to search for, has to be player then
			Land landFound = DataStore.getInstance().getLandAtLocation(senderLoc);
			if (landFound != null) {
				LanvanoLandsMessenger.sendLandInfo(sender, landFound);
			}else {
				LanvanoLandsMessenger.sendNoLandAtYourPosition(sender);
			}
		}else {
			try {
				LandInfoSearchByID thisTask = new LandInfoSearchByID(Long.parseLong(args[1]), sender);
				// The search by ID runs off the main server thread and sends its result to the
				// sender itself.
				Bukkit.getScheduler().runTaskAsynchronously(LanvanoLandsPlugin.thisPlugin, thisTask);
			}catch(NumberFormatException e) {
				LanvanoLandsMessenger.sendNotAnID(sender);
			}
		}
		return true;
	}

	private boolean markLand(Player player, WorldLocation3 playerLoc) {
		if(!player.hasPermission("travlands.land.create")) {
			LanvanoLandsMessenger.sendNoCommandPermission(player);
			return true;
		}
		Land toMark = DataStore.getInstance().getLandAtLocation(playerLoc);
		if(toMark == null) {
			LanvanoLandsMessenger.sendNoLandAtYourPosition(player);
			return true;
		}
		toMark.markProperty();
		return true;
	}

	/**
	 * Common method for adding and removing permissions, as the main difference is just the 
	 * removal or adding of a permission
	 * @param player who is using the command
	 * @param playerLoc location normalized to the block and converted into a WorldLocation3 object
	 * @param args args used in the command
	 * @param add if true adds permission if false removes permission
	 * @return true
	 * @throws WrongAmountOfArgumentsException
	 */
	private boolean modifyPermission(Player player, WorldLocation3 playerLoc, String[] args, boolean add)
			throws WrongAmountOfArgumentsException {
		// args[1] names the target user and args[2] names the permission, so at least three
		// arguments are needed.
		if(args.length < 3){
			throw new WrongAmountOfArgumentsException();
		}
			Land landToManipulate = DataStore.getInstance().getLandAtLocation(playerLoc);
			if (landToManipulate == null){
				LanvanoLandsMessenger.sendNoLandAtYourPosition(player);
				return true;
			}
			// The owner check compares User objects by identity, so it relies on UserManager
			// handing out one instance per user.
			if (!player.hasPermission("travlands.land.create") && UserManager.getInstance().getUser(player) != landToManipulate.getOwner()){
				LanvanoLandsMessenger.sendNoCommandPermission(player);
				return true;
			}
			LandPermission permissionToApply = null;
			try {
				permissionToApply = LandPermission.getPermission(args[2]);
			} catch (IllegalArgumentException e) {
				LanvanoLandsMessenger.sendNotAPermission(player);
				return true;
			}
			User userToManipulate = UserManager.getInstance().getUser(args[1]);
			if (add) {
				userToManipulate.addPermission(landToManipulate.getID(), permissionToApply);
				landToManipulate.addPermissionHolder(userToManipulate);
			}else {
				userToManipulate.removePermission(landToManipulate.getID(), permissionToApply);
				// The user stays listed as a holder while any other permission on this land
				// remains.
				if (!userToManipulate.hasPermissionOnLand(landToManipulate.getID())) {
					landToManipulate.removePermissionHolder(userToManipulate);
				}
			}
		return true;
	}

	/**
	 * Shares every check with addPermission and only takes the permission away instead.
	 */
	private boolean removePermission(Player player, WorldLocation3 playerLoc, String[] args)
			throws WrongAmountOfArgumentsException {
		return this.modifyPermission(player, playerLoc, args, false);
	}
}
