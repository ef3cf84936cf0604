// Stand-in: Bukkit 1.8 PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block clicked;
    private Event.Result useBlock, useItem;

    /**
     * Takes no item or block face, unlike Bukkit, and has no useInteractedBlock getter;
     * isCancelled is the only read of the block result.
     */
    public PlayerInteractEvent(Player who, Action action, Block clicked) {
        super(who);
        this.action = action;
        this.clicked = clicked;
        useItem = Event.Result.DEFAULT;
        useBlock = clicked == null ? Event.Result.DENY : Event.Result.ALLOW;
    }

    public Action getAction() { return action; }
    public Block getClickedBlock() { return clicked; }
    public Event.Result useItemInHand() { return useItem; }
    public void setUseInteractedBlock(Event.Result r) { useBlock = r; }
    public void setUseItemInHand(Event.Result r) { useItem = r; }

    public boolean isCancelled() { return useBlock == Event.Result.DENY; }

    public void setCancelled(boolean cancel) {
        setUseInteractedBlock(cancel ? Event.Result.DENY : useBlock == Event.Result.DENY ? Event.Result.DEFAULT : useBlock);
        setUseItemInHand(cancel ? Event.Result.DENY : useItem == Event.Result.DENY ? Event.Result.DEFAULT : useItem);
    }
}
