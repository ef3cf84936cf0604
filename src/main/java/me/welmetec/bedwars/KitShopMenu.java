package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Kit;
import me.welmetec.bedwars.commons.player.PagedPlayerMenu;
import me.welmetec.cash.Cash;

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
 * Per-player kit shop of one mode. An owned kit leads to its levels, a locked one to the purchase
 * in KitShop. It unregisters on quit, on a kick that is not cancelled, or when its own inventory
 * closes.
 */
public final class KitShopMenu extends PagedPlayerMenu implements Listener {

	/**
	 * Keyed by the exact ItemStack shown. A lookup needs the clicked item to equal a displayed
	 * icon.
	 */
	private Map<ItemStack, Kit> map;

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		if (!evt.getInventory().equals(getCurrentInventory()))
			return;

		evt.setCancelled(true);

		Account account;
		if ((account = BedWars.getAccounts().getAccountByPlayer(player)) == null) {
			player.closeInventory();
			return;
		}

		if (!(evt.getWhoClicked() instanceof Player) || !evt.getWhoClicked().equals(player))
			return;

		ItemStack item = evt.getCurrentItem();

		if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && item != null
				&& item.getType() != Material.AIR)
			if (evt.getSlot() == previousPage) {
				openPrevious();
			} else if (evt.getSlot() == nextPage) {
				openNext();
			} else if (evt.getSlot() == 49) {
				PlayerLoadout.openShop(this.player);
			} else {
				Kit kit;
				if ((kit = this.map.get(item)) != null) {
					if (kit.isOwnedBy(account)) {
						KitShop.openKitLevels(account, kit);
						return;
					}
					// Locked kit: without the cash plugin it is bought with coins after a
					// confirmation. Otherwise the payment chooser opens only if the player can
					// afford one of the two prices.
					if (kit.canBeUsedBy(account)) {
						if (!BedWars.tcash) {
							KitShop.openKitConfirm(account, kit);
							return;
						}
						if (account.getCoins() >= kit.getLevel(1).getPrice() || kit.getLevel(1).getCash() > 0 && Cash.getCash(this.player) >= kit.getLevel(1).getCash())
							KitShop.openKitShop(account, kit);
					}
				}
			}

	}

	public KitShopMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.kitsshop$team : Language.kitsshop$solo, 6);
		this.previousPage = 18;
		this.nextPage = 26;
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		this.removeSlotsWith(ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item), 49);

		List<ItemStack> items = new ArrayList<>(Kit.getAll(team).size());

		this.map = new HashMap<>(items.size());

		// Owned kits show their level, locked ones the buy icon.
		for (Kit kit : Kit.getAll(team)) {
			ItemStack item = kit.isOwnedBy(account) ? kit.getDisplayIcon(account) : kit.getIconBuy();
			items.add(item);
			this.map.put(item, kit);
		}

		Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
		this.setItems(items);

		this.open();
	}

	private void delete() {
		// Clears the map together with the listener.
		this.map.clear();
		this.map = null;
		HandlerList.unregisterAll(this);
	}

	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if (evt.getPlayer().equals(player))
			delete();
	}

	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled())
			return;
		if (evt.getPlayer().equals(player))
			delete();
	}

	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		if (evt.getPlayer().equals(player) && evt.getInventory().equals(this.getCurrentInventory()))
			delete();
	}

}
