/*
 * Loads ability definitions from a solo and a team configuration file into two static
 * insertion-ordered maps keyed by each entry's configured name, and serves lookups by name or menu
 * icon and listings per mode. Each ability holds a price, a cash value, a skill id, a permission,
 * four icon variants and the items apply hands out. An ability's id is fixed when it is built,
 * from the size of its mode's map at that moment, so ids follow load order. Until loadAll has run,
 * the maps are empty and only the name "default" resolves. Unlock state is read from the account's
 * ability storage, keyed by the mode flag and the id as text.
 */
package me.welmetec.bedwars.commons.player;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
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
import org.bukkit.inventory.meta.ItemMeta;

public class Ability extends CommonItem {

	/**
	 * Builds the shared placeholder returned for the name "default". It has no permission, zero
	 * price and cash, id 0 and skill id -1. Its mode flag is left false, so it reports SOLO. One
	 * wooden sword stack is used for all four icons, and the item list is empty, so apply gives
	 * nothing.
	 */
	private Ability(String name) {
		this.name = name;
		this.permission = "";
		this.cash = 0;
		this.price = 0;
		this.id = 0;
		this.skillId = -1;
		ItemStack is = new ItemStack(Material.WOOD_SWORD);
		this.iconBuy = is;
		this.iconCannot = is;
		this.iconCan = is;
		this.icon = is;
		this.items = new ArrayList<>(0);
	}

	private Ability(boolean team, int skillId, int price, int cash, String name, String permission, ItemStack iconcan,
			ItemStack iconcannot, ItemStack icon, ItemStack icon_buy, List<ItemStack> items) {
		this.team = team;
		this.skillId = skillId;
		this.price = price;
		this.cash = cash;
		this.name = name;
		this.permission = permission;
		this.iconCan = iconcan;
		this.iconCannot = iconcannot;
		this.icon = icon;
		this.iconBuy = icon_buy;
		this.items = items;
		// The size is read before loadAll puts this ability into its map, so the first solo entry
		// gets id 1 and the second gets id 2. Solo and team ids are counted separately, so both
		// modes can have an id 1.
		this.id = this.team ? teamAbilities.size() + 1 : soloAbilities.size() + 1;
	}
    
	public final void apply(Player player) {
		// All items are passed to addItem in one call, in list order.
		player.getInventory().addItem(this.items.toArray(new ItemStack[this.items.size()]));
		player.updateInventory();
	}
    public int getId() {
		return this.id;
	}
	public final int getPrice() {
		return this.price;
	}
    public final int getCash() {
		return this.cash;
	}
	public final int getSkillId() {
		return this.skillId;
	}
	public final boolean isTeam() {
		return this.team;
	}
	public String getName() {
        return this.name;
    }
    private boolean hasMatchingItem(ItemStack item) {
        for(ItemStack ite : this.items) {
            if(ite.getType() == item.getType()) {
                ItemMeta meta = ite.getItemMeta();
                ItemMeta meta2 = item.getItemMeta();
                    
                if(meta.hasDisplayName() && !meta2.hasDisplayName() || meta2.hasDisplayName() && !meta.hasDisplayName()) {
                    continue;
                }
                if(meta.getDisplayName().equals(meta2.getDisplayName())) {
                    return true;
                }
                continue;
            }
        }
        return false;
    }
	/**
	 * A null account counts as locked. Otherwise the check uses this ability's mode and its id as
	 * a string. For example, a team ability with id 3 is looked up as "3" in the team storage.
	 */
	public final boolean isUnlockedBy(Account account) {
		if(account == null) {
			return false;
		}
		return account.getAbilityStorage().hasAbility(this.team, String.valueOf(this.id));
	}
	public final ItemStack getIcon() {
		return this.icon;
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
    /**
     * An empty permission means any player may use the ability. Otherwise the account's player
     * must hold that permission, so the player must be online for getPlayer to return non-null.
     */
    public final boolean canBeUsedBy(Account account) {
        if(!this.permission.isEmpty() && !account.getPlayer().hasPermission(this.permission)) {
            return false;
        }
        return true;
    }
    public String toString() {
        return this.name;
    }

	private String name;
	private boolean team;
	private String permission;
	private int skillId;
	private int id;
	private int price;
	private int cash;
	private ItemStack icon;
	private ItemStack iconCan;
	private ItemStack iconCannot;
	private ItemStack iconBuy;
    private List<ItemStack> items;
	/**
	 * Keyed by the configured name, not by the config section key. Insertion order is load order,
	 * and that order matches id order.
	 */
	private static Map<String, Ability> soloAbilities;
	private static Map<String, Ability> teamAbilities;
	private static final Ability DEFAULT;

	static {
		Ability.soloAbilities = new LinkedHashMap<String, Ability>();
		Ability.teamAbilities = new LinkedHashMap<String, Ability>();
		DEFAULT = new Ability("Default");
	}

	/**
	 * Each child key of the "abilities" section in the solo file becomes one solo ability. Missing
	 * values fall back to the name "???", skill id -1, price 0, cash 0 and an empty permission.
	 * The file must contain that section. An entry whose name repeats an earlier one replaces it
	 * in the map.
	 */
	public static void loadAll() {
		ConfigFile config = ConfigFile.getInstance("abilitysolo", "plugins/TBedWars/abilities");
		ConfigurationSection section = config.getConfigurationSection("abilities");
		for(String key : section.getKeys(false)) {
			String name = section.getString(key + ".name", "???");
			int skillId = section.getInt(key + ".skillId", -1);
			int price = section.getInt(key + ".price", 0);
			int cash = section.getInt(key + ".cash", 0);
			String permission = section.getString(key + ".permission", "");
			ItemStack icon = ItemUtil.deserialize(section.getString(key + ".icon"));
			ItemStack iconcan = ItemUtil.deserialize(section.getString(key + ".icon_can"));
			ItemStack iconcannot = ItemUtil.deserialize(section.getString(key + ".icon_cannot"));
			ItemStack icon_buy = ItemUtil.deserialize(section.getString(key + ".icon_buy"));
			List<String> serializeds = section.getStringList(key + ".items");
			List<ItemStack> items = new ArrayList<>(serializeds.size());
			for(String serialized : serializeds) {
				items.add(ItemUtil.deserialize(serialized));
			}
			soloAbilities.put(name, new Ability(false, skillId, price, cash, name, permission, iconcan, iconcannot, icon, icon_buy, items));
		}
		// The team file is read the same way. Its entries are built with the team flag set and go
		// into the team map.
		config = ConfigFile.getInstance("abilityteam", "plugins/TBedWars/abilities");
		section = config.getConfigurationSection("abilities");
		for(String key : section.getKeys(false)) {
			String name = section.getString(key + ".name", "???");
			int skillId = section.getInt(key + ".skillId", -1);
			int price = section.getInt(key + ".price", 0);
			int cash = section.getInt(key + ".cash", 0);
			String permission = section.getString(key + ".permission", "");
			ItemStack icon = ItemUtil.deserialize(section.getString(key + ".icon"));
			ItemStack iconcan = ItemUtil.deserialize(section.getString(key + ".icon_can"));
			ItemStack iconcannot = ItemUtil.deserialize(section.getString(key + ".icon_cannot"));
			ItemStack icon_buy = ItemUtil.deserialize(section.getString(key + ".icon_buy"));
			List<String> serializeds = section.getStringList(key + ".items");
			List<ItemStack> items = new ArrayList<>(serializeds.size());
			for(String serialized : serializeds) {
				items.add(ItemUtil.deserialize(serialized));
			}
			teamAbilities.put(name, new Ability(true, skillId, price, cash, name, permission, iconcan, iconcannot, icon, icon_buy, items));
		}
	}
	private static Ability findById(boolean team, int id) {
		final Map<String, Ability> map = team ? teamAbilities : soloAbilities;
		for(Ability skill : map.values())
			if(skill.getId() == id)
				return skill;
		return null;
	}
	/**
	 * "default" matches in any letter case and returns the same placeholder for both modes. Any
	 * other name is matched exactly against the mode's map and yields null when absent. The name
	 * must not be null.
	 */
	public static Ability findByName(boolean team, String name) {
		if(name.equalsIgnoreCase("default")) {
			return DEFAULT;
		}
		if(team) {
			return teamAbilities.get(name);
		}
		return soloAbilities.get(name);
	}
	/**
	 * The given icon is compared with each ability's iconCan, first as stored and then with a glow
	 * applied to a clone. A highlighted menu icon therefore still resolves, and the stored icon is
	 * left unchanged. The first match in load order wins, and null means no match.
	 */
	public static Ability findByIcon(boolean team, ItemStack icon) {
		final Map<String, Ability> map = team ? teamAbilities : soloAbilities;
		for(Ability skill : map.values()) {
			if(skill.iconCan.equals(icon)) {
				return skill;
			}
			if(icon.equals(NMS.glow(skill.iconCan.clone()))) {
				return skill;
			}
		}
		return null;
	}
	/**
	 * The list is copied, so callers get a snapshot in load order that they cannot modify.
	 */
	public static Collection<Ability> listAbilities(boolean team) {
		if(team) {
			return ImmutableList.copyOf(teamAbilities.values());
		}
		return ImmutableList.copyOf(soloAbilities.values());
	}
	@Override
	public String getMode() {
		if(this.team)
			return "TEAM";
		return "SOLO";
	}
	@Override
	public String getType() {
		return "Ability";
	}
	@Override
	public boolean give(BukkitAccount account) {
		return false;
	}
}
