/*
 * Loads an existing world folder by name, refusing folders that are missing and worlds that are
 * already loaded. It then fixes the world for map use: time 0, clear weather, no autosave, no
 * animal or mob spawning, no daylight cycle and no mob griefing.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public final class LoadWorldCommand {
	
	/* Command */
	public static void loadWorld(Player player, String[] args) {
		
		/* No args */
		if(args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/bw lw <mundo> §f- §7Carregar um mundo.");
			player.sendMessage("");
			return;
		}
		
		/* Check if exists */
		File file;
		// The name is used as a path relative to the server's working directory, and it must be an
		// existing directory.
		if(!(file = new File(args[0])).exists() || !file.isDirectory()) {
			player.sendMessage("§6[TBedWars] §cO mundo "+args[0]+" não foi encontrado.");
			return;
		}
		
		/* Check if loaded */
		if(Bukkit.getWorld(args[0]) != null) {
			player.sendMessage("§6[TBedWars] §cO mundo "+args[0]+" já existe.");
			return;
		}
		
		/* Create */
		try {
			// Structure generation is turned off before createWorld, which loads the folder
			// checked above.
			WorldCreator creator;
			(creator = WorldCreator.name(args[0])).generateStructures(false);
			World world;
			(world = creator.createWorld()).setTime(0);
			world.setStorm(false);
			world.setThundering(false);
			// With autosave off, changes to this world are not written back automatically.
			world.setAutoSave(false);
			world.setAnimalSpawnLimit(0);
			world.setWaterAnimalSpawnLimit(0);
			world.setKeepSpawnInMemory(false);
			world.setGameRuleValue("doMobSpawning", "false");
			world.setGameRuleValue("doDaylightCycle", "false");
			world.setGameRuleValue("mobGriefing", "false");
			/* Message */
			player.sendMessage("§6[TBedWars] §aO mundo §7"+args[0]+" §afoi carregado.");
		} catch(Exception e) {
			// Any failure while loading or configuring is logged with its stack trace, and the
			// player sees the exception message.
			BedWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world "+args[0]+": ", e);
			player.sendMessage("§6[TBedWars] §cOcorreu um erro inesperado enquanto carregava: "+e.getMessage()+" (veja o console)");
			return;
		}
		
	}
	
}
