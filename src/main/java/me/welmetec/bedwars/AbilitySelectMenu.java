/*
 * Shows one player a paged inventory of solo or team abilities and lets them pick the one their
 * account uses. The constructor lays out the icons, registers the menu as an event listener and
 * then opens it. From then on the click handler finds the clicked ability, updates the account and
 * builds a new menu so the highlight follows the choice. The listener stays registered until the
 * player quits, is kicked, or closes the menu's current inventory, and then delete unregisters it.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Account;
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

public final class AbilitySelectMenu extends PagedPlayerMenu implements Listener {

	/**
	 * Chooses both which abilities are listed and which account slot (team or solo) a click
	 * changes.
	 */
	private boolean team;

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Each registered listener receives clicks from every inventory on the server, so only
		// clicks on this menu's current page are handled.
		if (!evt.getInventory().equals(this.getCurrentInventory()))
			return;

		// The click is cancelled before the clicker is checked, so no icon can be moved out of the
		// menu by anyone viewing it.
		evt.setCancelled(true);

		if (!(evt.getWhoClicked() instanceof Player) || !evt.getWhoClicked().equals(this.player))
			return;

		Account account;
		// With no account there is nowhere to store the choice, so the menu is closed instead.
		if ((account = BedWars.getAccounts().getAccountByPlayer(this.player)) == null) {
			this.player.closeInventory();
			return;
		}

		ItemStack item = evt.getCurrentItem();

		// Clicks in the player's own inventory section or on empty slots fall through and do
		// nothing.
		if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && item != null
				&& item.getType() != Material.AIR)
			if (evt.getSlot() == this.previousPage) {
				this.openPrevious();
			} else if (evt.getSlot() == this.nextPage) {
				this.openNext();
			} else {
				Ability ability;
				// Locked abilities are ignored even when their icon is matched.
				if ((ability = Ability.findByIcon(this.team, item)) != null && ability.isUnlockedBy(account)) {
					// clicking the ability already in use resets it to the default one
					if (this.team) {
						if (ability.equals(account.getTeamAbility())) {
							// The reset returns before the selection message is sent, so resetting
							// is silent, and the new menu moves the glow onto the default ability.
							account.setTeamAbility(Ability.findByName(true, "Default"));
							new AbilitySelectMenu(account, true);
							return;
						}
						account.setTeamAbility(ability);
						new AbilitySelectMenu(account, true);

					} else {
						if (ability.equals(account.getSoloAbility())) {
							account.setSoloAbility(Ability.findByName(false, "Default"));
							new AbilitySelectMenu(account, false);
							return;
						}
						account.setSoloAbility(ability);
						new AbilitySelectMenu(account, false);
					}

					// Reached only after a new ability is set, never after a reset.
					player.sendMessage(Language.abilities$select.replace("{ability}", ability.getName()));
				}
			}

	}

	public AbilitySelectMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.abilities$menuteam : Language.abilities$menusolo, 6);

		this.team = team;
		// In 9-wide rows, slot 18 sits just left of item slot 19 and slot 26 just right of 25, so
		// the arrows frame the middle row.
		this.previousPage = 18;
		this.nextPage = 26;
		// Three rows of seven, 10 to 16, 19 to 25 and 28 to 34, give 21 icons per page.
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);

		List<ItemStack> unlocked = new ArrayList<>(Ability.listAbilities(team).size()),

				locked = new ArrayList<>(unlocked.size());

		// locked abilities are listed after the unlocked ones
		for (Ability ability : Ability.listAbilities(team)) {
			if (!ability.isUnlockedBy(account)) {
				locked.add(ability.getIconCannot()); continue;

			} else if (ability.equals(!team ? account.getSoloAbility() : account.getTeamAbility())) {
				// The glow is applied to a clone so the ability's shared icon stays plain.
				unlocked.add(NMS.glow(ability.getIconCan().clone()));

			} else {
				unlocked.add(ability.getIconCan());
			}
		}

		// Example: A unlocked, B locked, C unlocked gives the order A, C, B.
		unlocked.addAll(locked);
		locked.clear();

		// Registration comes before open so clicks on the first page are already caught.
		Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
		this.setItems(unlocked);
		unlocked.clear();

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
	 * Running at MONITOR and skipping cancelled kicks means the listener is dropped only when the
	 * kick really happens.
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
		if (evt.getPlayer().equals(this.player) && evt.getInventory().equals(this.getCurrentInventory()))
			this.delete();
	}

}
