// Stand-in: Bukkit 1.8 PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {
    /**
     * No "from" world, unlike Bukkit, which takes one and has getFrom.
     */
    public PlayerChangedWorldEvent(Player player) {
        super(player);
    }
}
