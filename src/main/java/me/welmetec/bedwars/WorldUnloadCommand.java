/*
 * Unloads the loaded world named in args[0], saving it first, and tells the sender whether it was
 * unloaded, refused, failed with an exception or not found.
 */
package me.welmetec.bedwars;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class WorldUnloadCommand {
    public static void execute(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/bw uw <mundo> §f- §7Descarregar um mundo.");
            player.sendMessage("");
            return;
        }
        
        World world;
        if ((world = Bukkit.getWorld(args[0])) != null) {
            try {
                // Bukkit returns false when it declines to unload, for example while players are
                // still in the world or for the main world; that case is only reported to the
                // sender, not logged.
                if (Bukkit.unloadWorld(world, true)) {
                    player.sendMessage("§6[TBedWars] §aO mundo §7" + args[0] + " foi descarregado.");
                } else {
                    player.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não pôde ser descarregado.");
                }
                return;
            } catch (Exception e) {
                BedWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + args[0] + ": ", e);
                player.sendMessage("§6[TBedWars] §cOcorreu um erro inesperado enquanto descarregava: "
                            + e.getMessage() + " (veja o console)");
                return;
            }
        }
        player.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não foi encontrado.");
    }
    
    
}
