/*
 * Sends private messages. tell delivers a message to an online player who has an account and
 * accepts tells, and records the sender as that player's reply target. r sends the stored target a
 * reply through a tell command and then clears the target. Non-player senders and other labels get
 * false.
 */
package me.welmetec.bedwars;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TellCommand extends TalonCommand {
    public TellCommand() {
        super("tell", "r");
    }

    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            BedwarsAccount account;
            Player target;
            if (label.equalsIgnoreCase("tell")) {
                // At least a name and one word are needed, so "/tell Ana" alone only gets the
                // usage line.
                if (args.length <= 1) {
                    player.sendMessage("§cUtilize /tell <jogador> <mensagem>");
                    return true;
                }

                // Offline players and players without an account get the same not-online reply.
                if ((target = Bukkit.getPlayerExact(args[0])) == null || (account = ArenaController.getAccounts().getAccountByPlayer(target)) == null) {
                    player.sendMessage("§cEste usuário não está online.");
                    return true;
                }

                if (target.equals(player)) {
                    player.sendMessage("§cVocê não pode enviar mensagens privadas para si mesmo.");
                    return true;
                }

                if (!account.canReceiveTell()) {
                    player.sendMessage("§cEste jogador desativou o recebimento de mensagens privadas.");
                    return true;
                }

                // lets the receiver answer with /r
                account.setTarget(player);
                // The message is every word after the name, so /tell Ana oi tudo bem sends "oi
                // tudo bem".
                label = StringUtil.join(args, 1, " ");
                target.sendMessage(ArenaGenerator.replacePlayerPlaceholders(player, "§8Mensagem de {coloredName}§8: §6" + label));
                player.sendMessage(ArenaGenerator.replacePlayerPlaceholders(target, "§8Mensagem para {coloredName}§8: §6" + label));
                return true;
            }

            if (label.equalsIgnoreCase("r")) {
                if (args.length == 0) {
                    player.sendMessage("§cUtilize /r <mensagem>");
                    return true;
                }

                if ((account = ArenaController.getAccounts().getAccountByPlayer(player)) != null && (target = account.getTarget()) != null) {
                    // The reply goes through performCommand, so it passes all the tell checks
                    // again, including the target's tell setting. That tell also makes this player
                    // the target's reply target.
                    player.performCommand("tell " + target.getName() + " " + StringUtil.join(args, " "));
                    // The target is cleared after replying, so a second /r fails until someone
                    // messages this player again.
                    account.setTarget(null);
                    return true;
                }

                player.sendMessage("§cVocê não tem ninguém para responder.");
                return true;
            }
        }

        return false;
    }
}
