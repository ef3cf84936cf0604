/*
 * Builds Bukkit chest inventories for the shop, boosters and tracker screens and opens them for a
 * player. The shop looks up the player's account and counts owned items in each category through
 * the small ownership helpers at the end. The counts fill the {current}, {max}, {color} and
 * {percentage} placeholders in language strings, which ItemUtil turns into menu icons.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.bedwars.commons.player.Kit;
import me.welmetec.commons.bukkit.groups.Group;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class ShopMenus {
	
	public static void openShop(Player player) {
		Account account = BedWars.getAccounts().getAccountByPlayer(player);
		// Without an account there is nothing to count, so the player is kicked and asked to
		// rejoin instead of seeing an empty menu.
		if (account == null) {
			player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		
		// 54 slots is six rows of nine; the fixed slot numbers below place icons within that grid.
		Inventory inv = Bukkit.createInventory(null, 54, Language.shop$menu);
		
		// Kit.getAll is called once for the count and again for the total; false selects the list
		// shown on the solo icon and true the team icon.
		int owned = (int) Kit.getAll(false).stream()
				.filter(kit -> ownsSoloKit(account, kit))
				.count();
		int total = Kit.getAll(false).size();
		// The result is truncated by the int cast: 3 owned of 8 gives 37.5, shown as 37. An empty
		// list gives 0.0/0, which is NaN, and NaN casts to 0.
		int percent = (int)((owned * 100.0) / total);
		// The colour code is &c when none are owned, &7 when some are and &a when all are. An
		// empty list gives 0 < 0, false, so it shows &a.
		inv.setItem(12, ItemUtil.parseItem(Language.shop$item$kitsolo
				.replace("{current}", owned+"")
				.replace("{max}", total+"")
				.replace("{color}", owned < total ? (owned == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", percent+"")));
		
		owned = (int) Kit.getAll(true).stream()
				.filter(kit -> ownsTeamKit(account, kit))
				.count();
		total = Kit.getAll(true).size();
		percent = (int)((owned * 100.0) / total);
		inv.setItem(14, ItemUtil.parseItem(Language.shop$item$kitteam
				.replace("{current}", owned+"")
				.replace("{max}", total+"")
				.replace("{color}", owned < total ? (owned == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", percent+"")));
		
		owned = (int) Ability.listAbilities(false).stream()
				.filter(a -> ownsSoloAbility(account, a))
				.count();
		total = Ability.listAbilities(false).size();
		percent = (int)((owned * 100.0) / total);
		inv.setItem(21, ItemUtil.parseItem(Language.shop$item$abilitiessolo
				.replace("{current}", owned+"")
				.replace("{max}", total+"")
				.replace("{color}", owned < total ? (owned == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", percent+"")));
		
		owned = (int) Ability.listAbilities(true).stream()
				.filter(a -> ownsTeamAbility(account, a))
				.count();
		total = Ability.listAbilities(true).size();
		percent = (int)((owned * 100.0) / total);
		inv.setItem(23, ItemUtil.parseItem(Language.shop$item$abilitiesteam
				.replace("{current}", owned+"")
				.replace("{max}", total+"")
				.replace("{color}", owned < total ? (owned == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", percent+"")));
		
		// This icon and the win icon at slot 42 get fixed dashes, red colour and 100 instead of
		// counts.
		inv.setItem(38, ItemUtil.parseItem(Language.shop$item$animations
				.replace("{current}", "-")
				.replace("{max}", "-")
				.replace("{color}", "&c")
				.replace("{percentage}", "100")));
		
		owned = (int) Cage.getAllCages().stream()
				.filter(c -> ownsCage(account, c))
				.count();
		total = Cage.getAllCages().size();
		percent = (int)((owned * 100.0) / total);
		inv.setItem(39, ItemUtil.parseItem(Language.shop$item$cages
				.replace("{current}", owned+"")
				.replace("{max}", total+"")
				.replace("{color}", owned < total ? (owned == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", percent+"")));
		
		// This language string is used as-is, so it must carry no placeholders.
		inv.setItem(41, ItemUtil.parseItem(Language.shop$item$booster));
		
		inv.setItem(42, ItemUtil.parseItem(Language.shop$item$win
				.replace("{current}", "-")
				.replace("{max}", "-")
				.replace("{color}", "&c")
				.replace("{percentage}", "100")));
		
		player.openInventory(inv);
	}
	
	/**
	 * Uses the commons Language strings, not the BedWars ones. The info icon reads the booster
	 * from the player's group only.
	 */
	public static void openBoosters(Player player) {
		Inventory inv = Bukkit.createInventory(null, 54, me.welmetec.commons.bukkit.Language.boosters$menu);
		inv.setItem(22, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.boosters$item$zerobooster));
		inv.setItem(48, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.options$back_item));
		inv.setItem(49, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.boosters$item$shop));
		
		Group group = Group.getGroup(player);
		double totalBooster = group.getBooster();
		inv.setItem(50, ItemUtil.parseItem(me.welmetec.commons.bukkit.Language.boosters$item$info
				.replace("{group}", group.getBooster()+"")
				.replace("{groupname}", group.getColoredName())
				.replace("{total}", totalBooster+"")
				.replace("{multiply}", (int)(totalBooster * 10.0)+"")
		));
		player.openInventory(inv);
	}
	
	/**
	 * Uses the same account check and kick as openShop, then creates a CageMenu for the account
	 * without keeping a reference to it.
	 */
	public static void openProfile(Player player) {
		Account account = BedWars.getAccounts().getAccountByPlayer(player);
		if (account == null) {
			player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		
		new CageMenu(account);
	}
	
	/**
	 * Takes the player from the account object instead of a Player, and shows a 27-slot, three-row
	 * menu with a single centre icon.
	 */
	public static void openTracker(BedwarsAccount bw) {
		Player player = bw.getPlayer();
		Inventory inv = Bukkit.createInventory(null, 27, Language.tracker$menu);
		inv.setItem(13, ItemUtil.parseItem(Language.tracker$item$update));
		player.openInventory(inv);
	}
	
	/**
	 * The solo and team helpers for kits and abilities run the same check; which list an item came
	 * from already decides the category.
	 */
	private static boolean ownsSoloKit(Account account, Kit kit) {
		return kit.isOwnedBy(account);
	}
	
	private static boolean ownsTeamKit(Account account, Kit kit) {
		return kit.isOwnedBy(account);
		
	}
	
	private static boolean ownsSoloAbility(Account account, Ability ability) {
		return ability.isUnlockedBy(account);
		
	}
	
	private static boolean ownsTeamAbility(Account account, Ability ability) {
		return ability.isUnlockedBy(account);
		
	}

	private static boolean ownsCage(Account account, Cage c) {
		return c.isAvailableTo(account);
	}
}
