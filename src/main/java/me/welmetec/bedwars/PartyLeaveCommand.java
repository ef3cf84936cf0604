/*
 * Removes the player from their current party through leave, or tells them they belong to none.
 */
package me.welmetec.bedwars;

import org.bukkit.entity.Player;

public final class PartyLeaveCommand {
	
	public static void leave(Player player) {
		Party party = Party.findByMember(player);
		if(party == null) {
			player.sendMessage("§cVocê não pertence a uma party.");
			return;
		}
		party.leave(player);
		player.sendMessage("§aVocê saiu da party.");
	}

}
