/*
 * Runs one diamond or emerald resource generator in an arena and also holds static helpers for
 * players. A generator is built with its type and a serialized location; enable() places a
 * floating block and a three-line hologram above it. Each update() call shows the seconds left,
 * counts them down and drops one resource item when the count reaches zero; levelUp() switches to
 * the next level's interval, and reset() returns to level 1 and removes the display. The static
 * helpers fill player placeholders in text, find a looked-at player, repair gear, copy resources
 * to a killer, prepare a player's inventory and game mode for lobby, arena, spectator or setup
 * use, and sync who can see whom.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.collectibles.Collectibles;
import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.holograms.Hologram;
import me.welmetec.commons.bukkit.holograms.HologramLibrary;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class ArenaGenerator {

	/**
	 * Generator level, starting at 1; it selects the GeneratorLevel whose interval refills the
	 * countdown.
	 */
	private int level;
	/**
	 * Countdown shown on the hologram's first line; update() drops an item when it is 0 and
	 * refills it from the current level.
	 */
	private int remainingSeconds;
	/**
	 * Location text kept until the first enable() deserializes it into the floating item's
	 * position.
	 */
	private String serializedLocation;

	private GeneratorType type;

	/**
	 * Created on the first enable() and kept through reset(), which only disables it, so later
	 * enables reuse the same object.
	 */
	private FloatingItem floatingItem;
	/**
	 * Set by enable() and cleared by reset(); levelUp() and update() write to it, so they need
	 * enable() to have run first.
	 */
	private Hologram hologram;

	public ArenaGenerator(GeneratorType type, String serialized) {
		this.level = 1;
		// Only DIAMOND takes the diamond interval; every other type takes the emerald interval.
		this.remainingSeconds = type == GeneratorType.DIAMOND ? GeneratorLevel.fromLevel(level).getDiamonds() : GeneratorLevel.fromLevel(level).getEmeralds();
		
		this.type = type;
		this.serializedLocation = serialized;
	}

	public final void levelUp() {
		this.level++;
		this.remainingSeconds = this.type == GeneratorType.DIAMOND ? GeneratorLevel.fromLevel(level).getDiamonds() : GeneratorLevel.fromLevel(level).getEmeralds();
		this.hologram.updateLine(3, "§7Nível " + StringUtil.repeat("I", this.level));
		this.update();
	}

	public final void update() {
		// The count is shown before it changes: with a countdown of 3, successive calls show 3, 2,
		// 1 and 0, and the call that shows 0 also drops the item and refills the countdown.
		this.hologram.updateLine(1, "§7Gera em §c" + this.remainingSeconds + " §7segundos");
		if (this.remainingSeconds == 0) {
			this.remainingSeconds = this.type == GeneratorType.DIAMOND ? GeneratorLevel.fromLevel(level).getDiamonds() : GeneratorLevel.fromLevel(level).getEmeralds();
			// The item material is the type's enum name, so each GeneratorType constant used here
			// must match a Material name, or Material.valueOf throws IllegalArgumentException.
			Item droppedItem = this.floatingItem.getLocation().getWorld().dropItem(this.floatingItem.getLocation(), new ItemStack(Material.valueOf(this.type.name())));
			droppedItem.setPickupDelay(0);
			// A zero starting velocity keeps the drop from being flung away from the generator,
			// and a pickup delay of 0 lets it be collected at once.
			droppedItem.setVelocity(new Vector());
			// Returning here skips the decrement, so the refilled interval is shown in full on the
			// next call.
			return;
		}
		this.remainingSeconds--;
	}

	public final void enable() {
		if (this.floatingItem == null) {
			// The floating item sits 2.4 blocks above the stored location; it is built only when
			// absent, so an enable() after reset() reuses it.
			this.floatingItem = new FloatingItem(ItemUtil.deserializeLocation(this.serializedLocation).clone().add(0.0, 2.4, 0.0));
		}
		
		// The hologram sits 0.6 above the floating item; its countdown line starts at 0 and the
		// update() call below overwrites it with the real count.
		this.hologram = HologramLibrary.createHologram(this.floatingItem.getLocation().clone().add(0.0, 0.6, 0.0), "§7Gera em §c" + 0 +  " §7segundos", this.type.getColoredName(), "§7Nível I");
		// The displayed block is the type name plus _BLOCK, so DIAMOND gives DIAMOND_BLOCK.
		this.floatingItem.display(new ItemStack(Material.valueOf(this.type.name() + "_BLOCK")), true);
		this.update();
	}

	public final void reset() {
		this.level = 1;
		this.remainingSeconds = this.type == GeneratorType.DIAMOND ? GeneratorLevel.fromLevel(level).getDiamonds() : GeneratorLevel.fromLevel(level).getEmeralds();
		// The level and the countdown return to level 1, and enable() must run again before the
		// next update() or levelUp().
		this.floatingItem.disable();
		// The hologram is deleted and built anew by enable(), unlike the floating item, which is
		// only disabled.
		this.hologram.delete();
		this.hologram = null;
	}

	public final GeneratorType getType() {
		return type;
	}

	

	public static int getOnlinePlayerCount()
	  {
	  	return Bukkit.getOnlinePlayers().size();
	  }

	  /**
	   * Takes a plain name rather than a Player, so the display and colored tokens both get the
	   * same fixed prefix before the name instead of a team or display-name color.
	   */
	  public static String replaceNamePlaceholders(String name, String toReplace)
	  {
	  	return toReplace.replace("{player}", name).replace("{playerdisplay}", "§7" + name).replace("{coloredName}", "§7" + name);
	  }

	  /**
	   * Replaces the second player's tokens first, then passes the result to
	   * replacePlayerPlaceholders for the first player's; the two sets don't clash, since {player}
	   * does not occur inside {player2}.
	   */
	  public static String replaceTwoPlayerPlaceholders(Player player, Player player2, String toReplace)
	  {
	  	return replacePlayerPlaceholders(player, toReplace.replace("{player2}", player2.getName()).replace("{playerdisplay2}", player2.getDisplayName()).replace("{coloredName2}", getColoredPlayerName(player2)));
	  }

	  public static String replacePlayerPlaceholders(Player player, String toReplace)
	  {
	  return toReplace.replace("{player}", player.getName()).replace("{playerdisplay}", player.getDisplayName()).replace("{coloredName}", getColoredPlayerName(player));
	  }

	  /**
	   * Finds the block the player looks at within 2 blocks, then scans only the entities in that
	   * block's chunk and returns the first other player closer than 2.0 blocks to it, or null if
	   * there is none.
	   */
	  public static Player getTargetPlayer(Player player)
	  {
	  	Player target = null;
	  	// With a null transparency set only air is looked through, so the look stops at the first
	  	// solid block or at the 2-block limit.
	  	Block targetBlock = player.getTargetBlock(null, 2);
	  	for (Entity nearby : targetBlock.getChunk().getEntities())
	  	{
	  		if (((nearby instanceof Player)) && (nearby != player))
	  		{
	  			if (nearby.getLocation().distance(targetBlock.getLocation()) < 2.0D)
	  			{
	  				target = (Player)nearby;
	  				break;
	  			}
	  		}
	  	}
	  	return target;
	  }

	  public static String getColoredPlayerName(Player player)
	  {
	  	Account account = BedWars.getAccounts().getAccountByPlayer(player);
	  	Arena arena;
	  	ArenaTeam team;
	  	// The team prefix is used only on a multi-arena server, for a player in an arena that has
	  	// left WAITING and who has a team. Otherwise (also once the account is unloaded at quit) the
	  	// display name is formatted.
	  	if ((BedWars.getServerType() == ServerType.MULTIARENA) && account != null && ((arena = ((BedwarsAccount)account).getArena()) != null) && (
	  		arena.getState() != ArenaState.WAITING) && ((team = arena.getTeamOf(player)) != null)) {
	  		return StringUtil.getTeamColor(team.getName()) + player.getName();
	  	}
	  	return StringUtil.getColorPrefix(player.getDisplayName()) + player.getName();
	  }

	  /**
	   * Sets durability back to 0, meaning undamaged, on each worn armor piece and on inventory
	   * tools whose material name contains _SWORD, _PICKAXE, _AXE, SHEARS or BOW; the inventory is
	   * resent only if something changed.
	   */
	  public static void repairTools(Player player)
	  {
	  	boolean update = false;
	  	for (ItemStack item : player.getInventory().getArmorContents()) {
	  		if ((item != null) && (item.getDurability() != 0))
	  		{
	  			item.setDurability((short)0);
	  			update = true;
	  		}
	  	}
	  	for (ItemStack item : player.getInventory().getContents()) {
	  		// Matching is by substring of the material name, so for example DIAMOND_AXE and
	  		// IRON_PICKAXE both match, while armor carried in the main inventory does not.
	  		if ((item != null) && ((item.getType().name().contains("_SWORD")) || (item.getType().name().contains("_PICKAXE")) || (item.getType().name().contains("_AXE")) || (item.getType().name().contains("SHEARS")) || (item.getType().name().contains("BOW"))) && (item.getDurability() != 0))
	  		{
	  			item.setDurability((short)0);
	  			update = true;
	  		}
	  	}
	  	if (update) {
	  		player.updateInventory();
	  	}
	  }

	  /**
	   * Adds each diamond, emerald, gold ingot and iron ingot stack in the player's inventory to
	   * the killer's; this method does not clear the victim's slots.
	   */
	  public static void transferResources(Player player, Player killer)
	  {
	  	for (ItemStack item : player.getInventory().getContents())
	  	{
	  		if ((item != null) && ((item.getType() == Material.DIAMOND) || (item.getType() == Material.EMERALD) || (item.getType() == Material.GOLD_INGOT) || (item.getType() == Material.IRON_INGOT))) {
	  			killer.getInventory().addItem(item);
	  		}
	  	}
	  }

	  /**
	   * Resets a player and then equips them for the mode named by option: any option starting
	   * with -lobby, or exactly -arenaw, -arenag, -arenarespawn, -arenaspec, -setup or
	   * -setupspawn; any other option gets only the reset. A player with no loaded account is
	   * kicked and nothing else is changed.
	   */
	  public static void setupPlayer(Player player, String option)
	  {
	  	Account account = BedWars.getAccounts().getAccountByPlayer(player);
	  	if (account == null)
	  	{
	  		player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
	  		return;
	  	}
	  	player.setMaxHealth(20.0D);
	  	player.setHealth(20.0D);
	  	player.setFoodLevel(20);
	  	player.setExhaustion(0.0F);
	  	player.setExp(0.0F);
	  	player.setLevel(0);
	  	player.setFireTicks(0);
	  	player.setFallDistance(0.0F);
	  	player.closeInventory();
	  	// Only arena spectators stop colliding with entities; every other option keeps collisions
	  	// on.
	  	player.spigot().setCollidesWithEntities(!option.equals("-arenaspec"));
	  	for (PotionEffect pe : player.getActivePotionEffects()) {
	  		player.removePotionEffect(pe.getType());
	  	}
	  	player.getInventory().clear();
	  	// A new array of four null pieces empties every armor slot.
	  	player.getInventory().setArmorContents(new ItemStack[4]);
	  	int slot;
	  	if (option.startsWith("-lobby"))
	  	{
	  		// Configured slots are 1-based and only hotbar slots are accepted: a setting of 5 goes
	  		// to index 4, while 0 or 10 gives -1 or 9 and that item is skipped; the same check
	  		// guards every configured slot below.
	  		if (((slot = Language.account$lobby$slot$servers - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("COMPASS : 1 : display=" + Language.account$lobby$item$servers));
	  		}
	  		if (((slot = Language.account$lobby$slot$profile - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.applySkullOwner(player, ItemUtil.deserializeItem("SKULL_ITEM:3 : 1 : display=" + Language.account$lobby$item$profile)));
	  		}
	  		if (((slot = Language.account$lobby$slot$store - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("EMERALD : 1 : display=" + Language.account$lobby$item$store));
	  		}
	  		if (((slot = Language.account$lobby$slot$cosmetics - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("RAW_FISH:3 : 1 : display=" + Language.account$lobby$item$cosmetics));
	  		}
	  		if (((slot = Language.account$lobby$slot$players - 1) < 9) && (slot >= 0)) {
	  			// The dye data value and label follow whether the account currently sees other
	  			// players; updateVisibility() at the end of this branch writes the same item
	  			// again.
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
	  		}
	  		if (((slot = Language.account$lobby$slot$lobbies - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("NETHER_STAR : 1 : display=" + Language.account$lobby$item$lobbies));
	  		}
	  		player.getInventory().setHeldItemSlot(4);
	  		player.setGameMode(GameMode.ADVENTURE);
	  		player.setAllowFlight(player.hasPermission("talonbedwars.lobby.fly"));
	  		if (BedWars.getServerType() == ServerType.MULTIARENA) {
	  			// Only a multi-arena server teleports the player to the lobby; on other server
	  			// types the player stays where they are.
	  			player.teleport(ArenaController.getLobby());
	  		}
	  		if (option.equals("-lobbyf"))
	  		{
	  			final Group group = Group.getGroup(player);
	  			// The group is read now but applied 3 ticks later on the main thread; this branch
	  			// does not start Collectibles.
	  			Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> applyGroup(group, player), 3L);
	  		}
	  		else if (BedWars.tcollectibles)
	  		{
	  			Collectibles.start(player);
	  		}
	  		// Runs for every lobby option, after the lobby items are in place.
	  		updateVisibility(account);
	  	}
	  	else if (option.equals("-arenaw"))
	  	{
	  		if (BedWars.tcollectibles) {
	  			// Cancels the player's Collectibles task when that integration is enabled.
	  			Collectibles.cancelTask(player);
	  		}
	  		player.setGameMode(GameMode.ADVENTURE);
	  		player.setAllowFlight(false);
	  		player.getEnderChest().clear();
	  		if (((slot = Language.arena$player$slot$kits - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("NETHER_STAR : 1 : display=" + Language.arena$player$item$kits));
	  		}
	  		if (((slot = Language.arena$player$slot$abilities - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("EXP_BOTTLE : 1 : display=" + Language.arena$player$item$abilities));
	  		}
	  		if (((slot = Language.arena$player$slot$leave - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("BED : 1 : display=" + Language.arena$player$item$leave));
	  		}
	  	}
	  	else if (option.equals("-arenag"))
	  	{
	  		player.setGameMode(GameMode.SURVIVAL);
	  		player.setAllowFlight(false);
	  	}
	  	else if (option.equals("-arenarespawn"))
	  	{
	  		player.setGameMode(GameMode.ADVENTURE);
	  		player.setAllowFlight(true);
	  		player.setFlying(true);
	  		// A duration of Integer.MAX_VALUE ticks with amplifier 255 keeps the player invisible
	  		// and slowed until effects are cleared, as the next setupPlayer call does at its
	  		// start.
	  		player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 255));
	  		player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 255));
	  	}
	  	else if (option.equals("-arenaspec"))
	  	{
	  		player.setGameMode(GameMode.ADVENTURE);
	  		player.setAllowFlight(true);
	  		player.setFlying(true);
	  		player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 255));
	  		if (((slot = Language.arena$player$slot$play - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("PAPER : 1 : display=" + Language.arena$player$item$play));
	  		}
	  		if (((slot = Language.arena$player$slot$leavespec - 1) < 9) && (slot >= 0)) {
	  			player.getInventory().setItem(slot, ItemUtil.deserializeItem("BED : 1 : display=" + Language.arena$player$item$leave));
	  		}
	  	}
	  	else if (option.equals("-setup"))
	  	{
	  		// Both setup modes use fixed hotbar slots rather than configured ones, with confirm or
	  		// add in slot 7 and cancel in slot 8.
	  		player.setGameMode(GameMode.CREATIVE);
	  		player.getInventory().setHeldItemSlot(0);
	  		player.getInventory().setItem(0, ItemUtil.deserializeItem("BLAZE_ROD : 1 : display=&aBorda &8(Clique direito/esquerdo)"));
	  		player.getInventory().setItem(7, ItemUtil.deserializeItem("STAINED_CLAY:5 : 1 : display=&aConfirmar &8(Clique direito)"));
	  		player.getInventory().setItem(8, ItemUtil.deserializeItem("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
	  	}
	  	else if (option.equals("-setupspawn"))
	  	{
	  		player.setGameMode(GameMode.CREATIVE);
	  		player.getInventory().setHeldItemSlot(0);
	  		player.getInventory().setItem(0, ItemUtil.deserializeItem("BEACON : 1 : display=&aSpawn &8(Clique direito)"));
	  		player.getInventory().setItem(1, ItemUtil.deserializeItem("BED : 1 : display=&aCama &8(Clique direito)"));
	  		player.getInventory().setItem(2, ItemUtil.deserializeItem("IRON_INGOT : 1 : display=&aGerador &8(Clique direito)"));
	  		player.getInventory().setItem(7, ItemUtil.deserializeItem("STAINED_CLAY:5 : 1 : display=&aAdicionar &8(Clique direito)"));
	  		player.getInventory().setItem(8, ItemUtil.deserializeItem("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
	  	}
	  	// Sends the rebuilt inventory to the client once, after whichever branch ran.
	  	player.updateInventory();
	  }

	  /**
	   * Refreshes the visibility toggle item and then, for each online player, sets visibility in
	   * both directions. Players in different worlds hide each other; in the same world the player
	   * shows or hides the other by their own setting, and the other shows or hides the player by
	   * the other's setting, while an other player with no account is kicked instead.
	   */
	  public static void updateVisibility(Account account)
	  {
	  	Player player = account.getPlayer();
	  	int slot;
	  	if (((slot = Language.account$lobby$slot$players - 1) < 9) && (slot >= 0)) {
	  		player.getInventory().setItem(slot, ItemUtil.deserializeItem("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
	  	}
	  	for (Player other : Bukkit.getOnlinePlayers()) {
	  		// A world mismatch falls through to the final hidePlayer, so both directions end
	  		// hidden.
	  		if (!other.getWorld().equals(player.getWorld()))
	  		{
	  			player.hidePlayer(other);
	  		}
	  		else
	  		{
	  			if (other.equals(player)) {
	  				continue;
	  			}
	  			if (account.canSeePlayers()) {
	  				player.showPlayer(other);
	  			} else {
	  				player.hidePlayer(other);
	  			}
	  			Account otherAccount;
	  			if ((otherAccount = BedWars.getAccounts().getAccountByPlayer(other)) == null)
	  			{
	  				other.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
	  				continue;
	  			}
	  			if (otherAccount.canSeePlayers())
	  			{
	  				other.showPlayer(player);
	  				// continue skips the hidePlayer below; reaching it in the same world means the
	  				// other player's setting hides everyone.
	  				continue;
	  			}
	  		}
	  		other.hidePlayer(player);
	  	}
	  }

	  /**
	   * Applies the group and, if it broadcasts, sends the lobby broadcast with this player's
	   * placeholders to each online player who has an account and is not in an arena.
	   */
	  static void applyGroup(Group group, Player player)
	  {
	  	group.apply(player);
	  	if (group.canBrodcast())
	  	{
	  		for (Player online : Bukkit.getOnlinePlayers())
	  		{
	  			Account otherAccount;
	  			if (((otherAccount = BedWars.getAccounts().getAccountByPlayer(online)) != null) && (!otherAccount.isInArena())) {
	  				online.sendMessage(replacePlayerPlaceholders(player, Language.account$lobby$broadcast));
	  			}
	  		}
	  	}
	  }

	/**
	 * Leaves type null and level 0; enable(), update(), levelUp() and reset() dereference type,
	 * the floating item or the hologram, so they need the two-argument constructor.
	 */
	public ArenaGenerator() {
	}

}
