/*
 * Handles removing a member from a party: only the leader can remove a named online player from
 * the same party, and the party is told through broadcast.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyKickCommand {
	
	public static void kick(Player player, String[] args) {
		if(args.length == 0) {
			player.sendMessage("§cUtilize /party excluir <jogador>.");
			return;
		}
		Party party = Party.findByMember(player);
		if(party == null) {
			player.sendMessage("§cVocê não pertence a uma Party.");
			return;
		}
		if(! party.isOwner(player)) {
			player.sendMessage("§cApenas o líder da party pode excluir jogadores.");
			return;
		}
		Player target = Bukkit.getPlayerExact(args[0]);
		if(target == null) {
			player.sendMessage("§cEste usuário não existe.");
			return;
		}
		if(target.equals(player)) {
			player.sendMessage("§cVocê não pode excluir você mesmo da party.");
			return;
		}
		Party other = Party.findByMember(target);
		// The target must be in this exact party; a player in another party or in none gets the
		// same message.
		if(other == null || ! other.equals(party)) {
			player.sendMessage("Este usuário não está em sua party.");
			return;
		}
		party.kick(target);
		party.broadcast(ArenaGenerator.replacePlayerPlaceholders(target, "§d[Party] §aO jogador {coloredName} §afoi expulso da Party."));
	}
	
}
