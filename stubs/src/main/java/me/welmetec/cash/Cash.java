// Stand-in for TCash, a paid currency: every player has 0 cash, so nothing is ever paid with it.
package me.welmetec.cash;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Balances are empty: getCash answers 0 and removeCash changes nothing. Only test code puts a
 * balance into BALANCES; there is no way to buy or grant cash here.
 */
public final class Cash {

	/** Held balances by player; empty outside tests. */
	public static final Map<UUID, Integer> BALANCES = new ConcurrentHashMap<>();

	private Cash() {
	}

	public static int getCash(Player player) {
		return BALANCES.getOrDefault(player.getUniqueId(), 0);
	}

	/** Takes the amount from a held balance that covers it; otherwise nothing changes. */
	public static void removeCash(Player player, int amount) {
		BALANCES.computeIfPresent(player.getUniqueId(), (id, balance) -> balance >= amount ? balance - amount : balance);
	}
}
