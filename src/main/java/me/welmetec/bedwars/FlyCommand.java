/*
 * Lets a player with talonbedwars.lobby.fly switch flight on or off, but only while their account
 * is not in an arena. In-arena players and players without an account get no reply, and console
 * senders get false.
 */
package me.welmetec.bedwars;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class FlyCommand extends TalonCommand {

    public FlyCommand() {
        super("voar", "fly");
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("talonbedwars.lobby.fly")) {
                player.sendMessage("§cVocê não possui permissão para usar este comando.");
                return true;
            }
            BedwarsAccount pAccount = ArenaController.getAccounts().getAccountByPlayer(player);
            if (pAccount != null && pAccount.getArena() == null) {
                // The flag is flipped first, so the message reads the new state.
                player.setAllowFlight(!player.getAllowFlight());
                player.sendMessage(player.getAllowFlight() ? "§aAgora você pode voar!" : "§aAgora você já não pode mais voar.");
                return true;
            }
            return true;
        }
        return false;
    }
}
