// Stand-in: Bukkit 1.8 BlockPlaceEvent (the block already holds the placed type; cancelling puts back the old one).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private boolean canBuild, cancel;

    public BlockPlaceEvent(Block placed, Player player, boolean canBuild) {
        super(placed);
        this.player = player;
        this.canBuild = canBuild;
    }

    public Player getPlayer() { return player; }
    public boolean canBuild() { return canBuild; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
