package de.lanvano.travorialands.properties.lands;

import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.user.User;

import java.util.LinkedList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Land extends Property {
	private final long id;
	/**
	 * Shared id counter for the two short constructors. Whatever sets it must keep it above every
	 * id in use, or a new land reuses an existing land's permission names.
	 */
	private static long nextFreeID = 0;
	private final String friendPermission, buildPermission, containerPermission, interactPermission, entryPermission;//These store the place access permission
	private final LinkedList<User> permissionHolders;
	
	
	public static long getNextFreeID(){
		return nextFreeID;
	}
	
	public static void setNextFreeID(long nextIDtoSet){
		nextFreeID = nextIDtoSet;
	}
	
	/**
	 * Constructor to be used to create a unowned Land
	 * @param pos1 starting point of the six-side-cube based land
	 * @param pos2 ending point of the six-side-cube based land
	 * @param price
	 */
	public Land(Location pos1, Location pos2, double price) {
		// Takes the current counter value, then advances it: with nextFreeID at 7 this land gets
		// id 7 and the counter becomes 8.
		this(pos1, pos2, null, price, nextFreeID);
		nextFreeID++;
	}
	
	/**
	 * Constructor to be used to create a owned Land
	 * @param pos1 starting point of the six-side-cube based land
	 * @param pos2 ending point of the six-side-cube based land
	 * @param owner
	 * @param price
	 */
	public Land(Location pos1, Location pos2, User owner, double price){
		this(pos1, pos2, owner, price, nextFreeID);
		nextFreeID++;
	}
	
	/**
	 * Constructor to be used to create a owned Land natively by the plugin
	 * you should know what to do to be save :)
	 * @param pos1 starting point of the six-side-cube based land
	 * @param pos2 ending point of the six-side-cube based land
	 * @param owner
	 * @param price
	 */
	public Land(Location pos1, Location pos2, User owner, double price, long id){
		super(pos1, pos2, owner, price);
		// This constructor leaves the counter untouched, so the id passed in must not clash with
		// one already handed out.
		this.id = id;
		// Permission names are built from the id, e.g. id 7 gives
		// "travLands.propertyPermission.build.7", so two lands with one id share all permissions.
		this.friendPermission = "travLands.propertyPermission.friend." + id;
		this.buildPermission = "travLands.propertyPermission.build." + id;
		this.containerPermission = "travLands.propertyPermission.container." + id;
		this.interactPermission = "travLands.propertyPermission.interact." + id;
		this.entryPermission = "travLands.propertyPermission.redstone." + id;
		this.permissionHolders = new LinkedList<User>();
	}

	public void addPermissionHolder(User toAdd){
		// Keeps each holder at most once, judged by User.equals.
		if (this.permissionHolders.contains(toAdd)){
			return;
		}
		this.permissionHolders.add(toAdd);
	}

	public void fillAndFlattenRegion(int height) {
		fillAndFlattenRegion(height, Material.DIRT);
	}

	public void fillAndFlattenRegion(int height, Material toFill) {
		// Walks every y from 0 to 255 over the land's x/z footprint, ignoring the land's own y
		// bounds. With height 64: y 0 becomes bedrock, air at y 1..63 is filled and existing
		// blocks stay, and y 64..255 are cleared to air.
		for(int y = 0; y<256; y++) {
			for(int x = locationLow.x; x<=locationHigh.x; x++) {
				for(int z = locationLow.z; z<=locationHigh.z; z++) {
					Block thisBlock = locationLow.world.getBlockAt(x,y,z);
					if (y == 0) {
						thisBlock.setType(Material.BEDROCK);
					}else if(y<height && thisBlock.getType() == Material.AIR) {
						thisBlock.setType(toFill);
					}else if (y>= height) {
						thisBlock.setType(Material.AIR);
					}
				}
			}
		}
	}
	
	/**
	 * The land's top y. The listeners refuse breaking and placing above it.
	 */
	public int getBuildHeight(){
		return this.locationHigh.y;
	}

	public String getBuildPermission(){
		return this.buildPermission;
	}

	public String getContainerPermission(){
		return this.containerPermission;
	}

	public String getEntryPermission() {
		return entryPermission;
	}

	public String getFriendPermission(){
		return this.friendPermission;
	}

	public long getID() {
		return this.id;
	}

	public String getInteractPermission(){
		return this.interactPermission;
	}

	public void removePermissionHolder(User toRemove){
		this.permissionHolders.remove(toRemove);
	}



}
