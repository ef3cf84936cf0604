/*
 * Shows a team's five upgrades in slots 10 to 14 with their next level and price, and sells one
 * when clicked. The constructor draws the icons from each upgrade's current team level, registers
 * this instance as a listener, and only then opens the inventory. A purchase takes the price
 * items, raises the team level, applies upgrades to all members and opens a new menu to redraw.
 * The quit, kick and close handlers call delete, which unregisters the instance.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Menu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Single-use upgrade menu for one player and one ArenaTeam. It registers itself as a listener on
 * opening and unregisters on close, quit or kick.
 */
public final class UpgradesMenu extends Menu implements Listener {

    /**
     * The only player whose clicks, quit, kick or close affect this menu.
     */
    private Player player;
    private ArenaTeam team;

    @EventHandler
    private void onInventoryClick(InventoryClickEvent evt) {
        // Clicks on this inventory are cancelled for everyone, so icons cannot be taken.
        if (evt.getInventory().equals(this.getInventory())) {
            evt.setCancelled(true);
            if (evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(this.player)) {

                // Accounts come from BedWars; a missing one just closes the menu.
                Account account = BedWars.getAccounts().getAccountByPlayer(this.player);

                if (account == null) {
                    this.player.closeInventory();
                    return;
                }
                ItemStack item = evt.getCurrentItem();
                if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
                    if (item != null && item.getType() != Material.AIR) {
                        Upgrade result = null;
                        int slot = evt.getSlot();
                        // Slots follow the constructor's icon order, generator first and health
                        // last.
                        if (slot == 10) {
                            result = UpgradeConfig.generatorUpgrade;
                        } else if (slot == 11) {
                            result = UpgradeConfig.minerUpgrade;
                        } else if (slot == 12) {
                            result = UpgradeConfig.sharpnessUpgrade;
                        } else if (slot == 13) {
                            result = UpgradeConfig.protectionUpgrade;
                        } else if (slot == 14) {
                            result = UpgradeConfig.healthUpgrade;
                        }
                        if (result != null) {
                            // The next level is current + 1; a null result means the upgrade is
                            // maxed, so the click does nothing.
                            UpgradeLevel level = result.getLevel(team.getUpgradeLevel(result) + 1);
                            if (level != null) {
                                int amount = ItemUtil.countItems(this.player.getInventory(), level.getPrice().getType());
                                // With a price of 4 and 6 matching items held, 4 are removed and 2
                                // remain; with 3 held nothing happens.
                                if (amount >= level.getPrice().getAmount()) {
                                    ItemUtil.removeItems(this.player.getInventory(), level.getPrice().getType(), level.getPrice().getAmount());
                                    team.incrementUpgrade(result);
                                    // Applied after the increment so every team member gets the
                                    // new level.
                                    team.applyUpgradesToAll();
                                    this.player.sendMessage(Language.shopupgrades$buy.replace("{buy}", item.getItemMeta().getDisplayName()));
                                    // The new menu redraws prices; opening its inventory closes
                                    // this one, whose close handler then unregisters this
                                    // instance.
                                    new UpgradesMenu(this.player, team);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps slots 10 to 14 to upgrades in the constructor's order and returns null for any other
     * slot.
     */
    private static Upgrade upgradeForSlot(int slot) {
        if (slot == 10) {
            return UpgradeConfig.generatorUpgrade;
        } else if (slot == 11) {
            return UpgradeConfig.minerUpgrade;
        } else if (slot == 12) {
            return UpgradeConfig.sharpnessUpgrade;
        } else if (slot == 13) {
            return UpgradeConfig.protectionUpgrade;
        } else if (slot == 14) {
            return UpgradeConfig.healthUpgrade;
        }
        return null;
    }

    public UpgradesMenu(Player player, ArenaTeam team) {
        super(Language.shopupgrades$menu, 5);
        this.player = player;
        this.team = team;
        int slot = 10;
        for (Upgrade upgrade : new Upgrade[]{
                UpgradeConfig.generatorUpgrade,
                UpgradeConfig.minerUpgrade,
                UpgradeConfig.sharpnessUpgrade,
                UpgradeConfig.protectionUpgrade,
                UpgradeConfig.healthUpgrade}) {
            // The icon shows the next level, or the max icon when no next level exists.
            UpgradeLevel level = upgrade.getLevel(team.getUpgradeLevel(upgrade) + 1);
            if (level == null) {
                setItem(slot++, ItemUtil.createItem(upgrade.getIconMax()));
            } else {
                int amount = ItemUtil.countItems(player.getInventory(), level.getPrice().getType());
                setItem(slot++, ItemUtil.createItem(upgrade.getIcon()
                        .replace("{level}", level.getName())
                        .replace("{price}", level.getPrice().getAmount() + "")
                        .replace("{levelnumber}", level.getNumber() + "")
                        .replace("{color}", amount >= level.getPrice().getAmount() ? "&e" : "&c")));
            }
        }
        // Fills slots 18 to 26 with a glass row.
        for (int i = 18; i < 27; i++) {
            setItem(i, ItemUtil.createItem(UpgradeConfig.glassName));
        }
        // Registration comes before opening, so the first click and close are already seen.
        Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
        player.openInventory(getInventory());
    }

    /**
     * Unregisters every handler of this instance, so later events no longer reach it.
     */
    private void delete() {
        this.team = null;
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
        if (evt.getPlayer().equals(this.player)) {
            delete();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt) {
        // Runs at MONITOR priority and ignores cancelled kicks, so only a kick that really happens
        // releases the menu.
        if (evt.isCancelled()) return;
        if (evt.getPlayer().equals(this.player)) {
            delete();
        }
    }

    @EventHandler
    private void onInventoryClose(InventoryCloseEvent evt) {
        // The player check comes first; then only closing this menu's own inventory releases it.
        if (!evt.getPlayer().equals(this.player)) return;
        if (evt.getInventory().equals(this.getInventory())) {
            delete();
        }
    }
}
