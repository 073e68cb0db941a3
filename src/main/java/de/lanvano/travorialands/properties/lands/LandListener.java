/*
 * Enforces land rules on block breaking, block placing, animal damage and block clicks inside
 * stored lands. Each handler runs at HIGH priority, ignores events outside any land, and then sets
 * the event's cancelled state from owner identity, admin permissions and per-land permission
 * strings read from Land. The break and place handlers only clear a cancellation or block work
 * above the build height; they do not otherwise cancel, so a veto set by an earlier handler
 * stands.
 */
package de.lanvano.travorialands.properties.lands;

import de.lanvano.travorialands.LanvanoLandsMessenger;
import de.lanvano.travorialands.properties.DataStore;
import de.lanvano.travorialands.user.User;
import de.lanvano.travorialands.user.UserManager;
import de.lanvano.travorialands.util.WorldLocation3;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;

public class LandListener implements Listener{

	@EventHandler(priority=EventPriority.HIGH)
	public void blockBroken(BlockBreakEvent blockBreak){
		WorldLocation3 blockBroken = WorldLocation3.getWorldLocation3(blockBreak.getBlock().getLocation());
		if(!DataStore.getInstance().hasLand(blockBroken)){
			return;
		}else{
			final Land landToBreakIn = DataStore.getInstance().getLandAtLocation(blockBroken);
			final User breakUser = UserManager.getInstance().getUser(blockBreak.getPlayer());
			// Holders of the admin permission may break anywhere in a land, even above its build
			// height.
			if(blockBreak.getPlayer().hasPermission("travorialands.property.build")){//Admin bypass of final permissions
				blockBreak.setCancelled(false);
				return;
			}
			// Breaking above the land's top corner is refused for everyone else, owner included.
			if(blockBroken.y > landToBreakIn.getBuildHeight()){//Single point of stop activities, that don't remove blocks
				LanvanoLandsMessenger.sendCannotBuildHere(blockBreak.getPlayer());
				blockBreak.setCancelled(true);
				return;
			}
			// Owner or friend or build permission clears any earlier cancellation. Everyone else
			// falls through, and the event keeps whatever state earlier handlers gave it.
			if((breakUser == landToBreakIn.getOwner()) ||
					breakUser.hasPermission(landToBreakIn.getFriendPermission()) ||
					breakUser.hasPermission(landToBreakIn.getBuildPermission())){
				blockBreak.setCancelled(false);
				return;
			}
		}
	}

	@EventHandler(priority=EventPriority.HIGH)
	public void blockPlaced(BlockPlaceEvent bPlace){
		WorldLocation3 blockPlaced = WorldLocation3.getWorldLocation3(bPlace.getBlockPlaced().getLocation());
		if(!DataStore.getInstance().hasLand(blockPlaced)){
			return;
		}else{
			final Land landToBuildIn = DataStore.getInstance().getLandAtLocation(blockPlaced);
			final User placeUser = UserManager.getInstance().getUser(bPlace.getPlayer());
			if(bPlace.getPlayer().hasPermission("travorialands.property.build")){//Admin bypass of final permissions
				bPlace.setCancelled(false);
				return;
			}
			// Same height limit as for breaking: placing above the top corner is refused for
			// everyone but admins.
			if(blockPlaced.y > landToBuildIn.getBuildHeight()){//Single point of stop activities, that don't remove blocks
				LanvanoLandsMessenger.sendCannotBuildHere(bPlace.getPlayer());
				bPlace.setCancelled(true);
				return;
			}
			if((placeUser == landToBuildIn.getOwner()) ||
					placeUser.hasPermission(landToBuildIn.getFriendPermission()) ||
					placeUser.hasPermission(landToBuildIn.getBuildPermission())){
				bPlace.setCancelled(false);
				return;
			}
		}
	}

	/**
	 * Bukkit also delivers EntityDamageByEntityEvent here, since it extends EntityDamageEvent.
	 * This handler covers only projectile hits on farm animals and tamed pets, whoever fired them.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void damageOnProperty(EntityDamageEvent damage){
		final WorldLocation3 damageLocation = WorldLocation3.getWorldLocation3(damage.getEntity().getLocation());
		if(DataStore.getInstance().hasLand(damageLocation)){
			final EntityType damagedEntity = damage.getEntityType();
			if(damagedEntity == EntityType.CHICKEN ||
			  damagedEntity == EntityType.COW || 
			  damagedEntity == EntityType.HORSE ||
			  damagedEntity == EntityType.MUSHROOM_COW ||
			  damagedEntity == EntityType.PIG ||
			  damagedEntity == EntityType.SHEEP ||
			  (damagedEntity == EntityType.OCELOT && ((Ocelot)damage.getEntity()).isTamed()) ||
			  (damagedEntity == EntityType.WOLF && ((Wolf)damage.getEntity()).isTamed())
			  ){
				if(damage.getCause() == EntityDamageEvent.DamageCause.PROJECTILE){
					damage.setCancelled(true);
				}
			}
		}
	}

	@EventHandler(priority=EventPriority.HIGH)
	public void damageOnPropertyByEntity(EntityDamageByEntityEvent entityDamage){
		final WorldLocation3 damageLocation = WorldLocation3.getWorldLocation3(entityDamage.getEntity().getLocation());
		if(DataStore.getInstance().hasLand(damageLocation)){
			final EntityType damagedEntity = entityDamage.getEntityType();
			if(damagedEntity == EntityType.CHICKEN ||
			  damagedEntity == EntityType.COW || 
			  damagedEntity == EntityType.HORSE ||
			  damagedEntity == EntityType.MUSHROOM_COW ||
			  damagedEntity == EntityType.PIG ||
			  damagedEntity == EntityType.SHEEP ||
			  (damagedEntity == EntityType.OCELOT && ((Ocelot)entityDamage.getEntity()).isTamed()) ||
			  (damagedEntity == EntityType.WOLF && ((Wolf)entityDamage.getEntity()).isTamed())){
				if(entityDamage.getDamager() instanceof Player){
					entityDamage.setCancelled(true);
					LanvanoLandsMessenger.sendAntiAnimalGriefing((Player)entityDamage.getDamager());
				}
			}
		}
	}

	@EventHandler(priority=EventPriority.HIGH)
	public void playerBlockInteract(PlayerInteractEvent playerInteract){
		// Clicks on air have no block to locate, and getClickedBlock would return null.
		if(!playerInteract.hasBlock()){
			return;
		}
		WorldLocation3 locationInteraction = WorldLocation3.getWorldLocation3(playerInteract.getClickedBlock().getLocation());
		if(!DataStore.getInstance().hasLand(locationInteraction)){
			return;
		}else{
			Land landOfInteraction = DataStore.getInstance().getLandAtLocation(locationInteraction);
			User user = UserManager.getInstance().getUser(playerInteract.getPlayer());
			// Owners and friends may use every block in the land.
			if(user == landOfInteraction.getOwner() || user.hasPermission(landOfInteraction.getFriendPermission())){
				playerInteract.setCancelled(false);
				return;
			}
			// Blocks whose state holds an inventory, such as chests, need the admin container
			// permission or the land's container permission.
			if(playerInteract.getClickedBlock().getState() instanceof InventoryHolder){
				if(playerInteract.getPlayer().hasPermission("travorialands.property.container")){
					playerInteract.setCancelled(false);
					return;
				}
				final boolean cancel = !UserManager.getInstance().getUser(playerInteract.getPlayer()).hasPermission(landOfInteraction.getContainerPermission());
				// The result is always written, so it overrides any earlier handler either way.
				playerInteract.setCancelled(cancel);
				if(cancel){
					LanvanoLandsMessenger.sendNoPermisionForContainer(playerInteract.getPlayer());
				}
				return;
			}
			if(playerInteract.getPlayer().hasPermission("travorialands.property.interact")){
				playerInteract.setCancelled(false);
				return;
			}
			// Any other block needs the land's interact permission, unless the player holds the
			// admin interact permission.
			final boolean cancel = !UserManager.getInstance().getUser(playerInteract.getPlayer()).hasPermission(landOfInteraction.getInteractPermission());
			playerInteract.setCancelled(cancel);
			if(cancel){
				LanvanoLandsMessenger.sendNoPermisionForInteraction(playerInteract.getPlayer());
			}
		}
	}

}
