// Stand-in: Bukkit 1.8 BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    private boolean cancel;

    /**
     * Takes only the block, unlike Bukkit, whose constructor also takes the ignite cause and the
     * igniting entity or block.
     */
    public BlockIgniteEvent(Block block) {
        super(block);
    }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
