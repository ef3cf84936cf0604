/*
 * Shows a per-player chest menu for buying shop items. The top rows hold a favorites tab in slots
 * 0 and 9, category icons from slot 1 on with glass markers nine slots below, and a grid of item
 * slots under them. With no category it lists the account's favorites, tracked in itemsBySlot;
 * with a category it lists that category's items, located by their position in ITEM_SLOTS. Each
 * instance registers itself as a listener when built and unregisters in delete, which runs on
 * close, quit or kick. In the grid, a shift-click toggles a favorite and rebuilds the menu, and a
 * plain click buys the item if the player is in an arena and holds enough of the price item.
 */
package me.welmetec.bedwars;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.bukkit.inventory.meta.ItemMeta;

public final class ShopItemsMenu extends Menu implements Listener {

    /**
     * The only player whose clicks and close, quit or kick events this instance handles.
     */
    private Player player;
    private ShopCategory category;

    @EventHandler
    private void onInventoryClick(final InventoryClickEvent evt) {
        // Every registered instance gets every click on the server, so the event is filtered to
        // this menu's inventory; cancelling it stops items from being taken out.
        if (evt.getInventory().equals(getInventory())) {
            evt.setCancelled(true);
            if (evt.getWhoClicked() instanceof Player) {
                if (evt.getWhoClicked().equals(player)) {
                    Account acc;
                    // A player with no account gets the menu closed instead of a purchase.
                    if ((acc = BedWars.getAccounts().getAccountByPlayer(player)) == null) {
                        player.closeInventory();
                        return;
                    }
                    ItemStack current = evt.getCurrentItem();
                    // Only non-empty slots of the top inventory react; clicks in the player's own
                    // inventory are ignored.
                    if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
                        if (current != null && current.getType() != Material.AIR) {
                            // In a category view, slots 0 and 9 go back to the favorites view; in
                            // the favorites view those slots map to nothing and the click is
                            // ignored.
                            if (category != null && (evt.getSlot() == 0 || evt.getSlot() == 9)) {
                                new ShopItemsMenu(player, null);
                                return;
                            }
                            ShopCategory clickedCategory;
                            if ((clickedCategory = categoriesBySlot.get(evt.getSlot())) == null) {
                                if (category != null) {
                                    int index;
                                    // A slot's position in ITEM_SLOTS equals the item's index
                                    // because the constructor fills slots in list order, e.g. slot
                                    // 28 is index 7, the eighth item.
                                    if ((index = getIndex(evt.getSlot())) >= 0) {
                                        ItemSet item = category.getItems().get(index);
                                        // Matching "SHIFT" in the click type name covers both
                                        // shift-left and shift-right clicks.
                                        if (evt.getClick().name().contains("SHIFT")) {
                                            if (!acc.isFavorite(item)) {
                                                acc.addFavorite(item);
                                                // The favorite suffix is removed from the display
                                                // name so the message shows the plain item name.
                                                player.sendMessage(Language.shopitems$favorite_add
                                                        .replace("{item}", current.getItemMeta().getDisplayName().replace(Language.shopitems$favorite, "")));
                                            }
                                            else {
                                                acc.removeFavorite(item);
                                                player.sendMessage(Language.shopitems$favorite_remove
                                                        .replace("{item}", current.getItemMeta().getDisplayName().replace(Language.shopitems$favorite, "")));
                                            }
                                            // The menu is rebuilt so the favorite marker matches
                                            // the new state.
                                            new ShopItemsMenu(player, category);
                                            return;
                                        }
                                        // The price is paid in items of the price stack's type.
                                        // They are removed and the item granted only if the account
                                        // is active.
                                        int playerAmount = ItemUtil.countItems(player.getInventory(), item.getPrice().getType());
                                        if (acc.isInArena() && playerAmount >= item.getPrice().getAmount()) {
                                            // Example: a price of 4 and 6 held removes 4 and
                                            // leaves 2; with 3 held, nothing is removed and no
                                            // message is sent.
                                            ItemUtil.removeItems(player.getInventory(), item.getPrice().getType(), item.getPrice().getAmount());
                                            acc.grantItem(item);
                                            player.sendMessage(Language.shopitems$buy
                                                    .replace("{buy}", current.getItemMeta().getDisplayName().replace(Language.shopitems$favorite, "")));
                                        }
                                    }
                                }
                                else {
                                    ItemSet item;
                                    // In the favorites view, items are found through the slot map
                                    // filled by the constructor.
                                    if ((item = itemsBySlot.get(evt.getSlot())) != null) {
                                        if (evt.getClick().name().contains("SHIFT")) {
                                            if (!acc.isFavorite(item)) {
                                                acc.addFavorite(item);
                                                player.sendMessage(Language.shopitems$favorite_add
                                                        .replace("{item}", current.getItemMeta().getDisplayName()));
                                            }
                                            else {
                                                acc.removeFavorite(item);
                                                player.sendMessage(Language.shopitems$favorite_remove
                                                        .replace("{item}", current.getItemMeta().getDisplayName()));
                                            }
                                            new ShopItemsMenu(player, category);
                                            return;
                                        }
                                        int playerAmount = ItemUtil.countItems(player.getInventory(), item.getPrice().getType());
                                        if (acc.isInArena() && playerAmount >= item.getPrice().getAmount()) {
                                            ItemUtil.removeItems(player.getInventory(), item.getPrice().getType(), item.getPrice().getAmount());
                                            acc.grantItem(item);
                                            player.sendMessage(Language.shopitems$buy
                                                    .replace("{buy}", current.getItemMeta().getDisplayName().replace(Language.shopitems$favorite, "")));
                                        }
                                    }
                                }
                            } else {
                                // Clicking another category's icon or glass opens it; clicking the
                                // current one does nothing.
                                boolean isSameCategory = false;
                                if (category != null) {
                                    isSameCategory = category.equals(clickedCategory);
                                }
                                if (!isSameCategory) {
                                    new ShopItemsMenu(player, clickedCategory);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search over the grid; slots outside it, such as 26 at the row edge, return -1.
     */
    private static int getIndex(int slot) {
        for (int i = 0; i < ITEM_SLOTS.length; i++) {
            if (ITEM_SLOTS[i] == slot) {
                return i;
            }
        }
        return -1;
    }

    /**
     * itemsBySlot is filled only in the favorites view; categoriesBySlot maps both the icon and
     * the glass slot of each category.
     */
    private Map<Integer, ItemSet> itemsBySlot = new HashMap<>();
    private Map<Integer, ShopCategory> categoriesBySlot = new HashMap<>();
    /**
     * 21 slots, three rows of seven, that skip the leftmost and rightmost columns of rows 2 to 4.
     */
    private static int[] ITEM_SLOTS = new int[]{19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43};

    public ShopItemsMenu(Player player, ShopCategory category) {
        // The title is the shop menu text in the favorites view, otherwise the category name.
        super(category == null ? Language.shopitems$menu : category.getName(), 6);
        this.player = player;
        this.category = category;
        Account acc = BedWars.getAccounts().getAccountByPlayer(player);
        // Slot 0 holds the favorites icon built for this player.
        setItem(0, ItemUtil.withOwner(player, ItemUtil.createItem(ShopConfig.favoriteText)));
        // The favorites tab glass is highlighted (id 5, &e) while no category is open; otherwise
        // it is dimmed (id 14, &7).
        setItem(9, ItemUtil.createItem(ShopConfig.glassText
                .replace("{id}", category == null ? "5" : "14")
                .replace("{color}", category == null ? "&e" : "&7")
                .replace("{category}", "Favoritos")));
        int i = 1;
        // começa a colocar as categorias no menu
        for (ShopCategory c : ShopConfig.getCategories()) {
            setItem(i, c.getIcon().clone());
            setItem(i + 9, ItemUtil.createItem(ShopConfig.glassText
                    .replace("{id}", (category != null && category.equals(c)) ? "5" : "14")
                    .replace("{color}", (category != null && category.equals(c)) ? "&e" : "&7")
                    .replace("{category}", c.getName())));
            categoriesBySlot.put(i, c);
            categoriesBySlot.put(i + 9, c);
            i++;
        }
        List<ItemSet> items = acc.getFavorites();
        if (category != null) {
            i = 0;
            for (ItemSet item : category.getItems()) {
                int playerAmount = ItemUtil.countItems(player.getInventory(), item.getPrice().getType());
                // The icon's {color} turns yellow when the player can afford the item and red when
                // not.
                ItemStack itemst = ItemUtil.createItem(item.getIcon().replace("{color}", playerAmount >= item.getPrice().getAmount() ? "&e" : "&c"));
                if (items.contains(item)) {
                    ItemMeta meta = itemst.getItemMeta();
                    meta.setDisplayName(meta.getDisplayName() + Language.shopitems$favorite);
                    itemst.setItemMeta(meta);
                }
                // The loop stops once all 21 grid slots are filled, so extra category items are
                // not shown.
                setItem(ITEM_SLOTS[i++], itemst);
                if (i == ITEM_SLOTS.length) {
                    break;
                }
            }
        } else {
            if (!items.isEmpty()) {
                i = 0;
                for (ItemSet item : items) {
                    int playerAmount = ItemUtil.countItems(player.getInventory(), item.getPrice().getType());
                    ItemStack itemst = ItemUtil.createItem(item.getIcon().replace("{color}", playerAmount >= item.getPrice().getAmount() ? "&e" : "&c"));
                    // Here the loop runs over the favorites list itself, so every item gets the
                    // favorite suffix.
                    if (items.contains(item)) {
                        ItemMeta meta = itemst.getItemMeta();
                        meta.setDisplayName(meta.getDisplayName() + Language.shopitems$favorite);
                        itemst.setItemMeta(meta);
                    }
                    itemsBySlot.put(ITEM_SLOTS[i], item);
                    setItem(ITEM_SLOTS[i++], itemst);
                    if (i + 1 == ITEM_SLOTS.length) {
                        break;
                    }
                }
            }
            else {
                // An empty favorites list puts a placeholder in slot 31, the centre of the grid.
                setItem(31, ItemUtil.createItem(Language.shopitems$item$favorites_empty));
            }
        }
        // Slot 17 gets a fixed dimmed glass labelled "Itens".
        setItem(17, ItemUtil.createItem(ShopConfig.glassText
                .replace("{id}", "14")
                .replace("{color}", "&7")
                .replace("{category}", "Itens")));

        // Registration happens before the inventory opens so the first click is already handled.
        Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());

        player.openInventory(getInventory());
    }

    /**
     * Unregistering stops this instance from receiving further events; its maps are cleared and
     * dropped.
     */
    private void delete() {
        category = null;
        categoriesBySlot.clear();
        categoriesBySlot = null;
        itemsBySlot.clear();
        itemsBySlot = null;
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    private void onPlayerQuit(final PlayerQuitEvent evt) {
        if (evt.getPlayer().equals(player)) {
            delete();
        }
    }

    /**
     * Runs at MONITOR and skips cancelled kicks, so cleanup only happens when the player really
     * leaves.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(final PlayerKickEvent evt) {
        if (evt.isCancelled()) {
            return;
        }
        if (evt.getPlayer().equals(player)) {
            delete();
        }
    }

    @EventHandler
    private void onInventoryClose(final InventoryCloseEvent evt) {
        if (evt.getPlayer().equals(player)) {
            // Closing some other inventory of the same player leaves this menu registered.
            if (evt.getInventory().equals(getInventory())) {
                delete();
            }
        }
    }

}
