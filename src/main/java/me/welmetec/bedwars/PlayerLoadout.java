/*
 * Keeps one player's match equipment and rebuilds it. The constructor sets team-colored leather
 * armor, a wooden sword and a compass; giveItems replaces gear from an ItemSet and stores sets
 * that are kept; refresh puts the stored gear and kept sets back into the inventory. Wool, stained
 * clay and stained glass are given in the team color by setting their durability to colorId. The
 * static methods build the shop, boosters and tracker menus from the player's account and group.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.bedwars.commons.player.Kit;
import me.welmetec.commons.bukkit.groups.Group;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerLoadout {
    /**
     * Starts at -1 and is raised at the start of each refresh, so the first refresh subtracts
     * nothing from efficiency levels.
     */
    private int refreshCount;
    private Player player;
    private ItemStack swordItem;
    private ItemStack bowItem;
    private ItemStack helmetItem;
    private ItemStack chestplateItem;
    private ItemStack leggingsItem;
    private ItemStack bootsItem;
    private ItemStack compassItem;
    /**
     * Only stored and returned by the tracked-team accessors; nothing else in this class reads it.
     */
    private String team;
    /**
     * Numeric string used as the durability of colored blocks; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException in refresh and giveItems.
     */
    private String colorId;
    
    /**
     * Sets that refresh gives again; giveItems adds a set here only when it is not lost and holds
     * at least one stack that is not a sword, armor piece or bow.
     */
    private List<ItemSet> loadouts;

    public final void setTrackedTeam(String team) {
        this.team = team;
    }
    
    /**
     * Places the stored gear in fixed slots (sword 0, bow 1 when one is held, compass 8, the four
     * armor slots), then adds the items of every kept set except equipment.
     */
    public final void refresh() {
        refreshCount++;
        
        player.getInventory().setItem(0, this.swordItem);
        if (this.bowItem != null) {
            player.getInventory().setItem(1, this.bowItem);
        }
        player.getInventory().setItem(8, this.compassItem);
        
        player.getInventory().setHelmet(this.helmetItem);
        player.getInventory().setChestplate(this.chestplateItem);
        player.getInventory().setLeggings(this.leggingsItem);
        player.getInventory().setBoots(this.bootsItem);
        
        for (ItemSet itemSet : this.loadouts) {
            for (ItemStack is : itemSet.getContent()) {
                // Equipment in a kept set is skipped because the latest piece of each kind is held
                // in the fields and was placed above.
                if (is.getType().name().contains("SWORD")
                        || is.getType().name().contains("HELMET")
                        || is.getType().name().contains("CHESTPLATE")
                        || is.getType().name().contains("LEGGINGS")
                        || is.getType().name().contains("BOOTS")
                        || is.getType().name().contains("BOW")) {
                    
                    continue;
                }
                if (is.getType() == Material.WOOL
                        || is.getType() == Material.STAINED_CLAY
                        || is.getType() == Material.STAINED_GLASS) {
                    
                    // The set's stack is cloned so recoloring never changes the stored ItemSet.
                    ItemStack clone;
                    (clone = is.clone()).setDurability((short) Integer.parseInt(this.colorId));
                    player.getInventory().addItem(clone);
                } else {
                    // tools lose one efficiency level per refresh, never below 1
                    if (is.hasItemMeta() && is.getItemMeta().hasEnchant(Enchantment.DIG_SPEED)) {
                        ItemStack clone = is.clone();
                        // Example: an Efficiency 3 tool comes back at 3, 2, 1 and 1 on the first
                        // four refreshes, as refreshCount is 0, 1, 2, 3 and a level of 0 or less
                        // becomes 1.
                        int level = is.getItemMeta().getEnchantLevel(Enchantment.DIG_SPEED) - this.refreshCount;
                        clone.addEnchantment(Enchantment.DIG_SPEED, (level <= 0 ? 1 : level));
                        player.getInventory().addItem(clone);
                    } else {
                        player.getInventory().addItem(is);
                    }
                }
            }
        }
    }
    
    /**
     * Sorts each stack by its material name: swords, the four armor kinds and bows replace the
     * stored piece and are equipped or placed at once, and everything else is collected and given
     * after the loop. The checks run in that order, so a name containing SWORD is never treated as
     * armor or bow.
     */
    public final void giveItems(ItemSet item) {
        boolean add = false;
        List<ItemStack> give = new ArrayList<>();
        for (ItemStack is : item.getContent()) {
            if (is.getType().name().contains("SWORD")) {
                this.swordItem = is;
                // Unlike the bow branch, the result of replaceExisting is not checked, so no
                // fallback addItem happens for the sword.
                ItemUtil.replaceExisting(player.getInventory(), "SWORD", this.swordItem);
            } else if (is.getType().name().contains("HELMET")) {
                this.helmetItem = is;
                player.getInventory().setHelmet(this.helmetItem);
            } else if (is.getType().name().contains("CHESTPLATE")) {
                this.chestplateItem = is;
                player.getInventory().setChestplate(this.chestplateItem);
            } else if (is.getType().name().contains("LEGGINGS")) {
                this.leggingsItem = is;
                player.getInventory().setLeggings(this.leggingsItem);
            } else if (is.getType().name().contains("BOOTS")) {
                this.bootsItem = is;
                player.getInventory().setBoots(this.bootsItem);
            } else if (is.getType().name().contains("BOW")) {
                this.bowItem = is;
                if (!ItemUtil.replaceExisting(player.getInventory(), "BOW", this.bowItem)) {
                    player.getInventory().addItem(this.bowItem);
                }
            } else {
                add = true;
                give.add(is);
            }
        }
        // add is true only when some stack reached the last branch, so a set made only of
        // equipment is neither stored nor given again by refresh.
        if (add) {
            // Only the sets not lost on death are stored, so refresh re-gives those after a death.
            if (!item.isLost()) {
                this.loadouts.add(item);
            }
            
            // The filter keeps the set's order and passes only stacks equal to one collected in
            // give, which are the non-equipment stacks.
            for (ItemStack is : item.getContent().stream().filter(is1 -> give.contains(is1)).collect(Collectors.toList())) {
                if (is.getType() == Material.WOOL ||
                        is.getType() == Material.STAINED_CLAY || 
                        is.getType() == Material.STAINED_GLASS) {
                    
                    ItemStack clone;
                    (clone = is.clone()).setDurability((short) Integer.parseInt(this.colorId));
                    player.getInventory().addItem(clone);
                } else player.getInventory().addItem(is);
            }
        }
    }

    public final String getTrackedTeam() {
        return this.team;
    }
    
    /**
     * Leaves every field at its default, including a null player and loadouts list, so refresh and
     * giveItems need an instance from the three-argument constructor.
     */
    public PlayerLoadout() {}
    
    /**
     * color feeds the leather armor's color option and colorId the durability of colored blocks;
     * no bow is set at the start.
     */
    public PlayerLoadout(Player player, String color, String colorId) {
        this.refreshCount = -1;
        this.loadouts = new ArrayList<>();
        this.player = player;
        this.colorId = colorId;
        this.swordItem = new ItemStack(Material.WOOD_SWORD);
        this.helmetItem = ItemUtil.parseItem("LEATHER_HELMET : 1 : color=" + color);
        this.chestplateItem = ItemUtil.parseItem("LEATHER_CHESTPLATE : 1 : color=" + color);
        this.leggingsItem = ItemUtil.parseItem("LEATHER_LEGGINGS : 1 : color=" + color);
        this.bootsItem = ItemUtil.parseItem("LEATHER_BOOTS : 1 : color=" + color);
        this.compassItem = ItemUtil.parseItem("COMPASS : 1 : display=" + Language.arena$player$item$compass);
    }
    
    /**
     * Fills a 54-slot menu with one progress item per category, each built by replacing {current},
     * {max}, {color} and {percentage} in a language template. A player without an account is
     * kicked instead of shown a menu.
     */
    public static void openShop(Player player) {
        Account account;
        if ((account = BedWars.getAccounts().getAccountByPlayer(player)) == null) {
            player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        Inventory inv = Bukkit.createInventory(null, 54, Language.shop$menu);
        
        int count;
        int all;
        int percentage;
        
        count = (int) Kit.getAll(false).stream().filter(kit -> ownsKit(account, kit)).count();
        
        all = Kit.getAll(false).size();
        
        // Example: owning 3 of 10 gives 30 and color &7, none gives &c and all gives &a. With an
        // empty list, 0 * 100D / 0 is NaN, the int cast gives 0, and since count is not below all
        // the color is &a.
        percentage = (int) ((count * 100D) / (all));
        
        inv.setItem(12, ItemUtil.parseItem(Language.shop$item$kitsolo
                .replace("{current}", count + "")
                .replace("{max}", all + "")
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
                .replace("{percentage}", percentage + "")
        ));
        
        count = (int) Kit.getAll(true).stream().filter(kit -> ownsTeamKit(account, kit)).count();
        
        all = Kit.getAll(true).size();
        
        percentage = (int) ((count * 100D) / (all));
        
        inv.setItem(14, ItemUtil.parseItem(Language.shop$item$kitteam
                .replace("{current}", count + "")
                .replace("{max}", all + "")
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
                .replace("{percentage}", percentage + "")
        ));
        
        count = (int) Ability.listAbilities(false).stream().filter(ability -> ownsAbility(account, ability)).count();
        
        all = Ability.listAbilities(false).size();
        
        percentage = (int) ((count * 100D) / (all));
        
        inv.setItem(21, ItemUtil.parseItem(Language.shop$item$abilitiessolo
                .replace("{current}", count + "")
                .replace("{max}", all + "")
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
                .replace("{percentage}", percentage + "")
        ));
        
        count = (int) Ability.listAbilities(true).stream().filter(ability -> ownsTeamAbility(account, ability)).count();

        all = Ability.listAbilities(true).size();

        percentage = (int) ((count * 100D) / (all));
        
        inv.setItem(23, ItemUtil.parseItem(Language.shop$item$abilitiesteam
                .replace("{current}", count + "")
                .replace("{max}", all + "")
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
                .replace("{percentage}", percentage + "")
        ));
        
        // Animations and wins show no count: fixed dashes, the &c color and 100 percent are used.
        inv.setItem(38, ItemUtil.parseItem(Language.shop$item$animations
               .replace("{current}", "-")
               .replace("{max}", "-")
               .replace("{color}", "&c")
               .replace("{percentage}", 100 + ""))
        );
        
        count = (int) Cage.getAllCages().stream().filter(cage -> ownsCage(account, cage)).count();

        all = Cage.getAllCages().size();
        
        percentage = (int) ((count * 100D) / (all));

        inv.setItem(39, ItemUtil.parseItem(Language.shop$item$cages
                .replace("{current}", count + "")
                .replace("{max}", all + "")
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7" ) : "&a")
                .replace("{percentage}", percentage + "")
        ));
        
        inv.setItem(41, ItemUtil.parseItem(Language.shop$item$booster));
        
        inv.setItem(42, ItemUtil.parseItem(Language.shop$item$win
                .replace("{current}", "-")
                .replace("{max}", "-")
                .replace("{color}", "&c")
                .replace("{percentage}", 100 + "")
        ));
        
        player.openInventory(inv);
    }
    
    public static void openBoosters(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, me.welmetec.commons.bukkit.Language.boosters$menu);
        
        inv.setItem(22, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.boosters$item$zerobooster));
        
        inv.setItem(48, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item));
        
        inv.setItem(49, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.boosters$item$shop));
        
        Group group = Group.getGroup(player);
        
        // The total is the group's booster alone, so {group} and {total} show the same number;
        // {multiply} is that value times ten cut to an int, e.g. 1.5 gives 15.
        double totalBooster = group.getBooster();
        
        inv.setItem(50, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.boosters$item$info
                .replace("{group}", group.getBooster() + "")
                .replace("{groupname}", group.getColoredName())
                .replace("{total}", totalBooster + "")
                .replace("{multiply}", (int) (totalBooster*10) + "")
        ));
        
        player.openInventory(inv);
    }
    
    /**
     * Requires an account, kicking the player without one, and then only constructs a CageMenu for
     * that account.
     */
    public static void openStats(Player player) {
        Account account;
        if ((account = BedWars.getAccounts().getAccountByPlayer(player)) == null) {
            player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        
        new CageMenu(account);
    }
    
    /**
     * Opens a 27-slot tracker menu with its single update item in the middle slot, 13.
     */
    public static void openTracker(BedwarsAccount account) {
        Player player = account.getPlayer();
        
        Inventory inv = Bukkit.createInventory(null, 27, Language.tracker$menu);
        
        inv.setItem(13, ItemUtil.parseItem(Language.tracker$item$update));
        
        player.openInventory(inv);
    }
    
    /**
     * These helpers are the filters openShop counts with; the solo and team variants run the same
     * check on the object they are given.
     */
    static boolean ownsKit(Account account, Kit kit) {
        return kit.isOwnedBy(account);
    }
    
    static boolean ownsTeamKit(Account account, Kit kit) {
        return kit.isOwnedBy(account);
    }
    
    static boolean ownsAbility(Account account, Ability ability) {
        return ability.isUnlockedBy(account);
    }
    
    static boolean ownsTeamAbility(Account account, Ability ability) {
        return ability.isUnlockedBy(account);
    }
    
    static boolean ownsCage(Account account, Cage cage) {
        return cage.isAvailableTo(account);
    }
}
