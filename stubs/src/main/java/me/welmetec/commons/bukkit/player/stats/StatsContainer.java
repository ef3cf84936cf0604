// Stand-in for TCommons: one account's statistics of one StatsType, read and written by slot.
package me.welmetec.commons.bukkit.player.stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StatsContainer {

	private final StatsType type;
	private final Object[] values;

	public StatsContainer(StatsType type, Object[] values) {
		this.type = type;
		this.values = values;
	}

	public Object get(int slot) {
		return this.values[slot];
	}

	public int getInt(int slot) {
		return ((Number) this.values[slot]).intValue();
	}

	public long getLong(int slot) {
		return ((Number) this.values[slot]).longValue();
	}

	public String getString(int slot) {
		return String.valueOf(this.values[slot]);
	}

	public void setObject(int slot, Object value) {
		this.values[slot] = value;
	}

	public void add(int slot, int amount) {
		if (this.type.getKind(slot).equals("long")) {
			this.values[slot] = getLong(slot) + amount;
		} else {
			this.values[slot] = getInt(slot) + amount;
		}
	}

	/**
	 * The slot's text split on the separator, as a list the caller may change; an empty text gives
	 * an empty list.
	 */
	public List<String> parseList(int slot, String separator) {
		String text = getString(slot);
		if (text.isEmpty()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(Arrays.asList(text.split(java.util.regex.Pattern.quote(separator))));
	}
}
