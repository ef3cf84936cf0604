/*
 * Keeps the loaded Bedwars accounts in memory, keyed by player UUID. Lookups and unloadAccount
 * return null for an unknown UUID. createAccount and getOnlineAccount reuse an existing entry and
 * build a new BedwarsAccount only on first use. listAccounts returns an immutable copy, so callers
 * can iterate it while accounts are added or removed.
 */
package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.AccountManager;

import org.bukkit.entity.Player;

public final class AccountRegistry
		implements AccountManager {
	private Map<UUID, BedwarsAccount> accounts = new HashMap<>();

	private BedwarsAccount findByUuid(UUID uniqueId) {
		return accounts.get(uniqueId);
	}

	@Override
	public final Collection<BedwarsAccount> listAccounts() {
		return ImmutableList.copyOf(accounts.values());
	}
	
	@Override
	public final Account findAccount(UUID uniqueId) {
		return findByUuid(uniqueId);
	}
	
	@Override
	public final Account getAccountByPlayer(Player player) {
		return findByUuid(player.getUniqueId());
	}
	
	@Override
	public final Account unloadAccount(UUID uniqueId) {
		return accounts.remove(uniqueId);
	}
	
	@Override
	public final Account createAccount(UUID uniqueId, String name) throws Exception {
		Account acc;
		// When the UUID is already present, the stored account is returned and the given name is
		// ignored.
		if ((acc = accounts.get(uniqueId)) == null) {
			acc = new BedwarsAccount(uniqueId, name);
			accounts.put(uniqueId, (BedwarsAccount) acc);
		}
		return acc;
	}
	
	@Override
	public final Account getOnlineAccount(Player player) throws Exception {
		return createAccount(player.getUniqueId(), player.getName());
	}
}
