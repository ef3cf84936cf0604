/*
 * Adds a generator of the named type to the arena loaded for the player's current world, at the
 * player's block position and facing.
 */
package me.welmetec.bedwars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class GenCommand {
	
	/* Command */
	public static void generate(Player player, String[] args) {
		
		/* No Args */
		if(args.length == 0) {
			player.sendMessage("§cUtilize /bw gen <diamond/emerald>");
			return;
		}
		
		/* Get arena */
		Arena arena;
		if((arena = Arena.getArena(player.getWorld().getName())) == null) {
			player.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
			return;
		}
		
		/* Type */
		GeneratorType type;
		
		/* Fail */
		if((type = GeneratorType.fromName(args[0])) == null) {
			player.sendMessage("§cUtilize /bw gen <diamond/emerald>");
			return;
		}
		
		/* Adjust location */
		Location location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
		location.setYaw(player.getLocation().getYaw());
		location.setPitch(player.getLocation().getPitch());
		
		/* Add */
		arena.addGenerator(location, type);
		
		/* Message */
		player.sendMessage("§6[TBedWars] §aO gerador foi adicionado.");
		
	}
	
}
