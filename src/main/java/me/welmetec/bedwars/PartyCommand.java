/*
 * Runs party management for players. The p label sends chat to the sender's party, and the party
 * label dispatches on its first argument to accept, help, invite, delete, kick, info, decline or
 * leave. Each branch looks up parties with Party.findByMember and tests its preconditions in a
 * fixed else-if order, sending only the first failing message, so that order decides which error a
 * player sees. Inviting creates a party for a sender who has none, and accepting needs an existing
 * invite and a free slot.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class PartyCommand extends TalonCommand {
    public PartyCommand() {
        super("party", "p");
    }

    /**
     * Players always get true whatever the outcome; any other sender gets false and nothing is
     * sent.
     */
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            Party party;
            List<String> subArgs;
            // The alias used picks the mode: p treats every argument as chat words, and any other
            // label is read as a subcommand.
            if (label.equalsIgnoreCase("p")) {
                party = Party.findByMember(player);
                if (party == null) {
                    player.sendMessage("§cVocê não pertence a uma party.");
                } else if (args.length == 0) {
                    player.sendMessage("§cUtilize /p <mensagem> para conversar com a sua Party.");
                } else {
                    label = "§d[Party] {playerdisplay}§a: §7" + StringUtil.join(args, " ");
                    party.broadcast(ArenaGenerator.replacePlayerPlaceholders(player, label));
                }
            } else if (args.length == 0) {
                // A bare /party shows the help list.
                showHelp(player);
            } else {
                // label now holds the sub command, args the arguments after it
                label = args[0].toLowerCase();
                (subArgs = new ArrayList<>()).addAll(Arrays.asList(args));
                // subArgs is args without the subcommand word, so /party convidar Ana gives label
                // "convidar" and subArgs [Ana]. Only the branches that take a player name rebuild
                // args from it, which puts the name at args[0].
                subArgs.remove(0);
                Party targetParty;
                Player target;
                if (label.equals("aceitar")) {
                    args = subArgs.toArray(new String[subArgs.size()]);
                    if (args.length == 0) {
                        player.sendMessage("§cUtilize /party aceitar <jogador>.");
                    } else if (Party.findByMember(player) != null) {
                        player.sendMessage("§cVocê já pertence a uma party.");
                    } else if ((target = Bukkit.getPlayerExact(args[0])) == null) {
                        player.sendMessage("§cEste usuário não existe.");
                    } else if (target.equals(player)) {
                        player.sendMessage("§cVocê não pode aceitar convites de você mesmo.");
                    } else if ((targetParty = Party.findByMember(target)) == null) {
                        player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cnão possui uma Party."));
                    } else if (!targetParty.hasInvite(player)) {
                        player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
                    } else if (targetParty.getSize() >= targetParty.getMaxSize()) {
                        player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cA party do jogador {coloredName} §cestá lotada."));
                    } else {
                        targetParty.join(player);
                        player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§aVocê entrou na party do jogador {coloredName}§a."));
                    }
                } else if (label.equals("ajuda")) {
                    showHelp(player);
                } else {
                    BedwarsAccount targetAccount;
                    if (label.equals("convidar")) {
                        args = subArgs.toArray(new String[subArgs.size()]);
                        if (args.length == 0) {
                            player.sendMessage("§cUtilize /party convidar <jogador>.");
                        } else if ((target = Bukkit.getPlayerExact(args[0])) == null) {
                            player.sendMessage("§cEste usuário não existe.");
                        } else if (target.equals(player)) {
                            player.sendMessage("§cVocê não pode convidar você mesmo para a party.");
                        } else {
                            // A sender without a party gets a new one from Party.create before the
                            // owner and size checks run. The new party stays even if a later check
                            // rejects the invite, for example because the target is already in a
                            // party.
                            if ((party = Party.findByMember(player)) == null) {
                                party = Party.create(player);
                            }

                            if (!party.isOwner(player)) {
                                player.sendMessage("§cApenas o líder da party pode convidar jogadores.");
                            } else if (party.getSize() >= party.getMaxSize()) {
                                player.sendMessage("§cA sua party não possui slots suficientes.");
                            } else if (Party.findByMember(target) != null) {
                                player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cjá está em uma Party."));
                            } else if (party.hasInvite(target)) {
                                player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cjá está convidado a sua Party."));
                            } else if ((targetAccount = ArenaController.getAccounts().getAccountByPlayer(target)) != null && !targetAccount.canReceiveParty()) {
                                player.sendMessage("§cEste jogador está com os convites de Party desativados.");
                            } else {
                                party.invite(target);
                                player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§aSeu convite de party foi enviado para {coloredName}§a."));
                            }
                        }
                    } else if (label.equals("deletar")) {
                        // Only the owner can delete the party, and the party is removed through
                        // Party.delete.
                        if ((party = Party.findByMember(player)) == null) {
                            player.sendMessage("§cVocê não pertence a uma Party.");
                        } else if (!party.isOwner(player)) {
                            player.sendMessage("§cApenas o líder da party pode deletar a party.");
                        } else {
                            party.delete();
                            player.sendMessage("§aA sua party foi deletada.");
                        }
                    } else if (label.equals("excluir")) {
                        args = subArgs.toArray(new String[subArgs.size()]);
                        if (args.length == 0) {
                            player.sendMessage("§cUtilize /party excluir <jogador>.");
                        } else if ((party = Party.findByMember(player)) == null) {
                            player.sendMessage("§cVocê não pertence a uma Party.");
                        } else if (!party.isOwner(player)) {
                            player.sendMessage("§cApenas o líder da party pode excluir jogadores.");
                        } else if ((target = Bukkit.getPlayerExact(args[0])) == null) {
                            player.sendMessage("§cEste usuário não existe.");
                        } else if (target.equals(player)) {
                            player.sendMessage("§cVocê não pode excluir você mesmo da party.");
                        } else if ((targetParty = Party.findByMember(target)) != null && targetParty.equals(party)) {
                            party.kick(target);
                            party.broadcast(ArenaGenerator.replacePlayerPlaceholders(target, "§d[Party] §aO jogador {coloredName} §afoi expulso da Party."));
                        } else {
                            player.sendMessage("Este usuário não está em sua party.");
                        }
                    } else if (label.equals("info")) {
                        if ((party = Party.findByMember(player)) == null) {
                            player.sendMessage("§cVocê não pertence a uma Party.");
                        } else {
                            player.sendMessage("");
                            // Shows the owner, the current and maximum size (for example "Slots:
                            // 3/4"), and the member names joined with "§f, ", all between blank
                            // lines.
                            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(party.getOwner(), "§dLíder: {coloredName}"));
                            player.sendMessage("§dSlots: §f" + party.getSize() + "/" + party.getMaxSize());
                            player.sendMessage("§dMembros: " + StringUtil.join(party.getMemberNames(false), "§f, "));
                            player.sendMessage("");
                        }
                    } else if (label.equals("negar")) {
                        args = subArgs.toArray(new String[subArgs.size()]);
                        if (args.length == 0) {
                            player.sendMessage("§cUtilize /party negar <jogador>.");
                        } else if (Party.findByMember(player) != null) {
                            player.sendMessage("§cVocê já pertence a uma party.");
                        } else if ((target = Bukkit.getPlayerExact(args[0])) == null) {
                            player.sendMessage("§cEste usuário não existe.");
                        } else if (target.equals(player)) {
                            player.sendMessage("§cVocê não pode recusar convites de você mesmo.");
                        } else if ((targetParty = Party.findByMember(target)) == null) {
                            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cO jogador {coloredName} §cnão possui uma Party."));
                        } else if (!targetParty.hasInvite(player)) {
                            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
                        } else {
                            targetParty.decline(player);
                            player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§aVocê recusou o pedido de party do jogador {coloredName}§a."));
                        }
                    } else if (label.equals("sair")) {
                        if ((party = Party.findByMember(player)) == null) {
                            player.sendMessage("§cVocê não pertence a uma party.");
                        } else {
                            // Ownership is not checked here; what happens to a party whose owner
                            // leaves is left to Party.leave.
                            party.leave(player);
                            player.sendMessage("§aVocê saiu da party.");
                        }
                    } else {
                        // An unknown subcommand falls back to the help list.
                        showHelp(player);
                    }
                }

                subArgs.clear();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists the subcommands in the same order the dispatcher tests them, between blank lines. It
     * is used for a bare /party, for ajuda and for unknown subcommands.
     */
    private static void showHelp(Player player) {
        player.sendMessage("");
        player.sendMessage("§d/party aceitar <jogador> §f- §7Aceitar uma solicitação.");
        player.sendMessage("§d/party ajuda §f- §7Mostra essa mensagem de ajuda.");
        player.sendMessage("§d/party convidar <jogador> §f- §7Convidar um jogador.");
        player.sendMessage("§d/party deletar §f- §7Deletar a Party.");
        player.sendMessage("§d/party excluir <jogador> §f- §7Excluir um jogador.");
        player.sendMessage("§d/party info §f- §7Informações da sua Party.");
        player.sendMessage("§d/party negar <jogador> §f- §7Negar uma solicitação.");
        player.sendMessage("§d/party sair §f- §7Sair da Party.");
        player.sendMessage("§d/p <mensagem> §f- §7Comunicar-se com os outros membros.");
        player.sendMessage("");
    }
}
