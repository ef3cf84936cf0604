/*
 * Keeps one cooldown expiry time, in epoch milliseconds, per player name, and renders the time
 * left as short text. Creating the instance starts a repeating task on the plugin that drops
 * expired entries every 200 ticks, so stale names do not pile up between reads. formatRemaining
 * checks the time itself and does not depend on that sweep.
 */
package me.welmetec.bedwars.commons.player;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.welmetec.bedwars.BedWars;

import org.bukkit.scheduler.BukkitRunnable;

public class CooldownStorage extends BukkitRunnable {
	private Map<String, Long> cooldowns;

	public CooldownStorage() {
		this.cooldowns = new ConcurrentHashMap<String, Long>();
		// Starts at once, then repeats every 200 server ticks.
		this.runTaskTimer(BedWars.getInstance(), 0L, 200L);
	}

	private void setCooldown(String player, int seconds) {
		// Stores the moment the cooldown ends rather than its length.
		this.cooldowns.put(player, System.currentTimeMillis() + seconds * 1000);
	}

	private void reset(String player) {
		this.cooldowns.remove(player);
	}

	/**
	 * Returns "" for no entry or under one whole second left; 75000 ms gives "1m 15", and 12345 ms
	 * gives "12.3s" through the one-decimal format.
	 */
	private String formatRemaining(String player) {
		long millis;
		if ((millis = this.cooldowns.containsKey(player) ? this.cooldowns.get(player).longValue() : 0L) <= 0L) {
			return "";
		}
		long current = System.currentTimeMillis();
		int seconds;
		if ((seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis - current)) <= 0) {
			return "";
		}
		int m = seconds / 60;
		int s = seconds % 60;
		// Seconds are padded to two digits when minutes show, e.g. 65 s becomes "1m 05".
		String time = (m > 0 ? String.valueOf(m) + "m " : "") + (s < 10 ? "0" + s : String.valueOf(s));
		if (!time.contains("m")) {
			time = CooldownStorage.timeFormat.format((millis - current) / 1000.0D);
			if (time.endsWith("0") && time.indexOf(".") >= 0) {
				time = time.substring(0, time.indexOf("."));
			}
			time = time + "s";
		}
		return time;
	}

	@Override
	public void run() {
		// Removes through the values iterator, which also removes the player's key from the map.
		Iterator<Long> itr = this.cooldowns.values().iterator();
		while (itr.hasNext()) {
			if (itr.next().longValue() > System.currentTimeMillis())
				continue;
			itr.remove();
		}
	}

	private static CooldownStorage instance = new CooldownStorage();
	private static DecimalFormat timeFormat;

	private static CooldownStorage getInstance() {
		return CooldownStorage.instance;
	}

	static {
		CooldownStorage.timeFormat = new DecimalFormat("###.#");
	}
}
