// Stand-in for TCommons: a floating text of several lines, one invisible named armor stand a line.
package me.welmetec.commons.bukkit.holograms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.welmetec.commons.bukkit.TCommonsPlugin;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Lines are numbered from 1, bottom up: line 1 at the location, each next line 0.25 blocks above.
 * A hologram attached to a player is shown to that player alone (its stands carry the "hologram-viewer" metadata).
 */
public final class Hologram {

	private static final double SPACING = 0.25D;

	private final Location location;
	private final List<String> lines;
	private final List<ArmorStand> stands = new ArrayList<>();
	private Player viewer;

	Hologram(Location location, String... lines) {
		this.location = location.clone();
		this.lines = new ArrayList<>(Arrays.asList(lines));
	}

	public void attach(Player player) {
		this.viewer = player;
		for (ArmorStand stand : this.stands) {
			mark(stand);
		}
	}

	private boolean isSpawned() {
		return !this.stands.isEmpty();
	}

	public void spawn() {
		if (isSpawned()) {
			return;
		}
		for (int i = 0; i < this.lines.size(); i++) {
			spawnLine(i);
		}
	}

	private void spawnLine(int index) {
		ArmorStand stand = this.location.getWorld().spawn(this.location.clone().add(0, SPACING * index, 0), ArmorStand.class);
		stand.setVisible(false);
		stand.setGravity(false);
		stand.setCustomName(this.lines.get(index));
		stand.setCustomNameVisible(true);
		mark(stand);
		this.stands.add(stand);
	}

	private void mark(ArmorStand stand) {
		if (this.viewer != null) {
			stand.setMetadata("hologram-viewer", new FixedMetadataValue(TCommonsPlugin.getInstance(), this.viewer.getName()));
		}
	}

	public void addLine(String line) {
		this.lines.add(line);
		if (isSpawned()) {
			spawnLine(this.lines.size() - 1);
		}
	}

	public void updateLine(int line, String text) {
		this.lines.set(line - 1, text);
		if (isSpawned()) {
			this.stands.get(line - 1).setCustomName(text);
		}
	}

	private void despawn() {
		this.stands.forEach(ArmorStand::remove);
		this.stands.clear();
	}

	public void delete() {
		despawn();
		HologramLibrary.remove(this);
	}
}
