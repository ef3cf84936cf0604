// Stand-in: Bukkit 1.8 Entity; a concrete class here (id, position, velocity, name, metadata).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

import standin.MetaStore;

/**
 * Entities here are equal only when they are the same object; Bukkit's are equal when their entity
 * ids match.
 */
public class Entity implements Metadatable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector();
    private String customName;
    private boolean customNameVisible, dead;
    private int fireTicks, ticksLived;
    private float fallDistance;
    private Entity passenger, vehicle;
    private final MetaStore meta = new MetaStore();

    public Entity(Location location, EntityType type) {
        this.location = location.clone();
        this.type = type;
    }

    protected void setUniqueId(UUID uuid) { this.uuid = uuid; }

    public int getEntityId() { return id; }

    public UUID getUniqueId() { return uuid; }

    public EntityType getType() { return type; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public Server getServer() { return Bukkit.getServer(); }

    /** Moves the entity, changing its world's entity list when the world changes. */
    public boolean teleport(Location to) {
        // Here an entity carrying a passenger still moves, and players get no PlayerTeleportEvent;
        // Bukkit refuses to move an entity with a passenger and fires that event for players.
        if (dead || to == null || to.getWorld() == null)
            return false;
        World from = location.getWorld();
        if (vehicle != null)
            vehicle.eject();
        location = to.clone();
        if (from != to.getWorld()) {
            if (from != null)
                from.removeEntity(this);
            to.getWorld().addEntity(this);
            changedWorld(from);
        }
        return true;
    }

    /** Called after a teleport into another world (players fire PlayerChangedWorldEvent). */
    protected void changedWorld(World from) {
    }

    public void remove() {
        dead = true;
        if (location.getWorld() != null)
            location.getWorld().removeEntity(this);
    }

    public boolean isDead() { return dead; }

    public Vector getVelocity() { return velocity.clone(); }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    public String getCustomName() { return customName; }

    public void setCustomName(String name) { this.customName = name; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public void setFireTicks(int ticks) { this.fireTicks = ticks; }

    public void setFallDistance(float distance) { this.fallDistance = distance; }

    public int getTicksLived() { return ticksLived; }

    public void setTicksLived(int ticks) { this.ticksLived = ticks; }

    public boolean eject() {
        if (passenger == null)
            return false;
        passenger.vehicle = null;
        passenger = null;
        return true;
    }

    public void setMetadata(String key, MetadataValue value) { meta.set(key, value); }

    public List<MetadataValue> getMetadata(String key) { return meta.get(key); }

    public boolean hasMetadata(String key) { return meta.has(key); }

    public void removeMetadata(String key, Plugin owner) { meta.remove(key, owner); }

    /** The stand-in's view of the metadata (console `entities`). */
    public MetaStore metaStore() { return meta; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{id=" + id + ",type=" + type + "}"; }
}
