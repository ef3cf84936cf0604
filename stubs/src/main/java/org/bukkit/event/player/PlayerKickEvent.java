// Stand-in: Bukkit 1.8 PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
    private String reason, leaveMessage;
    private boolean cancel;

    public PlayerKickEvent(Player who, String reason, String leaveMessage) {
        super(who);
        this.reason = reason;
        this.leaveMessage = leaveMessage;
    }

    /**
     * No setReason or setLeaveMessage here, unlike Bukkit.
     */
    public String getReason() { return reason; }
    public String getLeaveMessage() { return leaveMessage; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
