// Stand-in for TCommons: an item of a minigame that TCommons keeps in its items table (cages, kits, abilities).
package me.welmetec.commons.bukkit.items;

import me.welmetec.commons.bukkit.player.BukkitAccount;

public abstract class CommonItem {

	public abstract int getId();

	public abstract String getName();

	public abstract String getType();

	public abstract String getMode();

	/** Gives the item to the account; true when it was given. */
	public abstract boolean give(BukkitAccount account);
}
