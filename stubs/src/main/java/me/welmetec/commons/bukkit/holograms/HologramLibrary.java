// Stand-in for TCommons: creates and keeps the holograms of the running server.
package me.welmetec.commons.bukkit.holograms;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public final class HologramLibrary {

	private static final List<Hologram> holograms = new ArrayList<>();

	private HologramLibrary() {
	}

	/** A spawned hologram. */
	public static Hologram createHologram(Location location, String... lines) {
		return createHologram(location, true, lines);
	}

	public static Hologram createHologram(Location location, boolean spawn, String... lines) {
		Hologram hologram = new Hologram(location, lines);
		holograms.add(hologram);
		if (spawn) {
			hologram.spawn();
		}
		return hologram;
	}

	static void remove(Hologram hologram) {
		holograms.remove(hologram);
	}

	/** Despawns every hologram (TCommons disable). */
	public static void clear() {
		new ArrayList<>(holograms).forEach(Hologram::delete);
	}
}
