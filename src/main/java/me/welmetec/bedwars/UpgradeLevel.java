/*
 * Holds one upgrade tier (its config key, its 1-based position and its price item), and also
 * contains the handler for the admin "/bw ng" command that adds or removes play NPCs. The handler
 * checks the subcommand and argument count. It then checks that the mode exists and the id is free
 * before creating an NPC, and that the NPC exists before removing it. The messages are sent in
 * Portuguese.
 */
package me.welmetec.bedwars;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class UpgradeLevel {
	
	private String name;
	private int number;
	private ItemStack price;
	
	public UpgradeLevel(String name,
						int number,
						ItemStack price) {
		this.name = name;
		this.number = number;
		this.price = price;
	}
	
	public final String getName() {
		return name;
	}
	public final int getNumber() {
		return number;
	}
	public final ItemStack getPrice() {
		return price;
	}
	
	/**
	 * Leaves name and price null and number 0.
	 */
	public UpgradeLevel() {
	}
	
	public static void handleNpcCommand(Player admin, String[] args) {
		
		// With no subcommand, only the usage lines are shown.
		if(args.length == 0) {
			admin.sendMessage("");
			admin.sendMessage("§6/bw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
			admin.sendMessage("§6/bw ng remove <id> §f- §7Remover um NPC de Jogar.");
			admin.sendMessage("");
			return;
		}
		
		String key = args[0];
		Npc npc;
		
		if(key.equalsIgnoreCase("remove")) {
			
			if(args.length == 1) {
				admin.sendMessage("§cUse: /bw ng remove <id>");
				return;
			}
			
			// The NPC is looked up by the exact id text given; an unknown id only produces a
			// message.
			if((npc = Npc.getById(args[1])) == null) {
				admin.sendMessage("§6[TBedWars] §cNão foi encontrado nenhum NPC com o id "+args[1]+".");
				return;
			}
			
			Npc.remove(npc);
			
			admin.sendMessage("§6[TBedWars] §aVocê removeu o NPC com o id "+args[1]+".");
			return;
		}
		
		if(key.equalsIgnoreCase("add")) {
			
			// "add" needs both a mode and an id, so fewer than three arguments falls back to the
			// usage line.
			if(args.length <= 2) {
				admin.sendMessage("§cUse: /bw ng add <solo/team> <id> ");
				return;
			}
			
			ArenaMode mode = ArenaMode.byName(args[1]);
			if(mode == null) {
				admin.sendMessage("§6[TBedWars] §cO modo \""+args[1]+"\" não foi encontrado.");
				return;
			}
			
			// Ids must be unique, so an existing NPC with this id blocks the add.
			if((npc = Npc.getById(args[2])) != null) {
				admin.sendMessage("§6[TBedWars] §cJá existe um NPC com o id "+args[2]+".");
				return;
			}
			
			
			// Centres the NPC on the player's block on X and Z while keeping the exact height and
			// facing. x 10.83 lies in block 10 and becomes 10.5, and x -3.2 lies in block -4 and
			// becomes -3.5.
			Location loc = admin.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
			loc.setY(admin.getLocation().getY());
			loc.setYaw(admin.getLocation().getYaw());
			loc.setPitch(admin.getLocation().getPitch());
			
			Npc.create(args[2], mode, loc);
			admin.sendMessage("§6[TBedWars] §aVocê adicionou um NPC para Jogar.");
			return;
		}
		
		
		// Any other subcommand ends here with the usage text.
		admin.sendMessage("");
		admin.sendMessage("§6/bw ng add <id> §f- §7Adicionar um NPC de Jogar.");
		admin.sendMessage("§6/bw ng remove <id> §f- §7Remover um NPC de Jogar.");
		admin.sendMessage("");
	}
}
