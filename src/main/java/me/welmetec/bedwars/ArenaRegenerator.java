/*
 * Restores arenas from their recorded block data and records that data, spreading both jobs over
 * server ticks. queueRegeneration adds an arena to a shared queue and starts one repeating task
 * when none is running; the task takes arenas in queue order, restores a set number of blocks per
 * tick and, when an arena is done, removes its non-player entities and puts it back to WAITING,
 * cancelling itself once the queue is empty. scanArenaBlocks walks the arena's cuboid the same
 * way, storing each non-air block's type id and data in the arena and in a config list before
 * calling the callback.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class ArenaRegenerator {

	/**
	 * The running restore task, or null when idle; the task sets it back to null when it cancels,
	 * so the next queue call starts a new one.
	 */
	private static BukkitTask task;
	private static List<Arena> pendingArenas = new ArrayList<>();

	public static void queueRegeneration(Arena arena) {
		// An arena already in the queue is not added twice; one being restored has already left
		// the queue, so it can be queued again.
		if (ArenaRegenerator.pendingArenas.contains(arena)) {
			return;
		}
		ArenaRegenerator.pendingArenas.add(arena);
		if (ArenaRegenerator.task == null) {
			ArenaRegenerator.task = new BukkitRunnable() {
				private int count = 0;
				private Arena currentArena = null;
				private Iterator<Block> blocks = null;

				@Override
				public final void run() {
					this.count = 0;
					if (this.currentArena == null || this.blocks == null) {
						if (!ArenaRegenerator.pendingArenas.isEmpty()) {
							this.currentArena = ArenaRegenerator.pendingArenas.get(0);
							this.blocks = this.currentArena.getConfig().getCuboid().blockIterator();
							ArenaRegenerator.pendingArenas.remove(0);
							// The tick that picks an arena only builds its iterator; restoring
							// starts on the next tick.
							return;
						}
						this.cancel();
						ArenaRegenerator.task = null;
						return;
					}
					// At most blockpertick blocks per tick: with 500 and a 1,200-block cuboid, the
					// arena finishes on its third restoring tick.
					while (this.blocks.hasNext() && this.count < Language.options$arena$regen$blockpertick) {
						this.currentArena.restoreBlock(this.blocks.next());
						++this.count;
					}
					if (!this.blocks.hasNext()) {
						for (Entity entity : this.currentArena.getWorld().getEntities()) {
							if (entity.getType() == EntityType.PLAYER) {
								continue;
							}
							entity.remove();
						}
						this.currentArena.setState(ArenaState.WAITING);
						this.currentArena.setTimer(46);
						this.currentArena.getArenaTask().reset();
						this.currentArena = null;
						this.blocks = null;
					}
				}
			}.runTaskTimer(BedWars.getInstance(), 0L, 1L);
		}
	}

	public static void scanArenaBlocks(final Arena arena, final ConfigFile config, final FinishCallback callback) {
		final long init = System.currentTimeMillis();
		new BukkitRunnable() {
			private int count = 0;
			private List<String> entries = new ArrayList<>();
			private Iterator<Block> blocks = arena.getConfig().getCuboid().blockIterator();

			@Override
			public final void run() {
				// Air blocks count toward the per-tick budget even though they are not recorded.
				while (this.blocks.hasNext() && this.count < Language.options$arena$regen$scanpertick) {
					Block block;
					if ((block = this.blocks.next()).getType() != Material.AIR) {
						String location = ItemUtil.serializeLocation(block.getLocation());
						arena.getBlockData().put(location, new BlockIdData(block.getTypeId(), block.getData()));
						// Each entry holds the serialized location, then the type id and the data
						// separated by a comma.
						this.entries.add(location + " : " + block.getTypeId() + ", " + block.getData());
					}
					++this.count;
				}
				this.count = 0;
				if (!this.blocks.hasNext()) {
					this.cancel();
					config.set("data", this.entries);
					Arena.LOGGER.info("Generated arena blocks from \"" + arena.getWorld().getName() + "\" world after "
							+ (System.currentTimeMillis() - init) + "ms");
					arena.setState(ArenaState.WAITING);
					if (callback != null) {
						callback.finish();
					}
				}
			}
		}.runTaskTimer(BedWars.getInstance(), 0L, 1L);
	}

}
