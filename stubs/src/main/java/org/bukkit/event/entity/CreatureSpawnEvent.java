// Stand-in: Bukkit 1.8 CreatureSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    /**
     * Only some of Bukkit's spawn reasons; SPAWNER, BREEDING and others are absent here.
     */
    public enum SpawnReason { NATURAL, EGG, LIGHTNING, BED, CUSTOM, DEFAULT }

    private final SpawnReason reason;
    private boolean cancel;

    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason reason) {
        super(spawnee);
        this.reason = reason;
    }

    public SpawnReason getSpawnReason() { return reason; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
