/*
 * Runs the chest menus for buying kits and upgrading their levels. Each open method stores the Kit
 * on the player as "CONFIRM_KIT" metadata, and one shared KitListener reads it back on click. The
 * listener picks the menu by its title: confirm, leveling or select-type. Buying a kit charges
 * level 1's coin or Cash price and adds it to the account's kit storage. Upgrading charges the
 * next KitLevel's coin price, then rebuilds the level menu so the new state shows. The metadata is
 * cleared on quit or a kick that goes through.
 */
package me.welmetec.bedwars;

import java.text.DecimalFormat;
import java.util.Map;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Kit;
import me.welmetec.bedwars.commons.player.KitLevel;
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

public final class KitShop {

    /**
     * Lazily created by whichever open method runs first. The null check registers it with the
     * plugin manager only once.
     */
    private static KitListener listener;
    /**
     * Thousands grouping for price labels; the commas are later turned into dots, so 25000 reads
     * "25.000" under a comma-grouping locale.
     */
    private static DecimalFormat formatter = new DecimalFormat("#,###");


    /**
     * Handles clicks in all three kit menus and clears the stored kit when the player leaves.
     */
    public final static class KitListener implements Listener {

        @EventHandler
        private static void onPlayerQuit(final PlayerQuitEvent evt) {
            final Player player;
            if ((player = evt.getPlayer()).hasMetadata("CONFIRM_KIT")) {
                player.removeMetadata("CONFIRM_KIT", BedWars.getInstance());
                return;
            }
        }

        /**
         * MONITOR sees the final cancelled state. A cancelled kick leaves the player online, so
         * the selection is kept.
         */
        @EventHandler(priority = EventPriority.MONITOR)
        private static void onPlayerKick(final PlayerKickEvent evt) {
            if(evt.isCancelled())
                return;
            final Player player;
            if ((player = evt.getPlayer()).hasMetadata("CONFIRM_KIT")) {
                player.removeMetadata("CONFIRM_KIT", BedWars.getInstance());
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
            // Runs before any title check, so a player without an account is kicked on any
            // inventory click.
            if ((account = BedWars.getAccounts().getAccountByPlayer(player)) == null) {
                player.closeInventory();
                player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                return;
            }

            // The 36-slot confirm menu from openKitConfirm: slot 20 buys at level 1's coin price,
            // slot 24 rejects.
            if (inv.getTitle().equals(Language.kitsshop$confirm)) {
                evt.setCancelled(true);
                // Cancelling first keeps items fixed even for ignored clicks, such as clicks in
                // the player's own inventory or on empty slots.
                if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(inv) || item == null || item.getType() == Material.AIR) {
                    return;
                }

                if (!player.hasMetadata("CONFIRM_KIT")) {
                    player.closeInventory();
                    return;
                }
                final Kit kit = (Kit) player.getMetadata("CONFIRM_KIT").get(0).value();
                if (evt.getSlot() == 24) {
                    new KitShopMenu(account, kit != null ? kit.isTeam() : false);
                    return;
                }

                // If coins fall short, a KitShopMenu is still created but no message is sent.
                if (evt.getSlot() == 20 && kit != null) {
                    if (account.getCoins() >= kit.getLevel(1).getPrice()) {
                        account.addCoins(-kit.getLevel(1).getPrice());
                        account.getKitStorage().addKit(kit.isTeam(), kit.getId());
                        player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
                        new KitShopMenu(account, kit.isTeam());
                        return;
                    }
                    new KitShopMenu(account, kit.isTeam());
                }
                return;
            }
            // Removing the placeholder leaves the fixed part of the template, so the match works
            // only when {kit} comes at the end. For example, "Levels: {kit}" gives the prefix
            // "Levels: ", which matches "Levels: Archer".
            if (inv.getTitle().startsWith(Language.kitsshop$leveling.replace("{kit}", ""))) {
                evt.setCancelled(true);
                if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(inv) || item == null || item.getType() == Material.AIR) {
                    return;
                }

                if (!player.hasMetadata("CONFIRM_KIT")) {
                    player.closeInventory();
                    return;
                }
                final Kit kit = (Kit) player.getMetadata("CONFIRM_KIT").get(0).value();
                // Slot 22 holds the back item that openKitLevels places at the end.
                if (evt.getSlot() == 22) {
                    new KitShopMenu(account, kit != null ? kit.isTeam() : false);
                    return;
                }
                // Durability 14 is the pane data openKitLevels gives to levels above the current
                // one, so only panes for unowned levels react.
                if (kit != null && item.getDurability() == 14) {
                    final int level;
                    // only the level right after the current one can be bought
                    if ((level = account.getKitStorage().getLevel(kit.isTeam(), String.valueOf(kit.getId()))) + 1 != evt.getSlot() + 1) {
                        return;
                    }

                    final KitLevel nextLevel;
                    // getLevel may return null past the last level. Then the click does nothing,
                    // as it also does when coins fall short.
                    if ((nextLevel = kit.getLevel(evt.getSlot() + 1)) != null) {
                        if (account.getCoins() >= nextLevel.getPrice()) {
                            account.addCoins(-nextLevel.getPrice());
                            account.getKitStorage().upgradeKit(kit.isTeam(), String.valueOf(kit.getId()));
                            player.sendMessage(Language.kitsshop$buy_level.replace("{level}", nextLevel.getName()).replace("{kit}", kit.getName()));
                            // Rebuilds the level menu so the bought pane now shows as owned.
                            openKitLevels(account, kit);
                        }
                    }
                }
                return;
            }

            // The 45-slot select-type menu from openKitShop: 20 pays coins, 24 pays Cash, 40 goes
            // back.
            if (inv.getTitle().equals(Language.kitsshop$select_type)) {
                evt.setCancelled(true);
                if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(inv) || item == null || item.getType() == Material.AIR) {
                    return;
                }

                if (!player.hasMetadata("CONFIRM_KIT")) {
                    player.closeInventory();
                    return;
                }
                final Kit kit = (Kit) player.getMetadata("CONFIRM_KIT").get(0).value();
                if (evt.getSlot() == 40) {
                    new KitShopMenu(account, kit != null ? kit.isTeam() : false);
                    return;
                }

                if (evt.getSlot() == 20) {
                    // Buying a kit always charges level 1's price. A failed purchase leaves the
                    // menu open without a message.
                    if (kit != null && account.getCoins() >= kit.getLevel(1).getPrice()) {
                        account.addCoins(-kit.getLevel(1).getPrice());
                        account.getKitStorage().addKit(kit.isTeam(), kit.getId());
                        player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
                        new KitShopMenu(account, kit.isTeam());
                    }
                    return;
                }
                // Cash is taken only when level 1 has a positive Cash price and the player's
                // balance covers it. Coins are untouched.
                if (evt.getSlot() == 24 && kit != null && kit.getLevel(1).getCash() > 0 && Cash.getCash(player) >= kit.getLevel(1).getCash()) {
                    Cash.removeCash(player, kit.getLevel(1).getCash());
                    account.getKitStorage().addKit(kit.isTeam(), kit.getId());
                    player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
                    new KitShopMenu(account, kit.isTeam());
                }
            }
        }
    }

    /**
     * Opens the 45-slot payment menu: kit icon at 13, coin price at 20, Cash price at 24, back
     * item at 40. It does nothing if the account has no online player.
     */
    public static void openKitShop(final Account account, final Kit kit) {
        final Player player;
        if ((player = account.getPlayer()) == null) {
            return;
        }

        if (listener == null) {
            listener = new KitListener();
            Bukkit.getPluginManager().registerEvents(listener, BedWars.getInstance());
        }

        // Overwrites any earlier selection, so the handler always acts on the kit shown last.
        player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(BedWars.getInstance(), kit));
        final Inventory inv = Bukkit.createInventory(null, 45, Language.kitsshop$select_type);
        inv.setItem(13, kit.getIconBuy());

        // Unlike the ability menu, the coin option is always priced, with no special value meaning
        // "not for coins".
        inv.setItem(20, ItemUtil.parseItem(Language.kitsshop$item$coins.replace("{coins}", formatter.format(kit.getLevel(1).getPrice()).replace(",","."))));

        // A Cash price of zero or less shows cash_0, and the handler refuses slot 24 in that case.
        if (kit.getLevel(1).getCash() > 0) {
            inv.setItem(24, ItemUtil.parseItem(Language.kitsshop$item$cash.replace("{cash}", formatter.format(kit.getLevel(1).getCash()).replace(",", "."))));
        }
        else {
            inv.setItem(24, ItemUtil.parseItem(Language.kitsshop$item$cash_0));
        }
        inv.setItem(40, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item));

        player.openInventory(inv);
    }

    /**
     * Opens the 36-slot confirm menu, storing the kit under the same key as the other menus.
     */
    public static void openKitConfirm(final Account account, final Kit kit) {
        final Player player;
        if ((player = account.getPlayer()) == null) {
            return;
        }

        if (listener == null) {
            listener = new KitListener();
            Bukkit.getPluginManager().registerEvents(listener, BedWars.getInstance());
        }
        player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(BedWars.getInstance(), kit));

        final Inventory inv = Bukkit.createInventory(null, 36, Language.kitsshop$confirm);
        inv.setItem(13, kit.getIconBuy());
        inv.setItem(20, ItemUtil.parseItem(Language.kitsshop$item$confirm));
        inv.setItem(24, ItemUtil.parseItem(Language.kitsshop$item$reject));
        player.openInventory(inv);
    }

    /**
     * Lays out one pane per kit level from slot 0 in map order, plus a back item at 22. Its 27
     * slots leave room for at most 22 level panes before the back item would overwrite one.
     */
    public static void openKitLevels(final Account account, final Kit kit) {
        final Player player;
        if ((player = account.getPlayer()) == null) {
            return;
        }

        if (listener == null) {
            listener = new KitListener();
            Bukkit.getPluginManager().registerEvents(listener, BedWars.getInstance());
        }
        player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(BedWars.getInstance(), kit));

        final Inventory inv = Bukkit.createInventory(null, 27, Language.kitsshop$leveling.replace("{kit}", kit.getName()));

        int index = 0;
        KitLevel level;
        // The stored level the account holds for this kit. Each level key up to it counts as
        // owned.
        final int current = account.getKitStorage().getLevel(kit.isTeam(), String.valueOf(kit.getId()));
        for (final Map.Entry<Integer, KitLevel> entry : kit.asMap().entrySet()) {
            // With current 2, keys 1 and 2 get "&a", data 5 and the plain description. Key 3 gets
            // "&c", data 14 and the buy description, which is the durability the click handler
            // accepts.
            final String color = current >= entry.getKey() ? "&a" : "&c";
            inv.setItem(index++, ItemUtil.parseItem("STAINED_GLASS_PANE:" + (current >= entry.getKey() ? "5" : "14") + " : 1 : display=" + color + (level = entry.getValue()).getName() + " : lore=" +
                    (color.equals("&a") ? level.getDesc() : level.getDescBuy())));
        }
        inv.setItem(22, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item));
        player.openInventory(inv);
    }
}
