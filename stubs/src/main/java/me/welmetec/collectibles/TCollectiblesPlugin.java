// Stand-in for TCollectibles (the maker's cosmetics plug-in): cosmetics from its settings, a menu to choose one, and a per-player effect task.
package me.welmetec.collectibles;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import me.welmetec.collectibles.utilities.InventoryUtils;

/**
 * Settings in plugins/TCollectibles/config.yml (written when missing): the task period in ticks and
 * the cosmetics (name, icon material, effect played at the player).
 */
public final class TCollectiblesPlugin extends JavaPlugin implements Listener {

	private static final String DEFAULTS = String.join("\n",
			"period: 20",
			"cosmetics:",
			"  hearts:",
			"    name: '&cCorações'",
			"    icon: RED_ROSE",
			"    effect: HEART",
			"  flames:",
			"    name: '&6Chamas'",
			"    icon: BLAZE_POWDER",
			"    effect: MOBSPAWNER_FLAMES",
			"  ender:",
			"    name: '&5Ender'",
			"    icon: EYE_OF_ENDER",
			"    effect: ENDER_SIGNAL",
			"");

	private static TCollectiblesPlugin instance;
	private YamlConfiguration settings;

	public static TCollectiblesPlugin getInstance() {
		return instance;
	}

	public YamlConfiguration getSettings() {
		return this.settings;
	}

	@Override
	public void onEnable() {
		instance = this;
		File file = new File(getDataFolder(), "config.yml");
		try {
			if (!file.exists()) {
				getDataFolder().mkdirs();
				Files.write(file.toPath(), DEFAULTS.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not write the TCollectibles settings", e);
		}
		this.settings = YamlConfiguration.loadConfiguration(file);
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	private void onClick(InventoryClickEvent evt) {
		if (evt.getInventory().getTitle().equals(InventoryUtils.TITLE)) {
			evt.setCancelled(true);
			if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
				InventoryUtils.select((Player) evt.getWhoClicked(), evt.getSlot());
			}
		}
	}

	@EventHandler
	private void onQuit(PlayerQuitEvent evt) {
		Collectibles.cancelTask(evt.getPlayer());
	}
}
