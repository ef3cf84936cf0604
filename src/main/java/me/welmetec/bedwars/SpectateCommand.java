/*
 * Handles /assistir. execute checks the base permission and the first argument, then passes the
 * full args to spectate. spectate looks up the sender's account and sends it either to the arena a
 * named player is in or to an arena found by world name. The arena mode needs
 * talonbedwars.cmd.spectatearena in both methods; without it, "arena" is treated as an unknown
 * mode and only the help lines appear. spectate is public and static and repeats the argument and
 * permission checks itself instead of relying on execute.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /assistir with its player and arena modes. Arena needs its own permission on top of the base
 * one.
 */
public final class SpectateCommand extends TalonCommand {
    public SpectateCommand() {
        super(Language.commands$spectate, Language.commands$spectate_aliases);
    }

    /**
     * Players always get true; other senders get false with no message.
     */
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
                // label is reused as the lowercased mode word. Both accepted modes pass the
                // original args, so inside spectate args[0] is still the mode and args[1] the
                // name.
                label = args[0].toLowerCase();
                if (label.equals("player")) {
                    spectate(player, args);
                } else if (label.equals("arena") && player.hasPermission("talonbedwars.cmd.spectatearena")) {
                    spectate(player, args);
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

    public static void spectate(Player player, String[] args) {
        if(args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
            if(player.hasPermission("talonbedwars.cmd.spectatearena")) {
                player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
            }
            player.sendMessage("");
            return;
        }
        // The account is fetched before the mode is read, so "/assistir player" with no name still
        // kicks a player who has no account.
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if(account == null) {
            player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        switch(args[0].toLowerCase()) {
        case "player":
            // With only the mode word, args.length is 1, so the usage line is printed and the
            // break leads to the closing blank line after the switch.
            if(args.length != 1) {
                BedwarsAccount targetAccount = null;
                Player target = Bukkit.getPlayerExact(args[1]);
                // Spectating happens only when the target is online, has an account and has an
                // arena. For example, /assistir player Ana while Ana is in a match sends the
                // sender's account to Ana's arena.
                if(target != null && (targetAccount = ArenaController.getAccounts().getAccountByPlayer(target)) != null && targetAccount.getArena() != null) {
                    targetAccount.getArena().spectate(account);
                    return;
                }else if(target != null && targetAccount != null) {
                    if(targetAccount.getArena() == null) {
                        player.sendMessage("§6[Assistir] §cO jogador \"" + target.getName() + "\" não está em uma partida.");
                    }
                    return;
                }
                // Reached when the target is offline or has no account. The name shown falls back
                // to the typed text when no player was found.
                player.sendMessage("§6[Assistir] §cO jogador \"" + (target != null ? target.getName() : args[1]) + "\" não foi encontrado.");
                return;
            }else {
                player.sendMessage(""); 
                player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
            }
        break;
        case "arena":
            // Without the arena permission this case has no break, so control falls into default
            // and shows the help lines.
            if(player.hasPermission("talonbedwars.cmd.spectatearena")) {
                if(args.length != 1) {
                    // args[1] is looked up by Arena.getArena, and the messages name it as the
                    // world name.
                    Arena arena = Arena.getArena(args[1]);
                    if(arena != null) {
                        arena.spectate(account);
                        return;
                    }
                    player.sendMessage("§6[Assistir] §cNenhuma arena com o mundo \"" + args[1] + "\" foi encontrada.");    
                    return;
                }else {
                    player.sendMessage("");
                    player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
                }
                break;
            }
        default:
            player.sendMessage("");
            player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
            if(player.hasPermission("talonbedwars.cmd.spectatearena")) {
                player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
            }
            break;
        }
        // Closes every help block that reaches the end of the switch; paths that spectate or
        // report an error return earlier.
        player.sendMessage("");
    }
}
