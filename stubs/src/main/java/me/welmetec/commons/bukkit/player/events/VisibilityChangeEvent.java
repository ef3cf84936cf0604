// Stand-in for TCommons: fired when a player's "see players" preference changes.
package me.welmetec.commons.bukkit.player.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public final class VisibilityChangeEvent extends Event {

	private final Player player;

	public VisibilityChangeEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return this.player;
	}
}
