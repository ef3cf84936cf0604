// Stand-in server: a world's blocks in <world folder>/blocks.dat, the stand-in's own format:
// gzip of "SBLK", int version 1, int spawn x, y, z, int count, then count × (int x, int y, int z,
// short id, byte data).
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Location;
import org.bukkit.World;

public final class WorldStore {
    private static final int MAGIC = 0x53424C4B; // "SBLK"

    private WorldStore() {
    }

    public static File file(World w) { return new File(w.getWorldFolder(), "blocks.dat"); }

    /** Reads the blocks of the world's folder when it holds a blocks.dat; creates the folder. */
    public static void load(World w) {
        File f = file(w);
        w.getWorldFolder().mkdirs();
        if (!f.isFile())
            return;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(f))))) {
            if (in.readInt() != MAGIC || in.readInt() != 1)
                throw new IOException("not a stand-in blocks.dat");
            w.setSpawnLocation(in.readInt(), in.readInt(), in.readInt());
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                int x = in.readInt(), y = in.readInt(), z = in.readInt();
                int id = in.readShort() & 0xFFFF, data = in.readByte();
                w.setBlock(x, y, z, id, data);
            }
        } catch (IOException e) {
            Out.error("Could not read " + f, e);
        }
    }

    /** Writes the world's blocks and spawn to its folder. */
    public static void save(World w) {
        File f = file(w);
        w.getWorldFolder().mkdirs();
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(w.blockMap().entrySet());
        Location spawn = w.getSpawnLocation();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(f))))) {
            out.writeInt(MAGIC);
            out.writeInt(1);
            out.writeInt(spawn.getBlockX());
            out.writeInt(spawn.getBlockY());
            out.writeInt(spawn.getBlockZ());
            out.writeInt(entries.size());
            for (Map.Entry<Long, Integer> e : entries) {
                long k = e.getKey();
                out.writeInt(World.keyX(k));
                out.writeInt(World.keyY(k));
                out.writeInt(World.keyZ(k));
                out.writeShort(e.getValue() >> 4);
                out.writeByte(e.getValue() & 0xF);
            }
        } catch (IOException e) {
            Out.error("Could not write " + f, e);
        }
    }
}
