// Stand-in: Bukkit 1.8 BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    public enum IgniteCause { LAVA, FLINT_AND_STEEL, SPREAD, LIGHTNING, FIREBALL, ENDER_CRYSTAL, EXPLOSION }

    private final IgniteCause cause;
    private final Entity entity;
    private final Block ignitingBlock;
    private boolean cancel;

    public BlockIgniteEvent(Block block, IgniteCause cause, Entity entity) {
        this(block, cause, entity, null);
    }

    public BlockIgniteEvent(Block block, IgniteCause cause, Entity entity, Block ignitingBlock) {
        super(block);
        this.cause = cause;
        this.entity = entity;
        this.ignitingBlock = ignitingBlock;
    }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
