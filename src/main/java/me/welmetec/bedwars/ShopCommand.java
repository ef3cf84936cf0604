/*
 * Adds an items or upgrades shop keeper to the arena loaded for the player's current world, at the
 * player's block position and facing.
 */
package me.welmetec.bedwars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class ShopCommand {
	
	/* Command */
	public static void shop(Player player, String[] args) {
		
		/* No Args */
		if(args.length == 0) {
			player.sendMessage("§cUtilize /bw shop <items/upgrades>");
			return;
		}
		
		/* Get arena */
		Arena arena;
		if((arena = Arena.getArena(player.getWorld().getName())) == null) {
			player.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
			return;
		}
		
		/* Fail */
		String type;
		// The type is matched ignoring case and passed on as typed, so "ITEMS" reaches addShop
		// unchanged.
		if(!(type = args[0]).equalsIgnoreCase("items") && !type.equalsIgnoreCase("upgrades")) {
			player.sendMessage("§cUtilize /bw shop <items/upgrades>");
			return;
		}
		
		/* Adjust location */
		Location location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
		location.setYaw(player.getLocation().getYaw());
		location.setPitch(player.getLocation().getPitch());
		
		/* Add */
		arena.addShop(location, type);
		
		/* Message */
		player.sendMessage("§6[TBedWars] §aO vendedor foi adicionado.");
		
	}
	
}
