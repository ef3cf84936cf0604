// Stand-in: Bukkit 1.8 PlayerPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;

    /**
     * Carries no item, unlike Bukkit's getItem.
     */
    public PlayerPickupItemEvent(Player player) {
        super(player);
    }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
