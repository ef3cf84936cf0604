// Stand-in for TCommons: the cages an account owns in one minigame.
package me.welmetec.commons.bukkit.player.storage.collectibles;

import java.util.Map;

public final class CageStorage {

	private final Map<String, Integer> owned;

	public CageStorage(Map<String, Integer> owned) {
		this.owned = owned;
	}

	public void addCage(int id) {
		this.owned.putIfAbsent(String.valueOf(id), 1);
	}

	public boolean hasCage(String id) {
		return this.owned.containsKey(id);
	}
}
