/*
 * Describes an axis-aligned box of blocks in a named world, built from two corners or from its own
 * toString text, and iterates every block in it. The iterator walks x fastest, then y, then z,
 * looking the world up by name on each step; the arena regenerator and scanner use it to visit
 * blocks.
 */
package me.welmetec.bedwars;

import java.util.Iterator;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public final class Cuboid implements Iterable<Block> {

	private String worldName;
	private int maxX;
	private int minX;
	private int maxY;
	private int minY;
	private int maxZ;
	private int minZ;

	public Cuboid(Location corner1, Location corner2) {
		// The world comes from the first corner only; each axis is sorted so min is never above
		// max, for example corners at x 10 and 2 give minX 2 and maxX 10.
		this.worldName = corner1.getWorld().getName();
		this.maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
		this.minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
		this.maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
		this.minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
		this.maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		this.minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
	}

	public Cuboid(String serializedCuboId) {
		// Reads the exact toString layout, max before min per axis, split on a comma plus a space,
		// such as world, 10, 2, 70, 60, 5, -5; fewer fields or a non-number makes parsing throw.
		String[] split = serializedCuboId.split(", ");
		this.worldName = split[0];
		this.maxX = Integer.parseInt(split[1]);
		this.minX = Integer.parseInt(split[2]);
		this.maxY = Integer.parseInt(split[3]);
		this.minY = Integer.parseInt(split[4]);
		this.maxZ = Integer.parseInt(split[5]);
		this.minZ = Integer.parseInt(split[6]);
	}

	/**
	 * Each call gives a new iterator that starts at the minimum corner.
	 */
	public final CuboidBlockIterator blockIterator() {
		return new CuboidBlockIterator(this);
	}

	private Location randomLocation() {
		int x = new Random().nextInt(maxX - minX) + 1;
		int y = new Random().nextInt(maxX - minX) + 1;
		int z = new Random().nextInt(maxX - minX) + 1;
		return new Location(Bukkit.getWorld(worldName), minX + x, minY + y, minZ + z);
	}

	public final Location getCenter() {
		// Centers on the block span, not on the coordinates: minX 0 and maxX 9 cover 10 blocks,
		// giving 0 + 10 / 2.0 = 5.0.
		double x = minX + (maxX + 1 - minX) / 2.0;
		double z = minZ + (maxZ + 1 - minZ) / 2.0;
		World world;
		// The height is the highest block in that center column, so the box's own y range plays no
		// part.
		int y = (world = Bukkit.getWorld(worldName)).getHighestBlockYAt((int) x, (int) z);
		return new Location(world, x, y, z);
	}

	@SuppressWarnings("unused")
	private boolean contains(Location loc) {
		// Bounds are inclusive on every axis, and a location in another world counts as outside.
		if (loc == null || !loc.getWorld().getName().equals(worldName) || loc.getBlockX() < minX
				|| loc.getBlockX() > maxX || loc.getBlockY() < minY || loc.getBlockY() > maxY
				|| loc.getBlockZ() < minZ || loc.getBlockZ() > maxZ) {
			return false;
		}
		return true;
	}

	public final String getWorldName() {
		return worldName;
	}

	public final int getMinX() {
		return minX;
	}

	public final int getMaxX() {
		return maxX;
	}

	@Override
	public final String toString() {
		// The field order matches the string constructor, so this text parses back to the same
		// box.
		return worldName + ", " + maxX + ", " + minX + ", " + maxY + ", " + minY + ", " + maxZ + ", " + minZ;
	}

	private void setMinX(int xmin) {
		this.minX = xmin;
	}
	
	public final int getMaxY() {
		return maxY;
	}
	
	public final int getMinY() {
		return minY;
	}

	public final int getMaxZ() {
		return maxZ;
	}

	public final int getMinZ() {
		return minZ;
	}

	@Override
	public final Iterator<Block> iterator() {
		return this.blockIterator();
	}

	public final class CuboidBlockIterator implements Iterator<Block> {

		private String worldName;
		@SuppressWarnings("unused")
		private Cuboid cuboid;
		private int startX;
		private int startY;
		private int startZ;
		private int sizeX;
		private int sizeY;
		private int sizeZ;
		private int x;
		private int y;
		private int z = 0;

		@SuppressWarnings("unused")
		private Cuboid spareCuboid;

		public CuboidBlockIterator(Cuboid cuboId) {
			this.y = 0;
			this.x = 0;
			this.startX = Cuboid.this.getMinX();
			this.startY = Cuboid.this.getMinY();
			this.startZ = Cuboid.this.getMinZ();
			this.worldName = cuboId.getWorldName();
			// Sizes count blocks inclusively: minX 2 to maxX 10 gives 9.
			this.sizeX = Math.abs(Cuboid.this.getMaxX() - Cuboid.this.getMinX()) + 1;
			this.sizeY = Math.abs(Cuboid.this.getMaxY() - Cuboid.this.getMinY()) + 1;
			this.sizeZ = Math.abs(Cuboid.this.getMaxZ() - Cuboid.this.getMinZ()) + 1;
		}

		@Override
		public final boolean hasNext() {
			// The walk is over once z reaches sizeZ, because next() always wraps x and y back
			// below their sizes.
			if (this.x < this.sizeX && this.y < this.sizeY && this.z < this.sizeZ) {
				return true;
			}
			return false;
		}

		@SuppressWarnings("unused")
		private Block nextBlock() {
			Block block = Bukkit.getWorld(this.worldName).getBlockAt(this.startX + this.x, this.startY + this.y,
					this.startZ + this.z);
			if (++this.x >= this.sizeX) {
				this.x = 0;
				if (++this.y >= this.sizeY) {
					this.y = 0;
					++this.z;
				}
			}
			return block;
		}

		@Override
		public final Block next() {
			Block blockAt = Bukkit.getWorld(this.worldName).getBlockAt(this.startX + this.x, this.startY + this.y,
					this.startZ + this.z);
			// x advances first and carries into y, then into z; a box 2 wide, 1 high and 2 deep
			// yields the offsets (0,0,0), (1,0,0), (0,0,1), (1,0,1).
			if (++this.x >= this.sizeX) {
				this.x = 0;
				if (++this.y >= this.sizeY) {
					this.y = 0;
					++this.z;
				}
			}
			return blockAt;
		}

		@Override
		public final void remove() {
		}

	}

}
