// Stand-in: Bukkit 1.8 Block, a view of one position in a world (numeric id and data live in the World).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

/**
 * An interface in Bukkit; a class here.
 */
public class Block implements Metadatable {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }

    public int getTypeId() { return world.getTypeIdAt(x, y, z); }

    public Material getType() {
        Material m = Material.getMaterial(getTypeId());
        return m == null ? Material.AIR : m;
    }

    public byte getData() { return world.getDataAt(x, y, z); }

    /**
     * No physics update follows, unlike Bukkit's setType.
     */
    public void setType(Material type) { world.setBlock(x, y, z, type.getId(), 0); }

    public boolean setTypeId(int id) { world.setBlock(x, y, z, id, 0); return true; }

    /**
     * The physics flag is ignored, so neighbours are never updated, unlike Bukkit with physics
     * true.
     */
    public boolean setTypeIdAndData(int id, byte data, boolean physics) {
        world.setBlock(x, y, z, id, data);
        return true;
    }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

    public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

    /** Sets the block to air; drops nothing (the stand-in has no loot tables). */
    public boolean breakNaturally() {
        boolean had = getTypeId() != 0;
        setTypeId(0);
        return had;
    }

    /** Breaks the block as with that tool; drops nothing (the stand-in has no loot tables). */
    public boolean breakNaturally(org.bukkit.inventory.ItemStack tool) { return breakNaturally(); }

    public void setMetadata(String key, MetadataValue value) { world.blockMeta(x, y, z, true).set(key, value); }

    public boolean hasMetadata(String key) {
        standin.MetaStore s = world.blockMeta(x, y, z, false);
        return s != null && s.has(key);
    }

    public void removeMetadata(String key, Plugin owner) {
        standin.MetaStore s = world.blockMeta(x, y, z, false);
        if (s != null)
            s.remove(key, owner);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y
                && ((Block) o).z == z;
    }

    @Override
    public int hashCode() { return ((y * 31 + x) * 31 + z) * 31 + world.getName().hashCode(); }

    @Override
    public String toString() {
        return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + ":" + getData() + "}";
    }
}
