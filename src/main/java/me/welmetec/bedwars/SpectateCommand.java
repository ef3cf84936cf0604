package me.welmetec.bedwars;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Dispatches /assistir to SpectateCommand2 for the player and arena modes. Arena needs its own
 * permission on top of the base one.
 */
public final class SpectateCommand extends TalonCommand {
    public SpectateCommand() {
        super(Language.commands$spectate, Language.commands$spectate_aliases);
    }

    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if (!player.hasPermission("talonbedwars.cmd.spectate")) {
                player.sendMessage("§cVocê não possui permissão para usar este comando.");
                return true;
            } else if (args.length == 0) {
                player.sendMessage("");
                player.sendMessage("§6/assistir player §f- §7Assistir um jogador.");
                if (player.hasPermission("talonbedwars.cmd.spectatearena")) {
                    player.sendMessage("§6/assistir arena §f- §7Assistir uma partida.");
                }

                player.sendMessage("");
                return true;
            } else {
                label = args[0].toLowerCase();
                if (label.equals("player")) {
                    // The full args, subcommand name included, are passed on.
                    SpectateCommand2.spectate(player, args);
                } else if (label.equals("arena") && player.hasPermission("talonbedwars.cmd.spectatearena")) {
                    SpectateCommand2.spectate(player, args);
                } else {
                    player.sendMessage("");
                    player.sendMessage("§6/assistir player §f- §7Assistir um jogador.");
                    if (player.hasPermission("talonbedwars.cmd.spectatearena")) {
                        player.sendMessage("§6/assistir arena §f- §7Assistir uma partida.");
                    }

                    player.sendMessage("");
                }

                return true;
            }
        } else {
            return false;
        }
    }
}
