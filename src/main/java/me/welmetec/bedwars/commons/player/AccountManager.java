/*
 * Contract for a store of one Account subtype that creates, finds, unloads and lists accounts by
 * UUID or online player.
 */
package me.welmetec.bedwars.commons.player;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface AccountManager<T extends Account> {
	
    T getOnlineAccount(Player p) throws Exception;
    T createAccount(UUID uuid, String name) throws Exception;
	T unloadAccount(UUID uuid);
	T getAccountByPlayer(Player player);
    T findAccount(UUID uuid);
	Collection<T> listAccounts();
}
