// Stand-in for TCommons: achievements reached when a stat slot passes a threshold of its settings.
package me.welmetec.commons.bukkit.achievement;

import me.welmetec.commons.bukkit.Language;
import me.welmetec.commons.bukkit.TCommonsPlugin;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Settings: achievements.<id>: {name, type, slot, value}. An achievement is granted once, when the
 * slot's value reaches its value; the account keeps it and the online player is told.
 */
public final class Achievement {

	private Achievement() {
	}

	public static void check(BukkitAccount account, StatsType type, int slot) {
		ConfigurationSection section = TCommonsPlugin.getInstance().getSettings().getConfigurationSection("achievements");
		if (section == null) {
			return;
		}
		for (String id : section.getKeys(false)) {
			if (!type.name().equalsIgnoreCase(section.getString(id + ".type")) || section.getInt(id + ".slot") != slot
					|| account.hasAchievement(id)) {
				continue;
			}
			if (account.getPlayerStatistics(type).getInt(slot) >= section.getInt(id + ".value")) {
				account.addAchievement(id);
				Player player = account.getPlayer();
				if (player != null) {
					player.sendMessage(Language.achievement$unlocked.replace("{name}",
							ChatColor.translateAlternateColorCodes('&', section.getString(id + ".name"))));
				}
			}
		}
	}
}
