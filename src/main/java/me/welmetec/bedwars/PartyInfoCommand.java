/*
 * Shows the caller's party between two blank lines: the owner with placeholders filled from the
 * owner, used and maximum slots, and the member names joined with white commas.
 */
package me.welmetec.bedwars;

import org.bukkit.entity.Player;

public final class PartyInfoCommand {
    public static void showInfo(Player player) {
        
        Party party;
        if ((party = Party.findByMember(player)) == null) {
            player.sendMessage("§cVocê não pertence a uma Party.");
            return;
        }
        
        player.sendMessage("");
        player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(party.getOwner(), "§dLíder: {coloredName}"));
        player.sendMessage("§dSlots: §f" + party.getSize() + "/" + party.getMaxSize());
        player.sendMessage("§dMembros: " + StringUtil.join(party.getMemberNames(false), "§f, "));
        player.sendMessage("");
    }
}
