// Stand-in for TCommons: an account's deliveries (rewards that come back after a cooldown, from its settings).
package me.welmetec.commons.bukkit.player;

import java.util.LinkedHashMap;
import java.util.Map;

import me.welmetec.commons.bukkit.Language;
import me.welmetec.commons.bukkit.TCommonsPlugin;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Last collection time of each delivery, stored as "id=millis,...". A delivery is available once
 * its configured cooldown has passed since it was last collected.
 */
public final class Deliveries {

	private final BukkitAccount account;
	private final Map<String, Long> collected = new LinkedHashMap<>();
	private int available = 0;

	Deliveries(BukkitAccount account, String stored) {
		this.account = account;
		for (String entry : stored.split(",")) {
			if (entry.contains("=")) {
				this.collected.put(entry.split("=")[0], Long.parseLong(entry.split("=")[1]));
			}
		}
	}

	public void update(Player player) {
		update(player, true);
	}

	/**
	 * Counts the deliveries available now; when announce is set, the player is told in the lobby
	 * when that count has grown since the last update.
	 */
	public void update(Player player, boolean announce) {
		ConfigurationSection section = TCommonsPlugin.getInstance().getSettings().getConfigurationSection("deliveries");
		int count = 0;
		if (section != null) {
			for (String id : section.getKeys(false)) {
				long cooldown = Long.parseLong(String.valueOf(section.get(id + ".cooldown")));
				if (System.currentTimeMillis() >= this.collected.getOrDefault(id, 0L) + cooldown) {
					count++;
				}
			}
		}
		if (announce && player != null && this.account.isLobby() && count > this.available) {
			player.sendMessage(Language.deliveries$available.replace("{count}", String.valueOf(count)));
		}
		this.available = count;
	}

	public int getAvailable() {
		return this.available;
	}

	String serialize() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Long> entry : this.collected.entrySet()) {
			text.append(text.length() == 0 ? "" : ",").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return text.toString();
	}
}
