// Stand-in for TCommons: the ranks of its settings, picked by permission.
package me.welmetec.commons.bukkit.groups;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * A rank: name, permission, colour, prefix, coin booster and whether its joins are broadcast.
 * Groups are read from the settings' "groups" section in order; the first whose permission the
 * player has (an empty permission matches everyone) is the player's group.
 */
public final class Group {

	private final String name, permission, color, prefix;
	private final double booster;
	private final boolean broadcast;

	private Group(ConfigurationSection section) {
		this.name = section.getString("name");
		this.permission = section.getString("permission", "");
		this.color = ChatColor.translateAlternateColorCodes('&', section.getString("color", ""));
		this.prefix = ChatColor.translateAlternateColorCodes('&', section.getString("prefix", ""));
		this.booster = Double.parseDouble(String.valueOf(section.get("booster")));
		this.broadcast = section.getBoolean("broadcast");
	}

	public String getColor() {
		return this.color;
	}

	public String getColoredName() {
		return this.color + this.name;
	}

	public double getBooster() {
		return this.booster;
	}

	public boolean canBrodcast() {
		return this.broadcast;
	}

	/** Shows the rank: prefix and name as display name, colour and name in the tab list. */
	public void apply(Player player) {
		player.setDisplayName(this.prefix + player.getName());
		player.setPlayerListName(this.color + player.getName());
	}

	private static List<Group> groups = new ArrayList<>();

	public static void load(ConfigurationSection section) {
		List<Group> loaded = new ArrayList<>();
		for (String key : section.getKeys(false)) {
			loaded.add(new Group(section.getConfigurationSection(key)));
		}
		groups = loaded;
	}

	/** The last group of the settings when the player has none of the permissions. */
	public static Group getGroup(Player player) {
		for (Group group : groups) {
			if (group.permission.isEmpty() || (player != null && player.hasPermission(group.permission))) {
				return group;
			}
		}
		return groups.get(groups.size() - 1);
	}
}
