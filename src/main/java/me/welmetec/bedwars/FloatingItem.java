package me.welmetec.bedwars;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * An item floating at a location, worn as the helmet of an invisible armor stand (as over a
 * diamond or emerald generator). The stand carries BW_ARMOR, so players cannot take the item.
 */
public final class FloatingItem {

	private Location location;
	private ArmorStand stand;
	private BukkitTask task;

	public FloatingItem(Location location) {
		this.location = location;
	}

	/**
	 * Shows the item, replacing one shown before; rotate turns it a little every tick.
	 */
	public final void display(ItemStack item, boolean rotate) {
		this.disable();
		// The stand's head is about 1.4 blocks above its feet, so the helmet sits at the location.
		this.stand = this.location.getWorld().spawn(this.location.clone().add(0.0, -1.4, 0.0), ArmorStand.class);
		this.stand.setVisible(false);
		this.stand.setGravity(false);
		this.stand.setHelmet(item);
		this.stand.setMetadata("BW_ARMOR", new FixedMetadataValue(BedWars.getInstance(), this));
		if (rotate) {
			this.task = new BukkitRunnable() {
				public void run() {
					Location turned = stand.getLocation();
					turned.setYaw(turned.getYaw() + 10.0F);
					stand.teleport(turned);
				}
			}.runTaskTimer(BedWars.getInstance(), 1L, 1L);
		}
	}

	/**
	 * Removes the stand; display may be called again afterwards.
	 */
	public final void disable() {
		if (this.task != null) {
			this.task.cancel();
			this.task = null;
		}
		if (this.stand != null) {
			this.stand.remove();
			this.stand = null;
		}
	}

	public final Location getLocation() {
		return this.location;
	}
}
