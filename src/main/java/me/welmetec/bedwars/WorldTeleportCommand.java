/*
 * Teleports the sender to the spawn location of the loaded world named in args[0], printing usage
 * when no argument is given and a not-found message when Bukkit has no world by that name.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class WorldTeleportCommand {
    public static void execute(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/bw wtp <mundo> §f- §7Teleporta-se até um mundo.");
            player.sendMessage("");
            return;
        }
        
        World world;
        if ((world = Bukkit.getWorld(args[0])) != null) {
            player.sendMessage("§6[TBedWars] §aTeleportando...");
            player.teleport(world.getSpawnLocation());
            return;
        }
        player.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não foi encontrado.");
    }
}
