/*
 * Starts the arena of the player's account only when the account exists, belongs to an arena and
 * that arena is still WAITING; otherwise it does nothing.
 */
package me.welmetec.bedwars;

import org.bukkit.entity.Player;

public final class GameStarter {
    public static void startGame(Player player) {
        BedwarsAccount account;
        if ((account = ArenaController.getAccounts().getAccountByPlayer(player)) == null
                || account.getArena() == null
                || account.getArena().getState() != ArenaState.WAITING ) {
            
            return;
        }
        
        account.getArena().start();
    }
}
