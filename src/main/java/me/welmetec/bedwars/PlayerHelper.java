/*
 * Static helpers for Bukkit players: filling name tokens in message text, picking a colored name
 * from arena and team state, finding a player near the block being looked at, restoring
 * durability, handing resources to a killer, and rebuilding a player's state and hotbar for a mode
 * given as an option string. Most helpers look up the player's Account through
 * BedWars.getAccounts() and kick the player when none exists. resetPlayerState first wipes health,
 * effects and inventory, then one branch sets game mode, flight and hotbar items whose slots come
 * from 1-based Language settings. Visibility is settled per pair of players, both directions at
 * once.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.collectibles.Collectibles;
import me.welmetec.commons.bukkit.groups.Group;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class PlayerHelper
{

	public static int countOnlinePlayers()
	{
		return Bukkit.getOnlinePlayers().size();
	}

	/**
	 * Only the plain name is used: {player} becomes it as is, while {playerdisplay} and
	 * {coloredName} both become it prefixed with the gray color code, so "Steve" turns
	 * "{coloredName} joined" into "§7Steve joined".
	 */
	public static String replaceNameTokens(String name, String toReplace)
	{
		return toReplace.replace("{player}", name).replace("{playerdisplay}", "§7" + name).replace("{coloredName}",
				"§7" + name);
	}

	/**
	 * The second player's tokens are replaced here first, then the first player's tokens are left
	 * to ArenaGenerator.replacePlayerPlaceholders.
	 */
	public static String replaceTwoPlayerTokens(Player player, Player player2, String toReplace)
	{
		return ArenaGenerator.replacePlayerPlaceholders(player,toReplace.replace("{player2}", player2.getName()).replace("{playerdisplay2}", player2.getDisplayName())
				   .replace("{coloredName2}", ArenaGenerator.getColoredPlayerName(player2)));
	}

	public static String replacePlayerTokens(Player player, String toReplace)
	{
		return toReplace.replace("{player}", player.getName()).replace("{playerdisplay}", player.getDisplayName()).replace("{coloredName}", ArenaGenerator.getColoredPlayerName(player));
	}

	/**
	 * The block in sight is found within 2 blocks, and only entities in that block's chunk are
	 * scanned; the first other player closer than 2 blocks to that block is returned, or null when
	 * none qualifies.
	 */
	public static Player getTargetPlayer(Player player)
	{
		Player target = null;
		Block block = player.getTargetBlock(null, 2);

		for(Entity e : block.getChunk().getEntities())
		{
			if(e instanceof Player && e != player)
			{
				if(e.getLocation().distance(block.getLocation()) < 2)
				{
					target = (Player) e;
					break;
				}
			}
		}

		return target;
	}

	/**
	 * Team color is used only on a multi-arena server once the player's arena has left WAITING and
	 * the player belongs to a team; every other case takes the color prefix of the display name.
	 */
	public static String getColoredName(Player player)
	{
		Account account = BedWars.getAccounts().getAccountByPlayer(player);
		if(BedWars.getServerType() == ServerType.MULTIARENA)
		{
			// Assumes that on a multi-arena server every Account is a BedwarsAccount; another type
			// would fail this cast.
			Arena arena = ((BedwarsAccount) account).getArena();
			if(arena == null || arena.getState() == ArenaState.WAITING)
				return StringUtil.getColorPrefix(player.getDisplayName()) + player.getName();

			ArenaTeam team = arena.getTeamOf(player);
			if(team == null)
				return StringUtil.getColorPrefix(player.getDisplayName()) + player.getName();

			return StringUtil.getTeamColor(team.getName()) + player.getName();
		}

		return StringUtil.getColorPrefix(player.getDisplayName()) + player.getName();
	}

	/**
	 * Durability 0 means undamaged, so this fully repairs every armor piece and any inventory item
	 * whose material name contains one of the listed substrings.
	 */
	public static void repairToolDurability(Player player)
	{
		boolean update = false;
		for(ItemStack item : player.getInventory().getArmorContents())
		{
			if(item == null)
				continue;

			if(item.getDurability() != 0)
			{
				item.setDurability((short) 0);
				update = true;
			}
		}

		for(ItemStack item : player.getInventory().getContents())
		{
			if(item == null)
				continue;

			if(item.getType().name().contains("_SWORD") || item.getType().name().contains("_PICKAXE") || item.getType().name().contains("_AXE")
			|| item.getType().name().contains("SHEARS") || item.getType().name().contains("BOW"))
			{
				if(item.getDurability() != 0)
				{
					item.setDurability((short) 0);
					update = true;
				}
			}
		}

		// The client is re-sent the inventory only when some durability actually changed.
		if(update) player.updateInventory();
	}

	/**
	 * Copies diamond, emerald, gold ingot and iron ingot stacks into the killer's inventory; the
	 * victim's inventory is left unchanged here.
	 */
	public static void giveDropsToKiller(Player player, Player killer)
	{
		for(ItemStack item : player.getInventory().getContents())
		{
			if(item == null || (item.getType() != Material.DIAMOND && item.getType() != Material.EMERALD && item.getType() != Material.GOLD_INGOT && item.getType() != Material.IRON_INGOT))
				continue;

			killer.getInventory().addItem(item);
		}
	}

	public static void resetPlayerState(Player player, String option)
	{
		Account account = BedWars.getAccounts().getAccountByPlayer(player);
		// Without an account nothing is reset: the player is kicked and the method returns before
		// any state changes.
		if(account == null)
		{
			player.kickPlayer("§c§lSKY WARS" + '\n' + " " + '\n' + "§cUnexpected error ocurred please re-enter in the server");
			return;
		}

		player.setMaxHealth(20);
		player.setHealth(20);
		player.setFoodLevel(20);
		player.setExhaustion(0);
		player.setExp(0);
		player.setLevel(0);
		player.setFireTicks(0);
		player.setFallDistance(0);
		player.closeInventory();

		// arena spectators do not collide with entities
		player.spigot().setCollidesWithEntities(!option.equals("-arenaspec"));

		// Remove todos os efeitos de poção.
		for(PotionEffect pe : player.getActivePotionEffects()) {
			player.removePotionEffect(pe.getType());
		}

		// Inventory and armor are emptied before any branch runs, so each mode starts from a bare
		// hotbar.
		player.getInventory().clear();
		player.getInventory().setArmorContents(new ItemStack[4]);

		int slot;
		if(option.startsWith("-lobby"))
		{
			// Slot settings are 1-based: a setting of 5 puts the item in hotbar index 4, while 0
			// or 10 falls outside 0 to 8 and the item is skipped.
			if((slot = Language.account$lobby$slot$servers - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("COMPASS : 1 : display=" + Language.account$lobby$item$servers));

			if((slot = Language.account$lobby$slot$profile - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.withPlayerSkull(player, ItemUtil.deserializeItem("SKULL_ITEM:3 : 1 : display=" + Language.account$lobby$item$profile)));

			if((slot = Language.account$lobby$slot$store - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("EMERALD : 1 : display=" + Language.account$lobby$item$store));

			if((slot = Language.account$lobby$slot$cosmetics - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("RAW_FISH:3 : 1 : display=" + Language.account$lobby$item$cosmetics));

			// Ink sack data 10 or 8 and the matching display text both follow the account's
			// current see-players flag.
			if((slot = Language.account$lobby$slot$players - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));

			if((slot = Language.account$lobby$slot$lobbies - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("NETHER_STAR : 1 : display=" + Language.account$lobby$item$lobbies));

			player.getInventory().setHeldItemSlot(4);
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(player.hasPermission("talonbedwars.lobby.fly"));
			if(BedWars.getServerType() == ServerType.MULTIARENA)
				player.teleport(ArenaController.getLobby());

			// "-lobbyf" also starts with "-lobby", so it gets the full lobby hotbar too; its group
			// is read now but applied 3 ticks later on the main thread.
			if(option.equals("-lobbyf"))
			{
				Group group = Group.getGroup(player);
				Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> ArenaGenerator.applyGroup(group, player) , 3);
			}
			else
			{
				if(BedWars.tcollectibles)
					Collectibles.start(player);
			}
			// Runs after game mode and hotbar are set, for both lobby variants.
			ArenaGenerator.updateVisibility(account);
		}
		else if(option.equals("-arenaw"))
		{
			// Entering an arena's waiting phase stops collectibles, turns off flight and empties
			// the ender chest before the kit, ability and leave items are added.
			if(BedWars.tcollectibles)
				Collectibles.cancelTask(player);
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(false);
			player.getEnderChest().clear();
			
			if((slot = Language.arena$player$slot$kits - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("NETHER_STAR : 1 : display=" + Language.arena$player$item$kits));

			if((slot = Language.arena$player$slot$abilities - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("EXP_BOTTLE : 1 : display=" + Language.arena$player$item$abilities));

			if((slot = Language.arena$player$slot$leave - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("BED : 1 : display=" + Language.arena$player$item$leave));
		}
		else if(option.equals("-arenag"))
		{
			player.setGameMode(GameMode.SURVIVAL);
			player.setAllowFlight(false);
		}
		else if(option.equals("-arenarespawn"))
		{
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(true);
			player.setFlying(true);
			// Both effects last Integer.MAX_VALUE ticks, so they stay until a later reset clears
			// all active potion effects.
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0xFF));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 0xFF));
		}
		else if(option.equals("-arenaspec"))
		{
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(true);
			player.setFlying(true);
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0xFF));

			if((slot = Language.arena$player$slot$play - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("PAPER : 1 : display=" + Language.arena$player$item$play));

			if((slot = Language.arena$player$slot$leavespec - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemUtil.deserializeItem("BED : 1 : display=" + Language.arena$player$item$leave));
		}
		else if(option.equals("-setup"))
		{
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(0);

			// Setup modes use fixed hotbar slots instead of configured ones.
			player.getInventory().setItem(0, ItemUtil.deserializeItem("BLAZE_ROD : 1 : display=&aBorda &8(Clique direito/esquerdo)"));
			player.getInventory().setItem(7, ItemUtil.deserializeItem("STAINED_CLAY:5 : 1 : display=&aConfirmar &8(Clique direito)"));
			player.getInventory().setItem(8, ItemUtil.deserializeItem("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		}
		else if(option.equals("-setupspawn"))
		{
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(0);

			player.getInventory().setItem(0, ItemUtil.deserializeItem("BEACON : 1 : display=&aSpawn &8(Clique direito)"));
			player.getInventory().setItem(1, ItemUtil.deserializeItem("BED : 1 : display=&aCama &8(Clique direito)"));
			player.getInventory().setItem(2, ItemUtil.deserializeItem("IRON_INGOT : 1 : display=&aGerador &8(Clique direito)"));
			player.getInventory().setItem(7, ItemUtil.deserializeItem("STAINED_CLAY:5 : 1 : display=&aAdicionar &8(Clique direito)"));
			player.getInventory().setItem(8, ItemUtil.deserializeItem("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		}
		// Called whichever option was given, so the client sees the cleared or rebuilt inventory.
		player.updateInventory();
	}


	public static void refreshPlayerVisibility(Account account)
	{
		Player player = account.getPlayer();

		// Refresh the visibility icon.
		int slot;
		// Same 1-based slot rule and icon choice as the lobby hotbar, so the toggle item reflects
		// the new setting.
		if((slot = Language.account$lobby$slot$players - 1) < 9 && slot >= 0)
			player.getInventory().setItem(slot, ItemUtil.deserializeItem("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));

		for(Player players : Bukkit.getOnlinePlayers())
		{
			// Players in different worlds are hidden from each other in both directions, whatever
			// either preference says.
			if(!players.getWorld().equals(player.getWorld()))
			{
				player.hidePlayer(players);
				players.hidePlayer(player);
				continue;
			}

			if(players.equals(player))
				continue;

			// This account's preference decides whether it sees the other player.
			if(account.canSeePlayers())
				player.showPlayer(players);
			else player.hidePlayer(players);

			// The other player's own preference decides whether they see this player; with no
			// account they are kicked and skipped.
			Account me = BedWars.getAccounts().getAccountByPlayer(players);
			if(me == null)
			{
				players.kickPlayer("§c§lSKY WARS" + '\n' + " " + '\n' + "§cUnexpected error ocurred please re-enter in the server");
				continue;
			}

			if(me.canSeePlayers())
				players.showPlayer(player);
			else players.hidePlayer(player);

		}
	}

	/**
	 * Applies the group first; when the group may broadcast, the lobby announcement with the
	 * player's tokens filled goes to each online player that has an account and is not in an
	 * arena.
	 */
	private static void applyGroupAndBroadcast(Group group, Player player)
	{
		group.apply(player);

		if(group.canBrodcast())
		{
			for(Player players : Bukkit.getOnlinePlayers())
			{
				Account account = BedWars.getAccounts().getAccountByPlayer(players);
				if(account == null || account.isInArena()) continue;

				players.sendMessage(ArenaGenerator.replacePlayerPlaceholders(player, Language.account$lobby$broadcast));
			}
		}
	}

	private PlayerHelper() {}

}
