// Stand-in for TCommons: the BedWars abilities an account owns (solo and team).
package me.welmetec.commons.bukkit.player.storage.collectibles.bedwars;

import java.util.Map;

public final class AbilityStorage {

	private final Map<String, Integer> solo;
	private final Map<String, Integer> team;

	public AbilityStorage(Map<String, Integer> solo, Map<String, Integer> team) {
		this.solo = solo;
		this.team = team;
	}

	public boolean hasAbility(boolean team, String id) {
		return (team ? this.team : this.solo).containsKey(id);
	}

	public void addAbility(boolean team, int id) {
		(team ? this.team : this.solo).putIfAbsent(String.valueOf(id), 1);
	}
}
