// Stand-in: Bukkit 1.8 Chunk; the stand-in's worlds are chunk-free, a chunk is a 16x16 column view.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /**
     * Always true in this stub, and load always reports success, unlike Bukkit, where a chunk can
     * be unloaded.
     */
    public boolean isLoaded() { return true; }

    public boolean load(boolean generate) { return true; }

    public Entity[] getEntities() {
        List<Entity> in = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            Location l = e.getLocation();
            if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z)
                in.add(e);
        }
        return in.toArray(new Entity[0]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chunk && ((Chunk) o).world == world && ((Chunk) o).x == x && ((Chunk) o).z == z;
    }

    @Override
    public int hashCode() { return (x * 31 + z) * 31 + world.getName().hashCode(); }
}
