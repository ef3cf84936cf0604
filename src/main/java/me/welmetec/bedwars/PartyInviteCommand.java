/*
 * Handles party invites. The sender must lead the party and have a free slot. The target must be
 * online, not the sender, in no party, not already invited and not have party invites turned off.
 * A sender with no party gets a new one first, so the first invite also forms the party.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyInviteCommand {
	
	public static void invite(Player player, String[] args) {
		if(args.length == 0) {
			player.sendMessage("§cUtilize /party convidar <jogador>.");
			return;
		}
		Player target = Bukkit.getPlayerExact(args[0]);
		if(target == null) {
			player.sendMessage("§cEste usuário não existe.");
			return;
		}
		if(target.equals(player)) {
			player.sendMessage("§cVocê não pode convidar você mesmo para a party.");
			return;
		}
		Party party = Party.findByMember(player);
		if(party == null) {
			// The party is created before the later checks run, so it stays even when one of them
			// rejects the invite.
			party = Party.create(player);
		}
		if(! party.isOwner(player)) {
			player.sendMessage("§cApenas o líder da party pode convidar jogadores.");
			return;
		}
		if(party.getSize() >= party.getMaxSize()) {
			player.sendMessage("§cA sua party não possui slots suficientes.");
			return;
		}
		Party other = Party.findByMember(target);
		if(other != null) {
			player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cjá está em uma Party."));
			return;
		}
		if(party.hasInvite(target)) {
			player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cjá está convidado a sua Party."));
			return;
		}
		BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(target);
		// A target with no BedwarsAccount is not blocked; only an account that refuses party
		// invites stops the invite.
		if(account != null && ! account.canReceiveParty()) {
			player.sendMessage("§cEste jogador está com os convites de Party desativados.");
			return;
		}
		party.invite(target);
		player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§aSeu convite de party foi enviado para {coloredName}§a."));
	}
	
}
