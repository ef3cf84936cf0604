// Stand-in: Bukkit 1.8 ItemSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

public class ItemSpawnEvent extends EntityEvent implements Cancellable {
    private boolean cancel;

    public ItemSpawnEvent(Item spawnee) {
        super(spawnee);
    }

    @Override
    public Item getEntity() { return (Item) entity; }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
