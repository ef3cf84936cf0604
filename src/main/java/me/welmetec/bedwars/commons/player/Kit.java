/*
 * Defines kits in two separate registries, solo and team, each loaded from its own YAML file under
 * plugins/TBedWars/kits by loadKits. A kit holds numbered levels, each with a price, item list and
 * texts. An account's kit storage records ownership and current level by the team flag and the
 * kit's id as a string. getDisplayIcon and giveItems read that level back to build the menu icon
 * or hand out that level's items. A "Default" kit with no levels sits outside both registries and
 * is reached only through getByName.
 */
package me.welmetec.bedwars.commons.player;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.bedwars.ConfigFile;
import me.welmetec.bedwars.ItemUtil;
import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.commons.bukkit.nms.NMS;
import me.welmetec.commons.bukkit.player.BukkitAccount;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Kit extends CommonItem {
	private String name, permission;
	private ItemStack iconCan, iconCannot, iconBuy;
	private int id;
	private String iconTemplate;
	private boolean team;
	/**
	 * Keys run 1..n in the order the levels appear in the config, whatever the level keys are
	 * named.
	 */
	private Map<Integer, KitLevel> levels;

	/**
	 * Builds the default kit: id 0, no permission, no levels, and no iconCan or iconCannot.
	 */
	private Kit(String name) {
		this.name = name;
		this.permission = "";
		this.id = 0;
		this.iconTemplate = "";
		this.iconBuy = new ItemStack(Material.WOOD_SWORD);
		this.levels = new HashMap<Integer, KitLevel>(0);
	}

	private Kit(boolean team, String name, String permission, ItemStack iconcan, ItemStack iconcannot, String icon,
			ItemStack icon_buy, Map<Integer, KitLevel> levels) {
		this.team = team;
		this.name = name;
		this.permission = permission;
		this.iconCan = iconcan;
		this.iconCannot = iconcannot;
		this.iconTemplate = icon;
		this.iconBuy = icon_buy;
		this.levels = levels;
		// Ids count separately per registry, so a solo kit and a team kit can both have id 1; this
		// is why storage lookups also pass the team flag.
		this.id = team ? Kit.teamKits.size() + 1 : Kit.soloKits.size() + 1;
	}

	public int getId() {
		return this.id;
	}

	public final boolean isTeam() {
		return this.team;
	}

	public String getName() {
		return this.name;
	}

	public final boolean isOwnedBy(Account account) {
		if (account != null && account.getKitStorage().hasKit(this.team, String.valueOf(this.id))) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the icon template; an owner at level 2 of a 3-level kit gets {current}=2, {max}=3 and
	 * {items} set to level 2's desc. Others, or a level with no entry, get "0" or "???".
	 */
	public final ItemStack getDisplayIcon(Account account) {
		if (account != null && this.isOwnedBy(account)) {
			int level = account.getKitStorage().getLevel(this.team, String.valueOf(this.id));
			return ItemUtil.parseItem(this.iconTemplate.replace("{current}", String.valueOf(level))
					.replace("{max}", String.valueOf(this.levels.size()))
					.replace("{items}", this.getLevel(level) == null ? "???" : this.getLevel(level).getDesc()));
		}
		return ItemUtil.parseItem(this.iconTemplate.replace("{current}", "0").replace("{max}", String.valueOf(this.levels.size()))
				.replace("{items}", "???"));
	}

	public final ItemStack getIconCan() {
		return this.iconCan;
	}

	public final ItemStack getIconCannot() {
		return this.iconCannot;
	}

	public final ItemStack getIconBuy() {
		return this.iconBuy;
	}

	public final KitLevel getLevel(int level) {
		return this.levels.get(level);
	}

	private List<ItemStack> getLevelItems(int level) {
		if (this.getLevel(level) == null) {
			return new ArrayList<ItemStack>();
		}
		return this.getLevel(level).getItems();
	}

	public final Map<Integer, KitLevel> asMap() {
		return this.levels;
	}

	/**
	 * An empty permission lets anyone use the kit; otherwise the account's player must hold it.
	 */
	public final boolean canBeUsedBy(Account account) {
		if (!this.permission.isEmpty()) {
			Player player;
			if (!(player = account.getPlayer()).hasPermission(this.permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Does nothing when the player is offline or the stored level is 0 or less. A level with no
	 * entry gives nothing.
	 */
	public final void giveItems(Account account) {
		Player player;
		if ((player = account.getPlayer()) == null) {
			return;
		}
		int level;
		if ((level = account.getKitStorage().getLevel(this.team, String.valueOf(this.id))) > 0) {
			List<ItemStack> items = this.getLevel(level) == null ? new ArrayList<ItemStack>()
					: this.getLevel(level).getItems();
			// Items that don't fit in the inventory are left out, because addItem's leftovers are
			// not used.
			items.forEach(item -> player.getInventory().addItem(item));
		}
	}

	public String toString() {
		return this.name;
	}

	@Override
	public String getType() {
		return "Kit";
	}

	@Override
	public String getMode() {
		if (this.team) {
			return "TEAM";
		}
		return "SOLO";
	}

	private static Map<String, Kit> soloKits;
	private static Map<String, Kit> teamKits;
	private static final Kit defaultKit;

	/**
	 * Loads solo kits, then team kits. Map keys are the configured display names, so a repeated
	 * name replaces the earlier kit.
	 */
	public static void loadKits() {
		ConfigFile soloConfig;
		ConfigurationSection section;
		for (String key : (section = (soloConfig = ConfigFile.getInstance("kitssolo", "plugins/TBedWars/kits"))
				.getConfigurationSection("kits")).getKeys(false)) {
			String name = section.getString(key + ".name");
			String permission = section.getString(key + ".permission");
			String icon = section.getString(key + ".icon");
			ItemStack icon_can = ItemUtil.parseItem(section.getString(key + ".icon_can"));
			ItemStack icon_cannot = ItemUtil.parseItem(section.getString(key + ".icon_cannot"));
			ItemStack icon_buy = ItemUtil.parseItem(section.getString(key + ".icon_buy"));
			ConfigurationSection levelsSection = section.getConfigurationSection(key + ".levels");
			// Each level's cash is 0 when the config omits it, and price reads as 0 when missing.
			Map<Integer, KitLevel> levels = new HashMap<Integer, KitLevel>(levelsSection.getKeys(false).size());
			int level = 1;
			for (String levelKey : levelsSection.getKeys(false)) {
				List<ItemStack> items = new ArrayList<ItemStack>(levelsSection.getStringList(levelKey + ".items")
						.size());
				for (String item : levelsSection.getStringList(levelKey + ".items")) {
					items.add(ItemUtil.parseItem(item));
				}
				levels.put(level++,
						new KitLevel(levelsSection.getInt(levelKey + ".price"),
								levelsSection.contains(levelKey + ".cash")
										? levelsSection.getInt(levelKey + ".cash") : 0,
								levelsSection.getString(levelKey + ".name"),
								levelsSection.getString(levelKey + ".desc"),
								levelsSection.getString(levelKey + ".desc_buy"), items));
			}
			// Constructed before the put, so the id is the number of kits already loaded plus one.
			Kit.soloKits.put(name, new Kit(false, name, permission, icon_can, icon_cannot, icon, icon_buy, levels));
		}
		ConfigFile teamConfig;
		for (String key : (section = (teamConfig = ConfigFile.getInstance("kitsteam", "plugins/TBedWars/kits"))
				.getConfigurationSection("kits")).getKeys(false)) {
			String name = section.getString(key + ".name");
			String permission = section.getString(key + ".permission");
			String icon = section.getString(key + ".icon");
			ItemStack icon_can = ItemUtil.parseItem(section.getString(key + ".icon_can"));
			ItemStack icon_cannot = ItemUtil.parseItem(section.getString(key + ".icon_cannot"));
			ItemStack icon_buy = ItemUtil.parseItem(section.getString(key + ".icon_buy"));
			ConfigurationSection levelsSection = section.getConfigurationSection(key + ".levels");
			Map<Integer, KitLevel> levels = new HashMap<Integer, KitLevel>(levelsSection.getKeys(false).size());
			int level = 1;
			for (String levelKey : levelsSection.getKeys(false)) {
				List<ItemStack> items = new ArrayList<ItemStack>(levelsSection.getStringList(levelKey + ".items")
						.size());
				for (String item : levelsSection.getStringList(levelKey + ".items")) {
					items.add(ItemUtil.parseItem(item));
				}
				levels.put(level++,
						new KitLevel(levelsSection.getInt(levelKey + ".price"),
								levelsSection.contains(levelKey + ".cash")
										? levelsSection.getInt(levelKey + ".cash") : 0,
										levelsSection.getString(levelKey + ".name"),
										levelsSection.getString(levelKey + ".desc"),
										levelsSection.getString(levelKey + ".desc_buy"), items));
			}
			Kit.teamKits.put(name, new Kit(true, name, permission, icon_can, icon_cannot, icon, icon_buy, levels));
		}
	}

	private static Kit findById(boolean team, int id) {
		for (Kit kit : team ? Kit.teamKits.values() : Kit.soloKits.values()) {
			if (kit.getId() == id) {
				return kit;
			}
		}
		return null;
	}

	/**
	 * "default" in any case gives the shared default kit for both modes; other names must match
	 * exactly in the chosen registry.
	 */
	public static Kit getByName(boolean team, String name) {
		if (name.equalsIgnoreCase("default")) {
			return defaultKit;
		}
		if (team) {
			return teamKits.get(name);
		}
		return soloKits.get(name);
	}

	// Matches the plain icon as well as its glowing variant.
	public static Kit findByIcon(boolean team, ItemStack icon) {
		for (Kit result : team ? Kit.teamKits.values() : Kit.soloKits.values()) {
			if (result.iconCan.equals(icon)) {
				return result;
			}
			if (icon.equals(NMS.glow(result.iconCan.clone()))) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Copies the values in load order, so callers cannot change the registry.
	 */
	public static Collection<Kit> getAll(boolean team) {
		if (team) {
			return ImmutableList.copyOf(Kit.teamKits.values());
		}
		return ImmutableList.copyOf(Kit.soloKits.values());
	}

	public boolean give(BukkitAccount account) {
		return false;
	}

	static {
		soloKits = new LinkedHashMap<String, Kit>();
		teamKits = new LinkedHashMap<String, Kit>();
		defaultKit = new Kit("Default");
	}
}
