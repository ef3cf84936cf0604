/*
 * Lets a player join another player's party by naming any member of it in args[0]. Each check ends
 * the command with a message before Party.join is reached: a missing argument, already being in a
 * party, an unknown or self target, a target without a party, no invite, or a full party.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyAcceptCommand {
    public static void execute(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("§cUtilize /party aceitar <jogador>.");
            return;
        }
        if (Party.findByMember(player) != null) {
            player.sendMessage("§cVocê já pertence a uma party.");
            return;
        }
        
        Player target;
        // getPlayerExact matches only an online player with exactly that name.
        if ((target = Bukkit.getPlayerExact(args[0])) == null) {
            player.sendMessage("§cEste usuário não existe.");
            return;
        }
        
        if (target.equals(player)) {
            player.sendMessage("§cVocê não pode aceitar convites de você mesmo.");
            return;
        }
        
        Party party;
        if ((party = Party.findByMember(target)) == null) {
            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cnão possui uma Party."));
            return;
        }
        
        // The invite is looked up on the target's party, so naming any member of that party works,
        // not only its owner.
        if (!party.hasInvite(player)) {
            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
            return;
        }
         
        // A full party refuses even a player who holds an invite.
        if (party.getSize() >= party.getMaxSize()) {
            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cA party do jogador {coloredName} §cestá lotada."));
            return;
        }
        
        party.join(player);
        player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§aVocê entrou na party do jogador {coloredName}§a."));
    }
}
