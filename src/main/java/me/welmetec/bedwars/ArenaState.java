/*
 * Arena lifecycle states, each with a display name and a join flag; WAITING is the only state that
 * lets players join. translate replaces the display names with Language strings.
 */
package me.welmetec.bedwars;

public enum ArenaState {

	NONE("Nenhum", false),

	WAITING("Esperando", true),

	STARTING("Iniciando", false),

	INGAME("EmJogo", false),

	ENDED("Resetando", false);

	private String name;
	/**
	 * Reported by isCanJoin; true for WAITING alone.
	 */
	private boolean canJoin;

	ArenaState(String name, boolean canJoin) {
		this.name = name;
		this.canJoin = canJoin;
	}

	private void localize() {
		if (this == ArenaState.WAITING) {
			this.name = Language.enum$arenastate$waiting;
		} else if (this == ArenaState.STARTING) {
			this.name = Language.enum$arenastate$starting;
		} else if (this == ArenaState.INGAME) {
			this.name = Language.enum$arenastate$ingame;
		} else if (this == ArenaState.ENDED) {
			this.name = Language.enum$arenastate$ended;
		}
	}

	private String getName() {
		return name;
	}

	public final boolean isCanJoin() {
		return canJoin;
	}

	/**
	 * NONE has no branch, so it keeps its built-in name after translation.
	 */
	public static void translate() {
		for (ArenaState state : values()) {
			if (state == ArenaState.WAITING) {
				state.name = Language.enum$arenastate$waiting;
			} else if (state == ArenaState.STARTING) {
				state.name = Language.enum$arenastate$starting;
			} else if (state == ArenaState.INGAME) {
				state.name = Language.enum$arenastate$ingame;
			} else if (state == ArenaState.ENDED) {
				state.name = Language.enum$arenastate$ended;
			}
		}
	}

}
