// Stand-in: Bukkit 1.8 World. Blocks (numeric id and data) live in a chunk-free map; a world folder
// keeps them in blocks.dat (the stand-in's own format: see standin.WorldStore).
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

import standin.MetaStore;

/**
 * A concrete class here; Bukkit's World is an interface.
 */
public class World {
    private final String name;
    private final File folder;
    /** packed position → id << 4 | data; absent = air */
    private final Map<Long, Integer> blocks = new HashMap<>();
    private final Map<Long, MetaStore> blockMeta = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<String, String> gameRules = new LinkedHashMap<>();
    private int spawnX, spawnY = 64, spawnZ;
    private long time;
    private boolean storm, thundering, autoSave = true, keepSpawn = true;
    private int animalLimit = 15, monsterLimit = 70, waterLimit = 5;

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
        // Only these rules are preset; Bukkit 1.8 also has commandBlockOutput, logAdminCommands,
        // randomTickSpeed and sendCommandFeedback, which give null here.
        for (String r : new String[] { "doDaylightCycle", "doMobSpawning", "doFireTick", "keepInventory", "mobGriefing",
                "naturalRegeneration", "doTileDrops", "doMobLoot", "doEntityDrops", "showDeathMessages" })
            gameRules.put(r, r.equals("keepInventory") ? "false" : "true");
    }

    public String getName() { return name; }

    public File getWorldFolder() { return folder; }

    // ---- blocks ----
    static long key(int x, int y, int z) {
        // y keeps only 12 bits (x and z keep 26), so a y outside -2048..2047 wraps onto another
        // key; Bukkit 1.8 worlds hold blocks only at y 0 to 255.
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public int getTypeIdAt(int x, int y, int z) {
        Integer v = blocks.get(key(x, y, z));
        return v == null ? 0 : v >> 4;
    }

    public byte getDataAt(int x, int y, int z) {
        Integer v = blocks.get(key(x, y, z));
        return v == null ? 0 : (byte) (v & 0xF);
    }

    /** Sets id and data at a position (id 0 removes the block). */
    public void setBlock(int x, int y, int z, int id, int data) {
        if (id == 0)
            blocks.remove(key(x, y, z));
        else
            blocks.put(key(x, y, z), id << 4 | (data & 0xF));
    }

    public Map<Long, Integer> blockMap() { return blocks; }

    public static int keyX(long k) { return (int) (k >> 38) << 6 >> 6; }

    public static int keyZ(long k) { return (int) ((k >> 12) & 0x3FFFFFF) << 6 >> 6; }

    public static int keyY(long k) { return (int) (k & 0xFFF) << 20 >> 20; }

    public MetaStore blockMeta(int x, int y, int z, boolean create) {
        return create ? blockMeta.computeIfAbsent(key(x, y, z), k -> new MetaStore()) : blockMeta.get(key(x, y, z));
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /** The y above the highest non-air block of the column (0 for an empty column). */
    public int getHighestBlockYAt(int x, int z) {
        int top = -1;
        for (long k : blocks.keySet())
            if (keyX(k) == x && keyZ(k) == z)
                top = Math.max(top, keyY(k));
        return top + 1;
    }

    public int getHighestBlockYAt(Location l) { return getHighestBlockYAt(l.getBlockX(), l.getBlockZ()); }

    public Chunk getChunkAt(int cx, int cz) { return new Chunk(this, cx, cz); }

    // ---- entities ----
    public List<Entity> getEntities() { return new ArrayList<>(entities.values()); }

    public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e instanceof Player && ((Player) e).isOnline())
                out.add((Player) e);
        return out;
    }

    /** Puts an entity into this world (the server's own use: spawns, teleports). */
    public void addEntity(Entity e) { entities.put(e.getEntityId(), e); }

    public void removeEntity(Entity e) { entities.remove(e.getEntityId()); }

    public Entity getEntityById(int id) { return entities.get(id); }

    public Entity spawnEntity(Location loc, EntityType type) {
        Class<? extends Entity> cls = type.getEntityClass();
        if (cls == null)
            throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        return spawn(loc, cls);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location loc, Class<T> cls) {
        Entity e;
        if (ArmorStand.class.isAssignableFrom(cls))
            e = new ArmorStand(loc);
        else if (TNTPrimed.class.isAssignableFrom(cls))
            e = new TNTPrimed(loc);
        else if (Fireball.class.isAssignableFrom(cls))
            e = new Fireball(loc);
        else if (Arrow.class.isAssignableFrom(cls))
            e = new Arrow(loc);
        else if (Firework.class.isAssignableFrom(cls))
            e = new Firework(loc);
        else if (Item.class.isAssignableFrom(cls))
            e = new Item(loc, new ItemStack(Material.STONE));
        else
            e = new Entity(loc, EntityType.fromClass(cls));
        addEntity(e);
        if (e instanceof LivingEntity && !(e instanceof Player)) {
            CreatureSpawnEvent evt = new CreatureSpawnEvent((LivingEntity) e, CreatureSpawnEvent.SpawnReason.CUSTOM);
            Bukkit.getPluginManager().callEvent(evt);
            if (evt.isCancelled())
                removeEntity(e);
        }
        return (T) e;
    }

    public Item dropItem(Location loc, ItemStack stack) {
        Item item = new Item(loc, stack.clone());
        addEntity(item);
        ItemSpawnEvent evt = new ItemSpawnEvent(item);
        Bukkit.getPluginManager().callEvent(evt);
        if (evt.isCancelled())
            removeEntity(item);
        return item;
    }

    /**
     * No random offset is added; Bukkit's dropItemNaturally scatters the item slightly around the
     * location.
     */
    public Item dropItemNaturally(Location loc, ItemStack stack) { return dropItem(loc, stack); }

    /**
     * Sends to every player of this world; Bukkit limits playEffect to players within 64 blocks.
     */
    public void playEffect(Location loc, Effect effect, int data) {
        for (Player p : getPlayers())
            p.playEffect(loc, effect, data);
    }

    // ---- settings ----
    public Location getSpawnLocation() { return new Location(this, spawnX + 0.5, spawnY, spawnZ + 0.5); }

    /**
     * Fires no SpawnChangeEvent, unlike Bukkit.
     */
    public boolean setSpawnLocation(int x, int y, int z) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
        return true;
    }

    public boolean setGameRuleValue(String rule, String value) {
        if (rule == null || value == null)
            return false;
        gameRules.put(rule, value);
        return true;
    }

    public String getGameRuleValue(String rule) { return gameRules.get(rule); }

    /**
     * Overwrites the full time; Bukkit's setTime sets only the time of day and moves the full time
     * forward to match.
     */
    public void setTime(long time) { this.time = time; }

    public long getFullTime() { return time; }

    public void setFullTime(long time) { this.time = time; }

    public boolean hasStorm() { return storm; }

    /** Changes the weather through WeatherChangeEvent (a cancelled event keeps it). */
    public void setStorm(boolean storm) {
        if (this.storm == storm)
            return;
        org.bukkit.event.weather.WeatherChangeEvent evt = new org.bukkit.event.weather.WeatherChangeEvent(storm);
        Bukkit.getPluginManager().callEvent(evt);
        if (!evt.isCancelled())
            this.storm = storm;
    }

    /**
     * Fires no ThunderChangeEvent, unlike Bukkit.
     */
    public void setThundering(boolean thundering) { this.thundering = thundering; }

    public boolean isAutoSave() { return autoSave; }

    public void setAutoSave(boolean autoSave) { this.autoSave = autoSave; }

    public void setKeepSpawnInMemory(boolean keep) { this.keepSpawn = keep; }

    public void setAnimalSpawnLimit(int limit) { animalLimit = limit; }

    public int getMonsterSpawnLimit() { return monsterLimit; }

    public void setWaterAnimalSpawnLimit(int limit) { waterLimit = limit; }

    /** Writes the blocks to blocks.dat in the world folder. */
    public void save() { standin.WorldStore.save(this); }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }
}
