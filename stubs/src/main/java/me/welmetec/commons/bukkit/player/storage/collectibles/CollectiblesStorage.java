// Stand-in for TCommons: an account's collectibles (owned items with levels) per minigame.
package me.welmetec.commons.bukkit.player.storage.collectibles;

import java.util.LinkedHashMap;
import java.util.Map;

import me.welmetec.commons.bukkit.player.storage.collectibles.bedwars.BedWarsCollectibles;

/**
 * Every owned item as "game/kind" -> (item id -> level); the account stores these rows in the
 * tcollectibles table.
 */
public final class CollectiblesStorage {

	private final Map<String, Map<String, Integer>> entries = new LinkedHashMap<>();
	private final BedWarsCollectibles bedWars = new BedWarsCollectibles(this);
	private final GameCollectibles skyWars = new GameCollectibles(this, "SKYWARS");

	public BedWarsCollectibles getBedWars() {
		return this.bedWars;
	}

	public GameCollectibles getSkyWars() {
		return this.skyWars;
	}

	public Map<String, Integer> entries(String game, String kind) {
		return this.entries.computeIfAbsent(game + "/" + kind, key -> new LinkedHashMap<>());
	}

	public Map<String, Map<String, Integer>> getEntries() {
		return this.entries;
	}
}
