// Stand-in for TCommons: the statistics tables, one column a slot.
package me.welmetec.commons.bukkit.player.stats;

/**
 * A minigame's statistics: its table and the column of each slot. A column is an int, a long
 * (suffix ":long") or a text (suffix ":text").
 */
public enum StatsType {

	BEDWARS("tbedwars", 18, "solokills", "teamkills", "soloeliminations", "teameliminations", "solowins", "teamwins",
			"solobeds", "teambeds", "soloelims", "teamelims", "soloassists", "teamassists", "soloplays", "teamplays",
			"sololefts", "teamlefts", "solodeaths", "teamdeaths", "coins", "dailyreset:long", "favoritemaps:text",
			"favoriteitems:text", "selected:text");

	private final String table;
	private final int coinsSlot;
	private final String[] columns;

	StatsType(String table, int coinsSlot, String... columns) {
		this.table = table;
		this.coinsSlot = coinsSlot;
		this.columns = columns;
	}

	public String getTable() {
		return this.table;
	}

	public int getCoinsSlot() {
		return this.coinsSlot;
	}

	public int getSlots() {
		return this.columns.length;
	}

	public String getColumn(int slot) {
		return this.columns[slot].split(":")[0];
	}

	/** "int", "long" or "text". */
	public String getKind(int slot) {
		String[] parts = this.columns[slot].split(":");
		return parts.length > 1 ? parts[1] : "int";
	}
}
