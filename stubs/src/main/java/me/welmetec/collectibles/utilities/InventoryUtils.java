// Stand-in for TCollectibles: its cosmetics menu.
package me.welmetec.collectibles.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.welmetec.collectibles.Collectibles;
import me.welmetec.collectibles.TCollectiblesPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class InventoryUtils {

	public static final String TITLE = "Cosméticos";

	private InventoryUtils() {
	}

	private static List<String> keys() {
		ConfigurationSection section = TCollectiblesPlugin.getInstance().getSettings().getConfigurationSection("cosmetics");
		return section == null ? new ArrayList<>() : new ArrayList<>(section.getKeys(false));
	}

	/** One icon a cosmetic of the settings, the chosen one marked. */
	public static void openCosmetics(Player player) {
		ConfigurationSection section = TCollectiblesPlugin.getInstance().getSettings().getConfigurationSection("cosmetics");
		List<String> keys = keys();
		Inventory inv = Bukkit.createInventory(null, Math.max(9, (keys.size() + 8) / 9 * 9), TITLE);
		String chosen = Collectibles.getSelected(player);
		for (int slot = 0; slot < keys.size(); slot++) {
			String key = keys.get(slot);
			ItemStack icon = new ItemStack(Material.valueOf(section.getString(key + ".icon")));
			ItemMeta meta = icon.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', section.getString(key + ".name")));
			meta.setLore(Arrays.asList(key.equals(chosen) ? "§aSelecionado" : "§7Clique para selecionar"));
			icon.setItemMeta(meta);
			inv.setItem(slot, icon);
		}
		player.openInventory(inv);
	}

	/** Chooses the cosmetic shown in the slot (a second click on the chosen one clears it). */
	public static void select(Player player, int slot) {
		List<String> keys = keys();
		if (slot < 0 || slot >= keys.size()) {
			return;
		}
		Collectibles.setSelected(player, keys.get(slot).equals(Collectibles.getSelected(player)) ? null : keys.get(slot));
		openCosmetics(player);
	}
}
