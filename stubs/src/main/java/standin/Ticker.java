// Stand-in server: one server tick — the scheduler's sync tasks, then the worlds: primed TNT and
// fireballs explode, items are picked up, fireworks burst, fire burns, hunger, natural mob spawns,
// time of day, and the weather turns every 6000 ticks.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public final class Ticker {
    private Ticker() {
    }

    public static void tick(Server server) {
        server.getScheduler().tick();
        long now = server.getScheduler().getCurrentTick();
        for (World w : server.getWorlds()) {
            if (!"false".equals(w.getGameRuleValue("doDaylightCycle")))
                w.setFullTime(w.getFullTime() + 1);
            // The weather flips on a fixed 6000-tick period, unlike vanilla Minecraft, where storm
            // and clear spells last a random time.
            if (now % 6000 == 0)
                w.setStorm(!w.hasStorm()); // the weather cycle, through WeatherChangeEvent
            for (Entity e : w.getEntities()) {
                if (e.isDead())
                    continue;
                e.setTicksLived(e.getTicksLived() + 1);
                if (e instanceof TNTPrimed) {
                    TNTPrimed t = (TNTPrimed) e;
                    t.setFuseTicks(t.getFuseTicks() - 1);
                    if (t.getFuseTicks() <= 0) {
                        t.remove();
                        explode(t, t.getLocation(), t.getYield(), t.isIncendiary());
                    }
                } else if (e instanceof Fireball) {
                    Fireball f = (Fireball) e;
                    Location to = f.getLocation().add(f.getVelocity());
                    Block b = to.getBlock();
                    if (b.getType() != Material.AIR || f.getTicksLived() > 200) {
                        f.remove();
                        explode(f, to, f.getYield(), f.isIncendiary());
                    } else
                        f.teleport(to);
                } else if (e instanceof Firework) {
                    // Vanilla fireworks add a few random ticks to the 10 × (power + 1) lifetime;
                    // here the lifetime is fixed.
                    if (e.getTicksLived() >= 10 * (1 + ((Firework) e).getFireworkMeta().getPower()))
                        ((Firework) e).detonate();
                } else if (e instanceof Item) {
                    pickup((Item) e);
                } else if (e.getType() == EntityType.ARROW && e.getTicksLived() > 1200) {
                    e.remove();
                }
            }
            // Every 40 ticks each fire burns all its flammable neighbours and then goes out, with
            // no chance roll, unlike vanilla fire, which spreads and burns out at random.
            if (now % 40 == 0)
                burn(w);
            // Food drops one point per 600 ticks, whereas vanilla hunger follows exhaustion and
            // saturation.
            if (now % 600 == 0)
                for (Player p : w.getPlayers())
                    if (p.isOnline() && (p.getGameMode() == GameMode.SURVIVAL || p.getGameMode() == GameMode.ADVENTURE) && p.getFoodLevel() > 0) {
                        FoodLevelChangeEvent evt = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
                        Bukkit.getPluginManager().callEvent(evt);
                        if (!evt.isCancelled())
                            p.setFoodLevel(evt.getFoodLevel());
                    }
            if (now % 400 == 0 && !"false".equals(w.getGameRuleValue("doMobSpawning")) && w.getMonsterSpawnLimit() > 0) {
                for (Player p : w.getPlayers())
                    if (p.isOnline()) {
                        // Vanilla spawns varied mobs at random dark spots; here one zombie appears
                        // 8 blocks off from the first online player, whatever the light.
                        LivingEntity z = new LivingEntity(p.getLocation().add(8, 0, 8), EntityType.ZOMBIE);
                        w.addEntity(z);
                        CreatureSpawnEvent evt = new CreatureSpawnEvent(z, CreatureSpawnEvent.SpawnReason.NATURAL);
                        Bukkit.getPluginManager().callEvent(evt);
                        if (evt.isCancelled())
                            w.removeEntity(z);
                        Out.server("natural spawn ZOMBIE " + z.getEntityId() + " in " + w.getName() + (evt.isCancelled() ? " (cancelled)" : ""));
                        break;
                    }
            }
        }
    }

    private static void pickup(Item item) {
        if (item.getPickupDelay() > 0) {
            item.setPickupDelay(item.getPickupDelay() - 1);
            return;
        }
        for (Player p : item.getWorld().getPlayers()) {
            if (!p.isOnline() || p.getGameMode() == GameMode.SPECTATOR || p.getHealth() <= 0
                    || p.getLocation().distanceSquared(item.getLocation()) > 1.5 * 1.5 + 1)
                continue;
            ItemStack stack = item.getItemStack();
            org.bukkit.inventory.Inventory probe = new org.bukkit.inventory.Inventory(org.bukkit.inventory.InventoryType.PLAYER, 36, null);
            ItemStack[] copies = p.getInventory().getContents();
            for (int i = 0; i < copies.length; i++)
                copies[i] = copies[i] == null ? null : copies[i].clone();
            probe.setContents(copies);
            Map<Integer, ItemStack> left = probe.addItem(stack.clone());
            int remaining = left.isEmpty() ? 0 : left.get(0).getAmount();
            if (remaining == stack.getAmount())
                continue;
            PlayerPickupItemEvent evt = new PlayerPickupItemEvent(p);
            Bukkit.getPluginManager().callEvent(evt);
            if (evt.isCancelled() || item.isDead())
                continue;
            stack = item.getItemStack();
            left = p.getInventory().addItem(stack);
            if (left.isEmpty())
                item.remove();
            else
                item.setItemStack(left.get(0));
            Out.server(p.getName() + " picked up " + stack.getType() + " x " + (stack.getAmount() - remaining));
            return;
        }
    }

    /** An explosion: EntityExplodeEvent with the breakable blocks in range, then they break and entities near are hurt. */
    public static void explode(Entity source, Location at, float yield, boolean fire) {
        World w = at.getWorld();
        // Vanilla explosions cast rays weighed by blast resistance; here every block in a sphere
        // of radius yield × 0.75 breaks, except the five listed types.
        int r = Math.max(1, Math.round(yield * 0.75f));
        List<Block> blocks = new ArrayList<>();
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++) {
                    if (x * x + y * y + z * z > r * r)
                        continue;
                    Block b = w.getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
                    Material m = b.getType();
                    if (m != Material.AIR && m != Material.BEDROCK && m != Material.OBSIDIAN && m != Material.BARRIER
                            && m != Material.ENDER_PORTAL_FRAME)
                        blocks.add(b);
                }
        EntityExplodeEvent evt = new EntityExplodeEvent(source, blocks);
        Bukkit.getPluginManager().callEvent(evt);
        Out.server("explosion of " + source.getType() + " at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ()
                + (evt.isCancelled() ? " (cancelled)" : ", " + evt.blockList().size() + " blocks"));
        if (evt.isCancelled())
            return;
        for (Block b : new ArrayList<>(evt.blockList())) {
            if (b.getType() == Material.TNT) {
                b.setType(Material.AIR);
                TNTPrimed t = w.spawn(b.getLocation().add(0.5, 0, 0.5), TNTPrimed.class);
                t.setFuseTicks(10 + (int) (Math.random() * 20));
            } else
                b.setType(Material.AIR);
        }
        if (fire)
            for (Block b : new ArrayList<>(evt.blockList())) {
                Block up = b.getRelative(BlockFace.UP);
                if (Math.random() < 0.3 && up.getType() == Material.AIR && up.getRelative(BlockFace.DOWN).getType() != Material.AIR) {
                    BlockIgniteEvent ig = new BlockIgniteEvent(up);
                    Bukkit.getPluginManager().callEvent(ig);
                    if (!ig.isCancelled())
                        up.setType(Material.FIRE);
                }
            }
        double reach = yield * 2;
        for (Entity e : w.getEntities())
            if (e instanceof LivingEntity && e != source) {
                double d = e.getLocation().distance(at);
                if (d <= reach)
                    Combat.damage((LivingEntity) e, source, EntityDamageEvent.DamageCause.ENTITY_EXPLOSION,
                            Math.max(1, (1 - d / reach) * yield * 4));
            }
    }

    private static boolean flammable(Material m) {
        switch (m) {
        case WOOD: case LOG: case LOG_2: case LEAVES: case LEAVES_2: case WOOL: case CARPET: case BOOKSHELF: case TNT:
        case WOOD_STAIRS: case WOOD_STEP: case FENCE: case HAY_BLOCK: case LONG_GRASS: case VINE: case LADDER:
            return true;
        default:
            return false;
        }
    }

    /** Each fire block burns its flammable neighbours (BlockBurnEvent) and goes out. */
    private static void burn(World w) {
        List<int[]> fires = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : w.blockMap().entrySet())
            if (e.getValue() >> 4 == Material.FIRE.getId())
                fires.add(new int[] { World.keyX(e.getKey()), World.keyY(e.getKey()), World.keyZ(e.getKey()) });
        for (int[] f : fires) {
            Block fire = w.getBlockAt(f[0], f[1], f[2]);
            for (BlockFace face : new BlockFace[] { BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST }) {
                Block n = fire.getRelative(face);
                if (!flammable(n.getType()))
                    continue;
                BlockBurnEvent evt = new BlockBurnEvent(n);
                Bukkit.getPluginManager().callEvent(evt);
                if (!evt.isCancelled())
                    n.setType(Material.AIR);
            }
            fire.setType(Material.AIR);
        }
    }

    /** After a block is gone: leaves within 4 blocks with no log within 4 of them decay (LeavesDecayEvent). */
    public static void decayAround(Block broken) {
        World w = broken.getWorld();
        for (int x = -4; x <= 4; x++)
            for (int y = -4; y <= 4; y++)
                for (int z = -4; z <= 4; z++) {
                    Block b = broken.getRelative(x, y, z);
                    if (b.getType() != Material.LEAVES && b.getType() != Material.LEAVES_2)
                        continue;
                    if (hasLogNear(w, b))
                        continue;
                    LeavesDecayEvent evt = new LeavesDecayEvent(b);
                    Bukkit.getPluginManager().callEvent(evt);
                    if (!evt.isCancelled())
                        b.setType(Material.AIR);
                }
    }

    private static boolean hasLogNear(World w, Block b) {
        for (int x = -4; x <= 4; x++)
            for (int y = -4; y <= 4; y++)
                for (int z = -4; z <= 4; z++) {
                    int id = w.getTypeIdAt(b.getX() + x, b.getY() + y, b.getZ() + z);
                    if (id == Material.LOG.getId() || id == Material.LOG_2.getId())
                        return true;
                }
        return false;
    }
}
