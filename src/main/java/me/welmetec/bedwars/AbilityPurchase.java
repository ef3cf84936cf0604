/*
 * Builds the two chest menus for buying an ability and reacts to clicks in them. Opening either
 * menu stores the chosen Ability on the player as "CONFIRM_ABILITY" metadata, and a single shared
 * AbilityListener reads it back to pay with coins or Cash and record the ability in the account's
 * storage. The listener tells the menus apart by inventory title alone. It clears the metadata
 * when the player quits or is kicked. The listener is registered lazily by whichever open method
 * runs first.
 */
package me.welmetec.bedwars;

import java.text.DecimalFormat;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.cash.Cash;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public final class AbilityPurchase {

    /**
     * Shared by both open methods; null until the first menu opens, and the null check there makes
     * registration with the plugin manager happen once.
     */
    private static AbilityListener listener;
    /**
     * Groups thousands for price labels; the callers then swap commas for dots, so 1234567 is
     * shown as "1.234.567" when the locale groups with commas.
     */
    private static DecimalFormat formatter = new DecimalFormat("#,###");


    /**
     * Handles clicks for both ability menus and drops the stored ability when the player leaves.
     */
    public final static class AbilityListener implements Listener {

        /**
         * Drops the stored ability so a later session does not start with a leftover selection.
         */
        @EventHandler
        private static void onPlayerQuit(final PlayerQuitEvent evt) {
            final Player player;
            if ((player = evt.getPlayer()).hasMetadata("CONFIRM_ABILITY")) {
                player.removeMetadata("CONFIRM_ABILITY", BedWars.getInstance());
                return;
            }
        }

        /**
         * Runs at MONITOR so the cancelled state is final; a cancelled kick keeps the player
         * online, so the metadata is kept.
         */
        @EventHandler(priority = EventPriority.MONITOR)
        private static void onPlayerKick(final PlayerKickEvent evt) {
            if(evt.isCancelled())
                return;
            final Player player;
            if ((player = evt.getPlayer()).hasMetadata("CONFIRM_ABILITY")) {
                player.removeMetadata("CONFIRM_ABILITY", BedWars.getInstance());
                return;
            }
        }

        @EventHandler
        private static void onInventoryClick(final InventoryClickEvent evt) {
            if (!(evt.getWhoClicked() instanceof Player)) {
                return;
            }

            final Player player = (Player) evt.getWhoClicked();
            final Inventory inv = evt.getInventory();
            final ItemStack item = evt.getCurrentItem();
            final Account account;
            // This lookup runs for every inventory click, before the title is checked, so a player
            // with no account is kicked even outside these menus.
            if ((account = BedWars.getAccounts().getAccountByPlayer(player)) == null) {
                player.closeInventory();
                player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                return;
            }

            // The confirm menu is the 36-slot one built by openAbilityConfirm: 20 confirms and 24
            // rejects.
            if (inv.getTitle().equals(Language.abilitiesshop$confirm)) {
                evt.setCancelled(true);
                // The event is cancelled first, so items cannot be moved even when the click is
                // ignored here. Clicks in the player's own inventory or on empty slots stop here.
                if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(inv) || item == null || item.getType() == Material.AIR) {
                    return;
                }

                // Without the stored ability there is nothing to buy, so the menu is simply
                // closed.
                if (!player.hasMetadata("CONFIRM_ABILITY")) {
                    player.closeInventory();
                    return;
                }
                final Ability ability = (Ability) player.getMetadata("CONFIRM_ABILITY").get(0).value();
                // Reject hands control to an AbilityShopMenu, using the ability's team flag, or
                // false when no ability is stored.
                if (evt.getSlot() == 24) {
                    new AbilityShopMenu(account, ability != null ? ability.isTeam() : false);
                    return;
                }

                // With 5000 coins and a price of 3000, addCoins(-3000) leaves 2000 and the ability
                // is added. With too few coins an AbilityShopMenu is still created, but no message
                // is sent.
                if (evt.getSlot() == 20 && ability != null) {
                    if (account.getCoins() >= ability.getPrice()) {
                        account.addCoins(-ability.getPrice());
                        account.getAbilityStorage().addAbility(ability.isTeam(), ability.getId());
                        player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
                        new AbilityShopMenu(account, ability.isTeam());
                        return;
                    }
                    new AbilityShopMenu(account, ability.isTeam());
                }
                return;
            }

            // The select-type menu is the 45-slot one from openAbilityShop: 20 pays with coins, 24
            // with Cash, 40 goes back.
            if (inv.getTitle().equals(Language.abilitiesshop$select_type)) {
                evt.setCancelled(true);
                if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(inv) || item == null || item.getType() == Material.AIR) {
                    return;
                }

                if (!player.hasMetadata("CONFIRM_ABILITY")) {
                    player.closeInventory();
                    return;
                }
                final Ability ability = (Ability) player.getMetadata("CONFIRM_ABILITY").get(0).value();
                if (evt.getSlot() == 40) {
                    new AbilityShopMenu(account, ability != null ? ability.isTeam() : false);
                    return;
                }

                if (evt.getSlot() == 20) {
                    // A price of Integer.MAX_VALUE marks an ability that coins cannot buy, the
                    // same case in which openAbilityShop shows the coins_0 item. A failed purchase
                    // leaves the menu open.
                    if (ability != null && ability.getPrice() != Integer.MAX_VALUE && account.getCoins() >= ability.getPrice()) {
                        account.addCoins(-ability.getPrice());
                        account.getAbilityStorage().addAbility(ability.isTeam(), ability.getId());
                        player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
                        new AbilityShopMenu(account, ability.isTeam());
                    }
                    return;
                }
                // Cash buys only when the ability has a positive Cash price and the player's Cash
                // balance covers it; the coin balance is untouched.
                if (evt.getSlot() == 24 && ability != null && ability.getCash() > 0 && Cash.getCash(player) >= ability.getCash()) {
                    Cash.removeCash(player, ability.getCash());
                    account.getAbilityStorage().addAbility(ability.isTeam(), ability.getId());
                    player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
                    new AbilityShopMenu(account, ability.isTeam());
                }
            }
        }
    }

    /**
     * Opens the 45-slot payment menu with the ability's icon at 13, coin and Cash options at 20
     * and 24, and a back item at 40. It does nothing if the account has no online player.
     */
    public static void openAbilityShop(final Account account, final Ability ability) {
        final Player player;
        if ((player = account.getPlayer()) == null) {
            return;
        }

        if (listener == null) {
            listener = new AbilityListener();
            Bukkit.getPluginManager().registerEvents(listener, BedWars.getInstance());
        }

        // Replaces any earlier selection, so clicks always act on the ability shown last.
        player.setMetadata("CONFIRM_ABILITY", new FixedMetadataValue(BedWars.getInstance(), ability));
        final Inventory inv = Bukkit.createInventory(null, 45, Language.abilitiesshop$select_type);
        inv.setItem(13, ability.getIconBuy());

        // Integer.MAX_VALUE is not formatted. It selects the coins_0 item instead, matching the
        // check in the click handler.
        if (ability.getPrice() != Integer.MAX_VALUE) {
            inv.setItem(20, ItemUtil.parseItem(Language.abilitiesshop$item$coins.replace("{coins}", formatter.format(ability.getPrice()).replace(",",".") )));
        }
        else {
            inv.setItem(20, ItemUtil.parseItem(Language.abilitiesshop$item$coins_0));
        }

        // A zero or negative Cash price shows cash_0, and the handler refuses slot 24 in that
        // case.
        if (ability.getCash() > 0) {
            inv.setItem(24, ItemUtil.parseItem(Language.abilitiesshop$item$cash.replace("{cash}", formatter.format(ability.getCash()).replace(",", "."))));
        }
        else {
            inv.setItem(24, ItemUtil.parseItem(Language.abilitiesshop$item$cash_0));
        }
        inv.setItem(40, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item));

        player.openInventory(inv);
    }

    /**
     * Opens the 36-slot confirm menu, storing the ability the same way as openAbilityShop so the
     * click handler can find it.
     */
    public static void openAbilityConfirm(final Account account, final Ability ability) {
        final Player player;
        if ((player = account.getPlayer()) == null) {
            return;
        }

        if (listener == null) {
            listener = new AbilityListener();
            Bukkit.getPluginManager().registerEvents(listener, BedWars.getInstance());
        }
        player.setMetadata("CONFIRM_ABILITY", new FixedMetadataValue(BedWars.getInstance(), ability));

        final Inventory inv = Bukkit.createInventory(null, 36, Language.abilitiesshop$confirm);
        inv.setItem(13, ability.getIconBuy());
        inv.setItem(20, ItemUtil.parseItem(Language.abilitiesshop$item$confirm));
        inv.setItem(24, ItemUtil.parseItem(Language.abilitiesshop$item$reject));
        player.openInventory(inv);
    }
}
