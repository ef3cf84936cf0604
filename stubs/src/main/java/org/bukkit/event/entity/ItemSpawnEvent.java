// Stand-in: Bukkit 1.8 ItemSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

public class ItemSpawnEvent extends EntityEvent implements Cancellable {
    private final Location location;
    private boolean cancel;

    public ItemSpawnEvent(Item spawnee, Location loc) {
        super(spawnee);
        this.location = loc;
    }

    @Override
    public Item getEntity() { return (Item) entity; }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
