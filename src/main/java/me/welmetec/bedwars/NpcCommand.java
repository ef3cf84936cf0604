/*
 * Handles the add and remove subcommands for play NPCs. add checks the mode first, then that the
 * id is unused, and creates the NPC at the player's spot. remove looks the NPC up by id. An empty
 * or unknown subcommand prints a usage message.
 */
package me.welmetec.bedwars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NpcCommand {
	
	/* Command */
	public static void npc(Player player, String[] args) {
		
		/* No Args */
		if(args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/bw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
			player.sendMessage("§6/bw ng remove <id> §f- §7Remover um NPC de Jogar.");
			player.sendMessage("");
			return;
		}
		
		/* - Remove NPC - */
		if(args[0].equalsIgnoreCase("remove")) {
			
			/* Check */
			if(args.length == 1) {
				player.sendMessage("§cUse: /bw ng remove <id>");
				return;
			}
			
			/* Gets npc */
			Npc npc;
			if((npc = Npc.getById(args[1])) == null) {
				player.sendMessage("§6[TBedWars] §cNão foi encontrado nenhum NPC com o id "+args[1]+".");
				return;
			}
			
			/* Remove */
			Npc.remove(npc);
			player.sendMessage("§6[TBedWars] §aVocê removeu o NPC com o id "+args[1]+".");
			
		} 
		/* - Create NPC - */
		else if(args[0].equalsIgnoreCase("add")) {
			
			/* Check */
			if(args.length <= 2) {
				// add needs add, mode and id, so at least three arguments; the mode comes before
				// the id.
				player.sendMessage("§cUse: /bw ng add <solo/team> <id> ");
				return;
			}
			
			/* Mode */
			ArenaMode mode;
			if((mode = ArenaMode.byName(args[1])) == null) {
				player.sendMessage("§6[TBedWars] §cO modo \""+args[1]+"\" não foi encontrado.");
				return;
			}
			
			/* Check if already exists */
			Npc existingNpc;
			// An id that is already used is refused before anything is created.
			if((existingNpc = Npc.getById(args[2])) != null) {
				player.sendMessage("§6[TBedWars] §cJá existe um NPC com o id "+args[2]+".");
				return;
			}
			
			/* Location */
			Location location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
			// The x and z are centred in the block, while Y is the player's exact height and the
			// facing is copied from the player.
			location.setY(player.getLocation().getY());
			location.setYaw(player.getLocation().getYaw());
			location.setPitch(player.getLocation().getPitch());
			
			/* Create */
			Npc.create(args[2], mode, location);
			player.sendMessage("§6[TBedWars] §aVocê adicionou um NPC para Jogar.");
			
		} 
		/* Unknown subcommand */
		else {
			player.sendMessage("");
			player.sendMessage("§6/bw ng add <id> §f- §7Adicionar um NPC de Jogar.");
			player.sendMessage("§6/bw ng remove <id> §f- §7Remover um NPC de Jogar.");
			player.sendMessage("");
		}
		
	}
	
}
