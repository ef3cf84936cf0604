/*
 * Handles the cage subcommand: given a name, it scans the block beneath the player with
 * Cage.scanCage and saves the result under that name in a config file in plugins/TBedWars/cages.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Cage;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public final class CageCommand {
    public static void createCage(Player player, String[] args) {
        // Without a name, only the usage line is shown and nothing is saved.
        if (args.length == 0) {
            player.sendMessage("§cUtilize /bw cage <nome>");
        } else {
            // stores the cage built from the block below the player
            ConfigFile.getInstance(args[0], "plugins/TBedWars/cages").set(args[0], Cage.scanCage(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
            player.sendMessage("§6[TBedWars] §aCage gerada com sucesso.");
        }
    }
}
