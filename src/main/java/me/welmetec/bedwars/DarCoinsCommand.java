/*
 * Adds coins to an online player's BedWars account, run by any sender with talonbedwars.cmd.give.
 * The name must match exactly, and the player needs an account in ArenaController; the amount is
 * checked before it is added.
 */
package me.welmetec.bedwars;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class DarCoinsCommand extends TalonCommand {

    public DarCoinsCommand() {
        super("darcoins");
    }

    @Override
    public final boolean execute(CommandSender sender, String lbl, String[] args) {
        if (!sender.hasPermission("talonbedwars.cmd.give")) {
            sender.sendMessage("§cVocê não possui permissão para usar este comando.");
            return true;
        }
        if (args.length <= 1) {
            sender.sendMessage("§cUse: /darcoins <jogador> <quantia>");
            return true;
        }
        Player target = Bukkit.getPlayerExact(args[0]);
        // The account is looked up only when the target is online, and either lookup failing gives
        // the same not-found message.
        BedwarsAccount account = target == null ? null : ArenaController.getAccounts().getAccountByPlayer(target);
        if (target == null || account == null) {
            sender.sendMessage("§6[TBedWArs] §cO jogador \"" + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
            return true;
        }
        try {
            // commons-lang3 isNumeric rejects signs, decimals and empty text; "99999999999" passes
            // the check but overflows in parseInt, and the catch turns it into the same message.
            if (args[1].startsWith("-") || !StringUtils.isNumeric(args[1])) {
                throw new NumberFormatException();
            }
            account.addCoins(Integer.parseInt(args[1]));
            sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §eCoins §apara o " + ArenaGenerator.getColoredPlayerName(target) + "§a.");
        } catch (Exception exception) {
            sender.sendMessage("§cUtilize números validos e positivos.");
        }
        return false;
    }
}
