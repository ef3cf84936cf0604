// Stand-in for TCommons: a visible armor stand carrying a name line (see NMS.spawnArmorStand).
package me.welmetec.commons.bukkit.holograms;

import org.bukkit.entity.ArmorStand;

public final class ArmorHologram {

	private final ArmorStand entity;

	public ArmorHologram(ArmorStand entity, String text) {
		this.entity = entity;
		setText(text);
		entity.setCustomNameVisible(true);
	}

	public ArmorStand getEntity() {
		return this.entity;
	}

	public void setText(String text) {
		this.entity.setCustomName(text);
	}

	public void killEntity() {
		this.entity.remove();
	}
}
