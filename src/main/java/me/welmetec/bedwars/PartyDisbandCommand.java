/*
 * Deletes the caller's party when they belong to one and own it; a member who is not the owner
 * gets a refusal and the party stays.
 */
package me.welmetec.bedwars;

import org.bukkit.entity.Player;

public final class PartyDisbandCommand {
    public static void disband(Player player) {
        Party party;
        if ((party = Party.findByMember(player)) == null) {
            player.sendMessage("§cVocê não pertence a uma Party.");
            return;
        }
        if (!party.isOwner(player)) {
            player.sendMessage("§cApenas o líder da party pode deletar a party.");
            return;
        }
        party.delete();
        player.sendMessage("§aA sua party foi deletada.");
    }
}
