/*
 * Holds an upgrade's normal and max icon texts and its ordered level list, and looks levels up by
 * 1-based number. The static command handler loads an existing world folder by name and sets fixed
 * world options on it.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class Upgrade {

	@Getter
	private String icon, iconMax;
	private List<UpgradeLevel> levels;
	
	public Upgrade(String icon, String iconMax, List<UpgradeLevel> levels) {
		this.icon = icon;
		this.iconMax = iconMax;
		this.levels = levels;
	}
	
	/**
	 * Levels are 1-based: level 1 reads index 0, and a number above the size returns null; 0 or
	 * below reaches List.get with a negative index, which throws IndexOutOfBoundsException.
	 */
	public final UpgradeLevel getLevel(int level) {
		if (level > levels.size()) {
			return null;
		}
		return levels.get(level - 1);
	}
	
	public Upgrade() {}
	
	public static void loadWorldCommand(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/bw lw <mundo> §f- §7Carregar um mundo.");
			player.sendMessage("");
			return;
		}
		File folder;
		// The name is resolved as a folder path relative to the server's working directory and
		// must be an existing directory.
		if ((folder = new File(args[0])).exists() && folder.isDirectory()) {
			// A world that is already loaded is refused rather than created again.
			if (Bukkit.getWorld(args[0]) == null) {
				try {
					WorldCreator wc;
					(wc = WorldCreator.name(args[0])).generateStructures(false);
					World world;
					(world = wc.createWorld()).setTime(0);
					world.setStorm(false);
					world.setThundering(false);
					world.setAutoSave(false);
					world.setAnimalSpawnLimit(0);
					world.setWaterAnimalSpawnLimit(0);
					world.setKeepSpawnInMemory(false);
					world.setGameRuleValue("doMobSpawning", "false");
					world.setGameRuleValue("doDaylightCycle", "false");
					world.setGameRuleValue("mobGriefing", "false");
					
					player.sendMessage("§6[TBedWars] §aO mundo §7" + args[0] + " §afoi carregado.");
					return;
				} catch (Exception ex) {
					// Any exception while creating the world is logged with its stack trace and
					// its message is sent to the player.
					BedWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world " + args[0] + ": ", ex);
					player.sendMessage("§6[TBedWars] §cOcorreu um erro inesperado enquanto carregava: " + ex.getMessage() + " (veja o console)");
					return;
				}
			} else {
				player.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " já existe.");
			}
		} else {
			player.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não foi encontrado.");
		}
	}

}
