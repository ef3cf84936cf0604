// Stand-in: Bukkit 1.8 PlayerInteractAtEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    /**
     * Lacks Bukkit's clicked position.
     */
    public PlayerInteractAtEntityEvent(Player who, Entity clicked) {
        super(who, clicked);
    }
}
