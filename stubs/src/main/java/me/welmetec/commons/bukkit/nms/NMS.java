// Stand-in for TCommons: what it does through the server's internals (titles, action bar, tab list, glow, commands, armor stands).
package me.welmetec.commons.bukkit.nms;

import me.welmetec.commons.bukkit.TCommonsPlugin;
import me.welmetec.commons.bukkit.holograms.ArmorHologram;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

import standin.Out;

public final class NMS {

	private NMS() {
	}

	public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		Out.title(player, title, subtitle, fadeIn, stay, fadeOut);
	}

	public static void sendActionBar(Player player, String text) {
		Out.actionBar(player, text);
	}

	public static void sendTabList(Player player, String header, String footer) {
		Out.tabList(player, header, footer);
	}

	/** A copy of the item with the enchantment glint; equal to any other glowing copy of the same item. */
	public static ItemStack glow(ItemStack item) {
		return Out.glow(item.clone());
	}

	/** Puts the command into the server's command map under its name, aliases and "prefix:name". */
	public static void registerCommand(String name, String fallbackPrefix, Command command) {
		Bukkit.getServer().getCommandMap().register(name, fallbackPrefix, command);
	}

	/**
	 * A visible armor stand at the location, named with the text. The viewer is the one player who
	 * sees it, or null for everyone.
	 */
	public static ArmorHologram spawnArmorStand(Player viewer, Location location, String text) {
		ArmorStand stand = location.getWorld().spawn(location, ArmorStand.class);
		ArmorHologram hologram = new ArmorHologram(stand, text);
		if (viewer != null) {
			stand.setMetadata("hologram-viewer", new FixedMetadataValue(TCommonsPlugin.getInstance(), viewer.getName()));
		}
		return hologram;
	}
}
