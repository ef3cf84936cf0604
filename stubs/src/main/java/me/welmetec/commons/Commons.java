// Stand-in for TCommons (the maker's companion plug-in): the entry point the TBedWars plug-in calls.
package me.welmetec.commons;

import me.welmetec.commons.bukkit.items.ItemsManager;
import me.welmetec.commons.bukkit.player.AccountManager;

/**
 * Static access to the managers of the running TCommons stand-in (set by TCommonsPlugin.onEnable).
 */
public final class Commons {

	private static AccountManager accountManager;
	private static ItemsManager itemsManager;

	private Commons() {
	}

	public static AccountManager getAccountManager() {
		return accountManager;
	}

	public static ItemsManager getItemsManager() {
		return itemsManager;
	}

	public static void setup(AccountManager accounts, ItemsManager items) {
		accountManager = accounts;
		itemsManager = items;
	}
}
