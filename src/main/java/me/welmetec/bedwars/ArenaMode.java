/*
 * Arena modes, each with a display name and a size value (1 for SOLO, 2 for TEAM); the display
 * names given here are replaced by Language strings when translate runs.
 */
package me.welmetec.bedwars;

public enum ArenaMode {

	SOLO("Solo", 1), TEAM("Time", 2);

	private String name;
	private int size;

	ArenaMode(String name, int size) {
		this.name = name;
		this.size = size;
	}

	private void localize() {
		if (this == ArenaMode.SOLO) {
			this.name = Language.enum$arenamode$solo;
		} else {
			this.name = Language.enum$arenamode$team;
		}
	}

	public final String getName() {
		return name;
	}

	public final int getSize() {
		return size;
	}

	public static void translate() {
		for (ArenaMode mode : values()) {
			if (mode == ArenaMode.SOLO) {
				mode.name = Language.enum$arenamode$solo;
			} else {
				mode.name = Language.enum$arenamode$team;
			}
		}
	}

	/**
	 * Matches case-insensitively against either the display name or the constant name, so "team"
	 * and "TEAM" both give TEAM; unknown names return null and a null name throws
	 * NullPointerException.
	 */
	public static ArenaMode byName(String name) {
		for (ArenaMode mode : values())
			if (name.toLowerCase().equals(mode.name.toLowerCase()) || mode.name().toLowerCase().equals(name.toLowerCase()))
				return mode;
		return null;
	}

}
