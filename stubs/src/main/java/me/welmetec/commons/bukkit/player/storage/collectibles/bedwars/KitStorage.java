// Stand-in for TCommons: the BedWars kits an account owns, with their levels (solo and team).
package me.welmetec.commons.bukkit.player.storage.collectibles.bedwars;

import java.util.Map;

public final class KitStorage {

	private final Map<String, Integer> solo;
	private final Map<String, Integer> team;

	public KitStorage(Map<String, Integer> solo, Map<String, Integer> team) {
		this.solo = solo;
		this.team = team;
	}

	private Map<String, Integer> of(boolean team) {
		return team ? this.team : this.solo;
	}

	public boolean hasKit(boolean team, String id) {
		return of(team).containsKey(id);
	}

	/** 0 when the kit is not owned. */
	public int getLevel(boolean team, String id) {
		return of(team).getOrDefault(id, 0);
	}

	/** Owns the kit at level 1; a kit already owned keeps its level. */
	public void addKit(boolean team, int id) {
		of(team).putIfAbsent(String.valueOf(id), 1);
	}

	public void upgradeKit(boolean team, String id) {
		of(team).merge(id, 1, Integer::sum);
	}
}
