// Stand-in for TCommons: the sounds the plug-in plays, by their 1.8 names.
package me.welmetec.commons.bukkit.compatibility;

import org.bukkit.entity.Player;

import standin.Out;

public enum Sound {

	ENDERDRAGON_GROWL, GHAST_CHARGE, ITEM_PICKUP, ENDERMAN_TELEPORT;

	/** Plays the sound to the player at the player's location. */
	public void play(Player player, float volume, float pitch) {
		Out.sound(player, name(), volume, pitch);
	}
}
