// Stand-in for TCollectibles: the per-player task that plays the player's chosen cosmetic.
package me.welmetec.collectibles;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;

public final class Collectibles {

	private static final Map<UUID, Integer> tasks = new ConcurrentHashMap<>();
	/** The cosmetic each player has chosen (its key in the settings). */
	private static final Map<UUID, String> selected = new ConcurrentHashMap<>();

	private Collectibles() {
	}

	public static String getSelected(Player player) {
		return selected.get(player.getUniqueId());
	}

	/** A null cosmetic clears the choice. */
	public static void setSelected(Player player, String cosmetic) {
		if (cosmetic == null) {
			selected.remove(player.getUniqueId());
		} else {
			selected.put(player.getUniqueId(), cosmetic);
		}
	}

	/**
	 * (Re)starts the player's task: every period it plays the chosen cosmetic's effect at the
	 * player, while the player is online and has chosen one.
	 */
	public static void start(Player player) {
		cancelTask(player);
		TCollectiblesPlugin plugin = TCollectiblesPlugin.getInstance();
		UUID uniqueId = player.getUniqueId();
		int id = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
			Player online = Bukkit.getPlayer(uniqueId);
			String cosmetic = selected.get(uniqueId);
			if (online != null && cosmetic != null) {
				online.getWorld().playEffect(online.getLocation(),
						Effect.valueOf(plugin.getSettings().getString("cosmetics." + cosmetic + ".effect")), 0);
			}
		}, 0L, plugin.getSettings().getInt("period"));
		tasks.put(uniqueId, id);
	}

	public static void cancelTask(Player player) {
		Integer id = tasks.remove(player.getUniqueId());
		if (id != null) {
			Bukkit.getScheduler().cancelTask(id);
		}
	}
}
