package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Item strings and location strings, and the inventory helpers the menus and the game share.
 * Item strings read "MATERIAL[:data] : amount : key=value : ..." (keys display, lore, color,
 * flags, owner); locations read "world, x, y, z, yaw, pitch".
 */
public final class ItemUtil {

	private static final Random RANDOM = new Random();

	/**
	 * "&" codes become "§" in display and lore. Lore lines are split on a newline; color is
	 * "r\ng\nb" for leather armour, flags=all hides every flag and owner names a skull's owner.
	 */
	public static ItemStack parseItem(String text) {
		String[] parts = text.split(" : ");
		String[] type = parts[0].trim().split(":");
		ItemStack item = new ItemStack(Material.valueOf(type[0].toUpperCase()), parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1,
				type.length > 1 ? Short.parseShort(type[1]) : 0);
		ItemMeta meta = item.getItemMeta();
		for (int i = 2; i < parts.length; i++) {
			// Only the first "=" splits, so values may hold "=" themselves.
			int split = parts[i].indexOf('=');
			if (split < 0)
				continue;
			String key = parts[i].substring(0, split).trim();
			String value = parts[i].substring(split + 1);
			if (key.equalsIgnoreCase("display")) {
				meta.setDisplayName(StringUtil.colorize(value));
			} else if (key.equalsIgnoreCase("lore")) {
				List<String> lore = new ArrayList<>();
				for (String line : value.split("\n"))
					lore.add(StringUtil.colorize(line));
				meta.setLore(lore);
			} else if (key.equalsIgnoreCase("color") && meta instanceof LeatherArmorMeta) {
				String[] rgb = value.split("\n");
				((LeatherArmorMeta) meta).setColor(Color.fromRGB(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())));
			} else if (key.equalsIgnoreCase("flags") && value.trim().equalsIgnoreCase("all")) {
				meta.addItemFlags(ItemFlag.values());
			} else if (key.equalsIgnoreCase("owner") && meta instanceof SkullMeta) {
				((SkullMeta) meta).setOwner(value.trim());
			}
		}
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack deserializeItem(String text) { return parseItem(text); }

	public static ItemStack createItem(String text) { return parseItem(text); }

	public static ItemStack fromString(String text) { return parseItem(text); }

	public static ItemStack deserialize(String text) { return parseItem(text); }

	/**
	 * Reads the first six fields split on ","; anything after them (ids, modes, types) is ignored.
	 */
	public static Location parseLocation(String text) {
		String[] parts = text.split(",");
		return new Location(Bukkit.getWorld(parts[0].trim()), Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()),
				Double.parseDouble(parts[3].trim()), Float.parseFloat(parts[4].trim()), Float.parseFloat(parts[5].trim()));
	}

	public static Location deserializeLocation(String text) { return parseLocation(text); }

	public static Location stringToLocation(String text) { return parseLocation(text); }

	/**
	 * The same location always gives the same text, since block data and config entries are
	 * looked up by it.
	 */
	public static String formatLocation(Location location) {
		return location.getWorld().getName() + ", " + location.getX() + ", " + location.getY() + ", " + location.getZ() + ", "
				+ location.getYaw() + ", " + location.getPitch();
	}

	public static String serializeLocation(Location location) { return formatLocation(location); }

	public static String locationToString(Location location) { return formatLocation(location); }

	public static int countItems(Inventory inventory, Material material) {
		int count = 0;
		for (ItemStack item : inventory.getContents())
			if (item != null && item.getType() == material)
				count += item.getAmount();
		return count;
	}

	public static int countMaterial(Inventory inventory, Material material) { return countItems(inventory, material); }

	/**
	 * Takes up to amount items of the material, slot by slot from the first.
	 */
	public static void removeItems(Inventory inventory, Material material, int amount) {
		ItemStack[] contents = inventory.getContents();
		for (int slot = 0; slot < contents.length && amount > 0; slot++) {
			ItemStack item = contents[slot];
			if (item == null || item.getType() != material)
				continue;
			if (item.getAmount() > amount) {
				item.setAmount(item.getAmount() - amount);
				inventory.setItem(slot, item);
				amount = 0;
			} else {
				amount -= item.getAmount();
				inventory.setItem(slot, null);
			}
		}
	}

	/**
	 * Puts the item in the first slot whose material name contains the text, e.g. "SWORD".
	 * Returns false when no such slot was found, and nothing is placed.
	 */
	public static boolean replaceExisting(Inventory inventory, String type, ItemStack item) {
		ItemStack[] contents = inventory.getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] != null && contents[slot].getType().name().contains(type)) {
				inventory.setItem(slot, item);
				return true;
			}
		}
		return false;
	}

	/**
	 * The other half of a bed. The low two data bits give the direction (0 south, 1 west,
	 * 2 north, 3 east) in which the foot faces the head; bit 8 marks the head.
	 */
	@SuppressWarnings("deprecation")
	public static Block getNeighborBlock(Block bed) {
		byte data = bed.getData();
		int direction = data & 3;
		int x = direction == 1 ? -1 : direction == 3 ? 1 : 0;
		int z = direction == 0 ? 1 : direction == 2 ? -1 : 0;
		if ((data & 8) != 0)
			return bed.getRelative(-x, 0, -z);
		return bed.getRelative(x, 0, z);
	}

	/**
	 * One of the players at random; player is the one asking and is not picked when another is
	 * there.
	 */
	public static Player randomPlayer(Player player, List<Player> players) {
		List<Player> others = new ArrayList<>(players);
		others.remove(player);
		if (others.isEmpty())
			return players.get(0);
		return others.get(RANDOM.nextInt(others.size()));
	}

	/**
	 * The arrow is at head height: at least 1.4 blocks above the feet of the 1.8-block body.
	 */
	public static boolean isHeadshot(Player player, Arrow arrow) {
		return arrow.getLocation().getY() - player.getLocation().getY() >= 1.4D;
	}

	/**
	 * Makes a skull show the player's head; other items stay as they are. The same item is
	 * returned.
	 */
	public static ItemStack withPlayerSkull(Player player, ItemStack item) {
		ItemMeta meta;
		if ((meta = item.getItemMeta()) instanceof SkullMeta) {
			((SkullMeta) meta).setOwner(player.getName());
			item.setItemMeta(meta);
		}
		return item;
	}

	public static ItemStack withOwner(Player player, ItemStack item) { return withPlayerSkull(player, item); }

	public static ItemStack applySkullOwner(Player player, ItemStack item) { return withPlayerSkull(player, item); }
}
