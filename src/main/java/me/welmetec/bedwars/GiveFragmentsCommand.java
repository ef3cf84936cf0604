/*
 * Handles /darfragmentos and its alias darfrags. A sender with talonbedwars.cmd.give names an
 * online player and an amount, and that amount is added to the player's fragments through the
 * account's Bukkit account.
 */
package me.welmetec.bedwars;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class GiveFragmentsCommand extends TalonCommand {
    public GiveFragmentsCommand() {
        super("darfragmentos", "darfrags");
    }

    /**
     * Returns true for the permission, usage and not-found replies. Returns false once a target
     * with an account is found, whether or not the amount parsed.
     */
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (!(sender.hasPermission("talonbedwars.cmd.give"))) {
            sender.sendMessage("§cVocê não possui permissão para usar este comando.");
            return true;
        } else if (args.length <= 1) {
            sender.sendMessage("§cUse: /darfragmentos <jogador> <quantia>");
            return true;
        } else {
            Player target = Bukkit.getPlayerExact(args[0]);
            BedwarsAccount account = target == null ? null : ArenaController.getAccounts().getAccountByPlayer(target);
            if (target != null && account != null) {
                try {
                    // StringUtils.isNumeric accepts only digits, so "12" passes while "-5", "1.5"
                    // and "" go to the catch. "0" also passes. A digit string too big for an int,
                    // such as "99999999999", passes this test, but Integer.parseInt then throws
                    // and it lands in the same catch.
                    if (args[1].startsWith("-") || !StringUtils.isNumeric(args[1])) {
                        throw new NumberFormatException();
                    }

                    account.getBukkitAccount().addMFrags(Integer.parseInt(args[1]));
                    sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §bFragmentos Misteriosos §apara o " + ArenaGenerator.getColoredPlayerName(target) + "§a.");
                } catch (Exception e) {
                    sender.sendMessage("§cUtilize números validos e positivos.");
                }

                return false;
            } else {
                // Also reached when the player is online but has no account; the shown name then
                // comes from the player rather than the typed argument.
                sender.sendMessage("§6[TBedWars] §cO jogador \"" + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
                return true;
            }
        }
    }
}
