/*
 * Handles declining a party invite. A player in no party names an online player, and the invite
 * from that player's party is declined. Each failed check sends its own message and stops, so
 * decline runs only when a pending invite exists.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyDenyCommand {
	
	public static void deny(Player player, String[] args) {
		if(args.length == 0) {
			player.sendMessage("§cUtilize /party negar <jogador>.");
			return;
		}
		Party party = Party.findByMember(player);
		// Players already in a party are refused before the named player is even looked up.
		if(party != null) {
			player.sendMessage("§cVocê já pertence a uma party.");
			return;
		}
		Player target = Bukkit.getPlayerExact(args[0]);
		if(target == null) {
			player.sendMessage("§cEste usuário não existe.");
			return;
		}
		if(target.equals(player)) {
			player.sendMessage("§cVocê não pode recusar convites de você mesmo.");
			return;
		}
		party = Party.findByMember(target);
		if(party == null) {
			player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cnão possui uma Party."));
			return;
		}
		if(! party.hasInvite(player)) {
			player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
			return;
		}
		party.decline(player);
		player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§aVocê recusou o pedido de party do jogador {coloredName}§a."));
	}
	
}
