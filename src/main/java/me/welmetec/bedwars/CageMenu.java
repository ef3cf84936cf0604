/*
 * A per-player paged chest menu for picking a cage. The constructor lists the cages in 21 inner
 * slots of a six-row chest, with paging arrows at 18 and 26, a reset item at 48 and a back item at
 * 49. It registers the menu as a listener and opens it. Clicks inside it are cancelled. A pick or
 * a reset saves the choice on the account and builds a fresh CageMenu. Each instance unregisters
 * itself on quit, on a kick that is not cancelled, or when its own inventory closes.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.bedwars.commons.player.PagedPlayerMenu;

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

public final class CageMenu extends PagedPlayerMenu implements Listener {

    @EventHandler
    private void onInventoryClick(final InventoryClickEvent evt) {
        // Every open CageMenu is a listener, so each one ignores clicks in inventories other than
        // the one it currently shows.
        if (!evt.getInventory().equals(this.getCurrentInventory())) {
            return;
        }
        evt.setCancelled(true);
        if (evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(player)) {
            final Account account = BedWars.getAccounts().getAccountByPlayer(this.player);
            if (account == null) {
                this.player.closeInventory();
                return;
            }
            final ItemStack item = evt.getCurrentItem();
            // Clicks in the player's own inventory, or on an empty slot, do nothing more, since
            // the event was already cancelled above.
            if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(evt.getInventory()) || item == null || item.getType() == Material.AIR) {
                return;
            }
            if (evt.getSlot() == this.previousPage) {
                this.openPrevious();
                return;
            }
            if (evt.getSlot() == this.nextPage) {
                this.openNext();
                return;
            }
            if (evt.getSlot() == 48) {
                account.setSelectedCage(Cage.getByName("Default"));
                this.player.sendMessage(Language.cages$restore_default);
                // The menu is rebuilt so that the selected icon moves to the newly chosen cage.
                new CageMenu(account);
                return;
            }
            if (evt.getSlot() == 49) {
                PlayerLoadout.openShop(player);
                return;
            }
            final Cage cage;
            // Locked cages are shown with getIcon and fail isAvailableTo, so clicking them selects
            // nothing.
            if ((cage = Cage.findByIcon(item)) != null && cage.isAvailableTo(account)) {
                account.setSelectedCage(cage);
                this.player.sendMessage(Language.cages$select.replace("{cage}", cage.getName()));
                new CageMenu(account);
            }
        }
    }

    public CageMenu(final Account account) {
        super(account.getPlayer(), Language.cages$menu, 6);
        this.previousPage = 18;
        this.nextPage = 26;
        this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
        this.removeSlotsWith(ItemUtil.parseItem(Language.cages$item$clearcage), 48);
        this.removeSlotsWith(ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item), 49);

        final List<ItemStack> items = new ArrayList<>(Cage.getAllCages().size());
        final List<ItemStack> second = new ArrayList<>(items.size());
        for (final Cage cage : Cage.getAllCages()) {
            if (!cage.isAvailableTo(account)) {
                second.add(cage.getIcon());
                continue;
            }
            // Available cages come first, and the selected one shows its selected icon; locked
            // cages are appended after them in the same order.
            items.add(!account.getSelectedCage().equals(cage) ? cage.getIconUnlocked() : cage.getIconSelected());
        }
        items.addAll(second);
        second.clear();

        // Registration happens before open, so clicks are handled from the moment the inventory
        // appears.
        Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
        this.setItems(items);
        items.clear();
        this.open();
    }

    private void delete() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    private void onPlayerQuit(final PlayerQuitEvent evt) {
        if (evt.getPlayer().equals(this.player)) {
            this.delete();
        }
    }

    /**
     * MONITOR runs after the other handlers, so by this point the cancelled flag is final, and a
     * cancelled kick keeps the menu alive.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(final PlayerKickEvent evt) {
        if(evt.isCancelled())
            return;

        if (evt.getPlayer().equals(this.player)) {
            this.delete();
        }
    }

    @EventHandler
    private void onInventoryClose(final InventoryCloseEvent evt) {
        if (evt.getPlayer().equals(this.player) && evt.getInventory().equals(this.getCurrentInventory())) {
            this.delete();
        }
    }
}
