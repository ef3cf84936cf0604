/*
 * Handles the add and remove subcommands for leaderboards. add checks that the id is unused, that
 * the position is 1 to 5 and that the type is kills or wins, then creates the board at the
 * player's spot. remove looks the board up by id. An empty or unknown subcommand prints the usage.
 */
package me.welmetec.bedwars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class LeaderBoardCommand {
	
	/* Command */
	public static void leaderboard(Player player, String[] args) {
		
		/* No args */
		if(args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/bw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
			player.sendMessage("§6/bw lb remove <id> §f- §7Remover um LeaderBoard.");
			player.sendMessage("");
			return;
		}
		
		/* - Remove leaderboard - */
		if(args[0].equalsIgnoreCase("remove")) {
			
			/* Check */
			if(args.length == 1) {
				player.sendMessage("§cUse: /bw lb remove <id>");
				return;
			}
			
			/* Get */
			LeaderBoard board;
			// remove needs only the id, and the board is looked up by that id.
			if((board = LeaderBoard.findById(args[1])) == null) {
				player.sendMessage("§6[TBedWars] §cNão foi encontrado nenhuma LeaderBoard com o id "+args[1]+".");
				return;
			}
			
			/* Remove */
			LeaderBoard.remove(board);
			player.sendMessage("§6[TBedWars] §aVocê removeu a LeaderBoard com o id "+args[1]+".");
			
		} 
		/* - Create leaderboard - */
		else if(args[0].equalsIgnoreCase("add")) {
			
			/* Check */
			if(args.length <= 3) {
				// add needs add, id, position and type, so at least four arguments.
				player.sendMessage("§cUse: /bw lb add <id> <posição> <tipo>");
				return;
			}
			
			/* Check if already exists */
			LeaderBoard leaderboard;
			if((leaderboard = LeaderBoard.findById(args[1])) != null) {
				player.sendMessage("§6[TBedWars] §cJá existe uma LeaderBoard com o id "+args[1]+".");
				return;
			}
			
			/* Int */
			int value = 0;
			
			// A leading minus, text that is not a number, and values outside 1 to 5 all end in the
			// same catch and the same message; for example "7" parses, fails the upper check and
			// is rejected.
			try {
				
				/* Check negative */
				if(args[2].startsWith("-")) throw new NumberFormatException();
				
				/* Check range 1 to 5 */
				if((value = Integer.parseInt(args[2])) <= 0) throw new NumberFormatException();
				else if(value > 5) throw new NumberFormatException();
				
			} catch(NumberFormatException e) {
				player.sendMessage("§6[TBedWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
				return;
			}
			
			/* Check type */
			if(!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("wins")) {
				player.sendMessage("§6[TBedWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
				return;
			}
			
			/* Location */
			Location location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
			// Unlike generators and shops, the board keeps the player's exact height instead of
			// the block floor.
			location.setY(player.getLocation().getY());
			location.setYaw(player.getLocation().getYaw());
			location.setPitch(player.getLocation().getPitch());
			
			/* Create */
			LeaderBoard.create(location, args[1], value, args[3]);
			
			/* Message */
			player.sendMessage("§6[TBedWars] §aVocê adicionou uma LeaderBoard com tipo §7"+args[3].toLowerCase()+" §apara a posição §f§l"+value+"° Lugar§a.");
			
		} 
		/* Unknown subcommand */
		else {
			player.sendMessage("");
			player.sendMessage("§6/bw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
			player.sendMessage("§6/bw lb remove <id> §f- §7Remover um LeaderBoard.");
			player.sendMessage("");
		}
		
	}
	
}
