/*
 * A per-player paged menu for choosing the kit in use for one mode. It lists owned kits first,
 * with the current one glowing, and locked kits after them. Clicking an owned kit selects it, or
 * clicking the current kit resets it to "Default". Either choice saves to the account and reopens
 * a fresh menu.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Kit;
import me.welmetec.bedwars.commons.player.PagedPlayerMenu;
import me.welmetec.commons.bukkit.nms.NMS;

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
 * Per-player kit choice in a waiting arena. It unregisters on quit, on a kick that is not
 * cancelled, or when its own inventory closes.
 */
public final class KitSelectMenu extends PagedPlayerMenu implements Listener {

	/**
	 * Picks the kit list, the menu title and which account kit, solo or team, is read and written.
	 */
	private boolean team;

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Every open KitSelectMenu listens, so clicks in inventories other than this one's current
		// one are ignored.
		if (!evt.getInventory().equals(this.getCurrentInventory()))
			return;

		evt.setCancelled(true);

		if (!(evt.getWhoClicked() instanceof Player) || !evt.getWhoClicked().equals(this.player))
			return;

		Account account;
		if ((account = BedWars.getAccounts().getAccountByPlayer(this.player)) == null) {
			this.player.closeInventory();
			return;
		}

		ItemStack item = evt.getCurrentItem();

		// This unbraced if governs the whole paging and selection chain below, so clicks outside
		// the menu or on empty slots do nothing.
		if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && item != null
				&& item.getType() != Material.AIR)
			if (evt.getSlot() == this.previousPage) {
				this.openPrevious();
			} else if (evt.getSlot() == this.nextPage) {
				this.openNext();
			} else {
				Kit kit;
				// Locked kits fail isOwnedBy, so clicking them changes nothing.
				if ((kit = Kit.findByIcon(this.team, item)) != null && kit.isOwnedBy(account)) {
					// clicking the kit already in use resets it to the default one
					if (this.team) {
						// Reselecting the kit already in use returns early, so no select message
						// is sent on a reset.
						if (kit.equals(account.getTeamKit())) {
							account.setTeamKit(Kit.getByName(true, "Default"));
							new KitSelectMenu(account, true);
							return;
						}
						account.setTeamKit(kit);
						new KitSelectMenu(account, true);

					} else {
						if (kit.equals(account.getSoloKit())) {
							account.setSoloKit(Kit.getByName(false, "Default"));
							new KitSelectMenu(account, false);
							return;
						}
						account.setSoloKit(kit);
						new KitSelectMenu(account, false);
					}

					// This runs only after a new kit was chosen, once the fresh menu has already
					// been built.
					player.sendMessage(Language.kits$select.replace("{kit}", kit.getName()));
				}
			}

	}

	public KitSelectMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.kits$menuteam : Language.kits$menusolo, 6);

		this.team = team;
		this.previousPage = 18;
		this.nextPage = 26;
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);

		List<ItemStack> owned = new ArrayList<>(Kit.getAll(team).size()),

				locked = new ArrayList<>(owned.size());

		// locked kits are listed after the owned ones; the kit in use glows
		for (Kit kit : Kit.getAll(team)) {
			if (!kit.isOwnedBy(account)) {
				locked.add(kit.getIconCannot());
			} else if (kit.equals(!team ? account.getSoloKit() : account.getTeamKit())) {
				// A clone is passed, so glow acts on a copy rather than on the kit's own icon.
				owned.add(NMS.glow(kit.getIconCan().clone()));
			} else {
				owned.add(kit.getIconCan());
			}
		}

		owned.addAll(locked);
		locked.clear();

		// Registration happens before open, so the first click is already handled.
		Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
		this.setItems(owned);
		owned.clear();

		this.open();
	}

	private void delete() {
		HandlerList.unregisterAll(this);
	}

	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if (evt.getPlayer().equals(this.player))
			this.delete();
	}

	/**
	 * At MONITOR the cancelled flag is final, and a kick that another handler cancelled leaves the
	 * menu registered.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled())
			return;
		if (evt.getPlayer().equals(this.player))
			this.delete();
	}

	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		// Only the close of this menu's own current inventory unregisters it.
		if (evt.getPlayer().equals(this.player) && evt.getInventory().equals(this.getCurrentInventory()))
			this.delete();
	}

}
