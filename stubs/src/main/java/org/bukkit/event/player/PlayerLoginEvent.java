// Stand-in: Bukkit 1.8 PlayerLoginEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    /**
     * Lacks Bukkit's KICK_BANNED and KICK_WHITELIST results and allow().
     */
    public enum Result { ALLOWED, KICK_FULL, KICK_OTHER }

    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() { return result; }
    public String getKickMessage() { return message; }

    public void disallow(Result r, String m) {
        result = r;
        message = m;
    }
}
