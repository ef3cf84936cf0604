// Stand-in for TCommons: its profile menu (the player's rank, fragments, achievements and stats).
package me.welmetec.commons.bukkit.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.Language;
import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class InventoryUtils {

	private InventoryUtils() {
	}

	/**
	 * Slot 11: the player's head with rank, fragments, achievements and deliveries; from slot 13 one
	 * item a StatsType listing its int slots ("column: value").
	 */
	public static void openProfile(Player player) {
		BukkitAccount account = Commons.getAccountManager().getAccount(player.getUniqueId());
		if (account == null) {
			return;
		}
		Inventory inv = Bukkit.createInventory(null, 27, Language.profile$menu);
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta skull = (SkullMeta) head.getItemMeta();
		skull.setOwner(player.getName());
		skull.setDisplayName("§a" + player.getName());
		skull.setLore(Arrays.asList("§fGrupo: " + Group.getGroup(player).getColoredName(),
				"§fFragmentos: §7" + account.getMFrags(), "§fConquistas: §7" + account.getAchievements(),
				"§fEntregas disponíveis: §7" + account.getDeliveries().getAvailable()));
		head.setItemMeta(skull);
		inv.setItem(11, head);
		int slot = 13;
		for (StatsType type : StatsType.values()) {
			StatsContainer stats = account.getPlayerStatistics(type);
			List<String> lore = new ArrayList<>();
			for (int i = 0; i < type.getSlots(); i++) {
				if (type.getKind(i).equals("int")) {
					lore.add("§f" + type.getColumn(i) + ": §7" + stats.getInt(i));
				}
			}
			ItemStack item = new ItemStack(Material.BED);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§a" + type.name());
			meta.setLore(lore);
			item.setItemMeta(meta);
			inv.setItem(slot++, item);
		}
		player.openInventory(inv);
	}
}
