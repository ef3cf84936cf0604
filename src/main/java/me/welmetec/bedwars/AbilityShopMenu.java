/*
 * Paged shop of solo or team abilities for one player that both selects owned abilities and starts
 * purchases of locked ones. The constructor maps each displayed icon to its ability, registers the
 * listener and opens the menu. A click on an unlocked icon selects it, or resets to "Default" if
 * it is already in use, and rebuilds the menu. A click on a locked one that the account can use
 * opens a purchase screen from AbilityPurchase. Slot 49 goes back to the loadout shop. On quit,
 * kick or close, delete empties the map and unregisters the listener.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.PagedPlayerMenu;
import me.welmetec.cash.Cash;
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

public final class AbilityShopMenu extends PagedPlayerMenu implements Listener {

	/**
	 * Keyed by the exact stack placed in the menu, glowing clone included, so the clicked item is
	 * found by ItemStack equality; abilities with equal icons would share one key and the last one
	 * put wins.
	 */
	private Map<ItemStack, Ability> map;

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
				Ability ability;
				if ((ability = this.map.get(item)) != null) {
					if (ability.isUnlockedBy(account)) {
						// clicking the ability already in use resets it to the default one
						if (!ability.isTeam()) {
							if (ability.equals(account.getSoloAbility())) {
								account.setSoloAbility(Ability.findByName(false, "Default"));
								new AbilityShopMenu(account, false);
								return;
							}
							account.setSoloAbility(ability);
							new AbilityShopMenu(account, false);

						} else {
							if (ability.equals(account.getTeamAbility())) {
								account.setTeamAbility(Ability.findByName(true, "Default"));
								new AbilityShopMenu(account, true);
								return;
							}
							account.setTeamAbility(ability);
							new AbilityShopMenu(account, true);
						}
						this.player.sendMessage(Language.abilities$select.replace("{ability}", ability.getName()));
						// Stops an owned ability from falling through to the purchase branch
						// below.
						return;
					}
					if (ability.canBeUsedBy(account)) {
						// With the tcash flag off the confirm screen opens with no funds check
						// here.
						if (!BedWars.tcash) {
							AbilityPurchase.openAbilityConfirm(account, ability);
							return;
						}
						// && binds tighter than ||: e.g. 500 coins against a price of 800 with no
						// cash cost opens nothing, while a cash cost of 10 with 12 cash opens the
						// shop.
						if (account.getCoins() >= ability.getPrice() || ability.getCash() > 0 && Cash.getCash(this.player) >= ability.getCash())
							AbilityPurchase.openAbilityShop(account, ability);
					}
				}
			}

	}

	public AbilityShopMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.abilitiesshop$team : Language.abilitiesshop$solo, 6);
		this.previousPage = 18;
		this.nextPage = 26;
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		// Places the shared back item in slot 49, taking that slot away from the paged icons.
		this.removeSlotsWith(ItemUtil.deserialize(me.welmetec.commons.bukkit.Language.options$back_item), 49);

		List<ItemStack> items = new ArrayList<>(Ability.listAbilities(team).size());

		this.map = new HashMap<>(items.size());

		for (Ability ability : Ability.listAbilities(team)) {
			// Owned abilities show the normal icon and locked ones the buy icon.
			ItemStack item = (ability.isUnlockedBy(account)) ? ability.getIcon() : ability.getIconBuy();

			if (ability.equals(!team ? account.getSoloAbility() : account.getTeamAbility()))
				item = NMS.glow(item.clone());

			items.add(item);
			// The glowing clone is stored, which is what the click lookup later receives.
			this.map.put(item, ability);
		}

		Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
		this.setItems(items);

		this.open();
	}

	private void delete() {
		// Releases the icon references before the listener is removed.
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
