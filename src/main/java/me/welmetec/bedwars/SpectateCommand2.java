package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class SpectateCommand2 {
	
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
		BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
		if(account == null) {
			player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		// Subcommand matching ignores case.
		switch(args[0].toLowerCase()) {
		case "player":
			if(args.length != 1) {
				BedwarsAccount targetAccount = null;
				Player target = Bukkit.getPlayerExact(args[1]);
				// Accounts are looked up only for online targets; the assignment inside the
				// condition keeps targetAccount for the branch below.
				if(target != null && (targetAccount = ArenaController.getAccounts().getAccountByPlayer(target)) != null && targetAccount.getArena() != null) {
					targetAccount.getArena().spectate(account);
					return;
				}else if(target != null && targetAccount != null) {
					if(targetAccount.getArena() == null) {
						player.sendMessage("§6[Assistir] §cO jogador \"" + target.getName() + "\" não está em uma partida.");
					}
					return;
				}
				// Reached when the target is offline or has no account; the typed name is echoed
				// back.
				player.sendMessage("§6[Assistir] §cO jogador \"" + (target != null ? target.getName() : args[1]) + "\" não foi encontrado.");
				return;
			}else {
				player.sendMessage(""); 
				player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
			}
		break;
		case "arena":
			// The break sits inside this permission check: without the permission, "arena" falls
			// through to the default usage text.
			if(player.hasPermission("talonbedwars.cmd.spectatearena")) {
				if(args.length != 1) {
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
		// Closing blank line for the usage paths; the other paths return before reaching it.
		player.sendMessage("");
	}
	
}
