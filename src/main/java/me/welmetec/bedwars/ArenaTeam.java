/*
 * Represents one arena team: a display name, colour and wool data picked by the team's index, its
 * spawn points, its bed blocks, upgrade levels and members. The constructor records the bed's two
 * blocks, clears them and places them again from the saved data; reset restores them the same way
 * between rounds. Members are kept by UUID, each with a PlayerLoadout and, on two-player teams, a
 * spawn slot; getPlayers resolves only those who are online. Upgrade levels feed potion effects,
 * sword and armour enchantments and max health. Bed destruction and eliminations broadcast
 * messages and add player statistics.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.commons.bukkit.nms.NMS;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ArenaTeam {
	private Arena arena;
	private String name;
	private String colorRgb;
	private String woolData;
	private int size;
	private String bedLocation;
	private boolean destroyed;
	private List<String> spawnLocations;
	private Map<Upgrade, Integer> upgradeLevels;
	private Map<UUID, Integer> spawnSlots;
	private Map<UUID, PlayerLoadout> playerData;
	private List<UUID> players;
	private List<UUID> attackers;
	/**
	 * Both arrays have eight entries and are indexed by the arena's current team count, so that
	 * count must be 0 to 7.
	 */
	private static final String[] names = new String[] {"§cVermelho", "§dRosa", "§bCiano", "§9Azul", "§fBranco", "§6Laranja", "§5Roxo", "§2Verde"};
	private static final String[] colorDataValues = new String[] {"14", "6", "9", "11", "0", "1", "10", "13"};
	private String bedBlockLocation;
	private String neighborBedLocation;
	private byte bedData;
	private byte neighborBedData;

	public ArenaTeam(Arena arena, String serialized, String bed) {
		this.upgradeLevels = new HashMap<Upgrade, Integer>();
		this.spawnSlots = new HashMap<UUID, Integer>();
		this.playerData = new HashMap<UUID, PlayerLoadout>();
		this.players = new ArrayList<UUID>();
		this.attackers = new ArrayList<UUID>();
		this.destroyed = false;
		this.arena = arena;
		this.bedLocation = bed;
		this.size = arena.getMode().getSize();
		this.spawnLocations = new ArrayList<String>();
		// The index is the number of teams the arena holds when this constructor runs.
		this.name = names[arena.getTeams().size()];
		// On two-player teams a second spawn is derived by lowering the second ", "-separated
		// field by 5, e.g. "w, 100.5, 64.0, 20.5" gives "w, 95.5, 64.0, 20.5".
		if (this.size == 2) {
			this.spawnLocations.add(serialized);
			String[] split;
			Double x = Double.parseDouble((split = serialized.split(", "))[1]);
			Double loweredX = x - 5;
			split[1] = String.valueOf(loweredX);
			this.spawnLocations.add(StringUtil.join(split, ", "));
		} else
			this.spawnLocations.add(serialized);
		int color;
		// The colour is stored as red, green and blue values separated by newlines and is passed
		// on to each PlayerLoadout.
		if ((color = arena.getTeams().size()) == 0)
			this.colorRgb = "255\n85\n85";
		else if (color == 1)
			this.colorRgb = "255\n85\n255";
		else if (color == 2)
			this.colorRgb = "85\n255\n255";
		else if (color == 3)
			this.colorRgb = "85\n85\n255";
		else if (color == 4)
			this.colorRgb = "255\n255\n255";
		else if (color == 5)
			this.colorRgb = "255\n170\n0";
		else if (color == 6)
			this.colorRgb = "170\n0\n170";
		else if (color == 7)
			this.colorRgb = "85\n255\n85";
		this.woolData = colorDataValues[color];
		Location location;
		// The chunk is loaded first so the block reads and writes below act on real blocks.
		if (!(location = ItemUtil.parseLocation(this.bedLocation)).getChunk().isLoaded())
			location.getChunk().load(true);
		Block block;
		// The data and locations of the bed block and its neighbour are saved before both are
		// cleared. restoreBeds then places them again as BED_BLOCK from that saved data.
		Block block1 = ItemUtil.getNeighborBlock(block = ItemUtil.parseLocation(this.bedLocation).getBlock());
		this.bedData = block.getData();
		this.neighborBedData = block1.getData();
		block.setType(Material.AIR);
		block1.setType(Material.AIR);
		this.bedBlockLocation = ItemUtil.formatLocation(block.getLocation());
		this.neighborBedLocation = ItemUtil.formatLocation(block1.getLocation());
		restoreBeds();
	}

	private void removeBedBlocks() {
		Location loc;
		if (!(loc = ItemUtil.parseLocation(this.bedLocation)).getChunk().isLoaded())
			loc.getChunk().load(true);
		Block teamBed;
		Block neighbor = ItemUtil.getNeighborBlock(teamBed = ItemUtil.parseLocation(bedLocation).getBlock());
		this.bedData = teamBed.getData();
		this.neighborBedData = neighbor.getData();
		teamBed.setType(Material.AIR);
		neighbor.setType(Material.AIR);
		this.bedBlockLocation = ItemUtil.formatLocation(teamBed.getLocation());
		this.neighborBedLocation = ItemUtil.formatLocation(neighbor.getLocation());
	}

	private void restoreBeds() {
		Location loc;
		if (!(loc = ItemUtil.parseLocation(this.bedLocation)).getChunk().isLoaded())
			loc.getChunk().load(true);
		Block teamBed = ItemUtil.parseLocation(this.bedBlockLocation).getBlock();
		Block neighbor = ItemUtil.parseLocation(this.neighborBedLocation).getBlock();
		// Physics is applied so the two halves connect as one bed.
		teamBed.setTypeIdAndData(Material.BED_BLOCK.getId(), this.bedData, true);
		neighbor.setTypeIdAndData(Material.BED_BLOCK.getId(), this.neighborBedData, true);
	}

	public final void refreshAll() {
		getPlayers().forEach(this::refreshPlayer);
	}

	public final void refreshPlayer(Player player) {
		getLoadout(player.getUniqueId()).refresh();
	}

	public final PlayerLoadout getLoadout(UUID id) {
		return (this.playerData.get(id));
	}

	public final void applyUpgradesToAll(String... skipped) {
		getPlayers().forEach(player -> applyUpgrades(player, skipped));
	}

	/**
	 * With skipped non-empty, only sharpness and protection apply; haste and extra health are
	 * skipped.
	 */
	public final void applyUpgrades(Player player, String... skipped) {
		// Haste is applied only when nothing is skipped. Its amplifier is the level minus one, so
		// level 1 gives amplifier 0, which is Haste I.
		if (skipped.length == 0) {
			if (hasUpgrade(UpgradeConfig.minerUpgrade)) {
				player.removePotionEffect(PotionEffectType.FAST_DIGGING);
				player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 999999999,
						getUpgradeLevel(UpgradeConfig.minerUpgrade) - 1));
			}
		}
		if (hasUpgrade(UpgradeConfig.sharpnessUpgrade)) {
			for (int i = 0; i < player.getInventory().getSize(); i++) {
				ItemStack item;
				if ((item = player.getInventory().getItem(i)) != null && item.getType().name().contains("SWORD")) {
					item.addEnchantment(Enchantment.DAMAGE_ALL, 1);
					player.getInventory().setItem(i, item);
					player.updateInventory();
				}
			}
		}
		if (hasUpgrade(UpgradeConfig.protectionUpgrade)) {
			for (ItemStack item : player.getInventory().getArmorContents()) {
				if (item != null && item.getType() != Material.AIR) {
					// Any existing Protection is removed, then it is added again at the upgrade
					// level; the unsafe call allows levels above the normal maximum.
					if (item.containsEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL))
						item.removeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL);
					item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL,
							getUpgradeLevel(UpgradeConfig.protectionUpgrade));
				}
			}
		}
		if (skipped.length == 0) {
			if (hasUpgrade(UpgradeConfig.healthUpgrade)) {
				// Max health is 20 plus 2 per level, e.g. level 2 gives 24. A player exactly 2
				// below the new maximum is healed to full.
				player.setMaxHealth(20.0 + getUpgradeLevel(UpgradeConfig.healthUpgrade) * 2.0);
				if (player.getHealth() == player.getMaxHealth() - 2.0)
					player.setHealth(player.getMaxHealth());
			}
		}
	}

	public final int getUpgradeBonus() {
		if (hasUpgrade(UpgradeConfig.generatorUpgrade)) {
			// Integer arithmetic truncates: level 1 gives 180/100 = 1, level 2 gives 360/100 = 3,
			// level 3 gives 540/100 = 5.
			return 30 * getUpgradeLevel(UpgradeConfig.generatorUpgrade) * 6 / 100;
		}
		return 0;
	}

	/**
	 * A missing upgrade counts as level 0, so the first purchase stores 1.
	 */
	public final void incrementUpgrade(Upgrade upgrade) {
		this.upgradeLevels.put(upgrade, getUpgradeLevel(upgrade) + 1);
	}

	public final int getUpgradeLevel(Upgrade upgrade) {
		if (this.upgradeLevels.containsKey(upgrade)) {
			return this.upgradeLevels.get(upgrade);
		}
		return 0;
	}

	public final boolean hasUpgrade(Upgrade upgrade) {
		if (getUpgradeLevel(upgrade) > 0) {
			return true;
		}
		return false;
	}

	public final void destroy() {
		// The cage at every spawn point is cleared. The bed is broken silently only when the team
		// has no members.
		this.spawnLocations.forEach(text -> Cage.clearCage(ItemUtil.parseLocation(text)));
		if (this.players.isEmpty()) {
			destroyBed(null, true);
		}
	}

	public final void reset() {
		restoreBeds();
		this.destroyed = false;
		this.spawnSlots.clear();
		this.playerData.clear();
		this.upgradeLevels.clear();
		this.players.clear();
		this.attackers.clear();
	}

	public final String getName() {
		return this.name;
	}

	public final String getWoolData() {
		return this.woolData;
	}

	public final int getSize() {
		return this.size;
	}

	/**
	 * The bed is marked destroyed and the block at the bed location is broken. A silent call stops
	 * here, before any message, statistic or sound.
	 */
	public final void destroyBed(Player player, boolean silent) {
		this.destroyed = true;
		ItemUtil.parseLocation(this.bedLocation).getBlock()
				.breakNaturally(new ItemStack(Material.AIR));
		if (silent)
			return;
		// With no player, a message naming no breaker is sent. Otherwise the breaker is credited
		// with statistic 6 in SOLO mode and 7 in other modes.
		if (player == null)
			this.arena.broadcast(Language.arena$broadcast$team_bed_none
					.replace("{team}", StringUtil.stripColors(this.name)));
		else {
			this.arena.broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$team_bed
					.replace("{team}", StringUtil.stripColors(this.name))));
			if (this.arena.getMode() == ArenaMode.SOLO) {
				BedwarsAccount account;
				(account = ArenaController.getAccounts().getAccountByPlayer(player)).getBukkitAccount()
						.getPlayerStatistics(StatsType.BEDWARS).add(6, 1);
				Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 6);
			} else {
				BedwarsAccount account;
				(account = ArenaController.getAccounts().getAccountByPlayer(player)).getBukkitAccount()
						.getPlayerStatistics(StatsType.BEDWARS).add(7, 1);
				Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 7);
			}
		}
		// Every player in the arena hears the growl; only this team's members also get the title.
		this.arena.getPlayers(false).forEach(arenaPlayer -> {
			Sound.ENDERDRAGON_GROWL.play(arenaPlayer, 1, 1);
			if (containsPlayer(arenaPlayer))
				NMS.sendTitle(arenaPlayer, "", "§aSua cama foi destruida", 10, 30, 10);
		});
	}

	public final boolean isBedDestroyed() {
		return this.destroyed;
	}

	public final void onPlayerDeath(Player player, Player killer) {
		// The killer is recorded before the victim is removed. The team is eliminated when the
		// removal leaves no members.
		if (killer != null)
			this.attackers.add(killer.getUniqueId());
		removePlayer(player);
		if (this.players.size() == 0) {
			if (killer != null) {
				BedwarsAccount account = ArenaController.getAccounts()
						.findAccount(killer.getUniqueId());
				// On two-player teams statistic 9 is awarded only if every recorded attacker is
				// the killer, e.g. [A, A] passes and [A, B] fails. Larger teams always award
				// statistic 8.
				if (this.size == 2) {
					boolean can = true;
					if (this.attackers.size() > 1) {
						// any entry other than the killer cancels the stat
						for (UUID uuid : this.attackers)
							if (!uuid.equals(killer.getUniqueId())) {
								can = false;
								break;
							}
					}
					if (can) {
						account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(9, 1);
						Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 9);
					}
				} else {
					account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(8, 1);
					Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 8);
				}
			}
			this.arena.broadcast("&aTodos os membros da equipe " + StringUtil.stripColors(this.name)
					+ " foram eliminados!");
		}
	}

	public final void addPlayer(Player player) {
		this.players.add(player.getUniqueId());
		this.playerData.put(player.getUniqueId(),
				new PlayerLoadout(player, this.colorRgb, this.woolData));
		if (this.size == 2) {
			// The first member gets slot 1 and the next gets slot 2. If the slot-1 member has
			// left, the next member to join takes slot 1 again.
			int slot = this.spawnSlots.containsValue(1) ? 2 : 1;
			this.spawnSlots.put(player.getUniqueId(), slot);
		}
	}

	public final void removePlayer(Player player) {
		this.players.remove(player.getUniqueId());
		this.spawnSlots.remove(player.getUniqueId());
		this.playerData.remove(player.getUniqueId());
	}

	public final boolean containsPlayer(Player player) {
		return this.players.contains(player.getUniqueId());
	}

	private boolean isNotFull() {
		if (this.players.size() < this.size) {
			return true;
		}
		return false;
	}

	public final boolean hasRoomFor(int size) {
		// Example: a team of 4 with 3 members has room for 1 more player but not 2.
		if (this.players.size() + size <= this.size) {
			return true;
		}
		return false;
	}

	public final boolean isAlive() {
		// Only online members count, so a team whose members have all disconnected is not alive.
		if (getPlayers().size() > 0) {
			return true;
		}
		return false;
	}

	public final List<Player> getPlayers() {
		List<Player> result = new ArrayList<Player>(this.players.size());
		this.players.stream().filter(id -> {
			if (Bukkit.getPlayer(id) != null) {
				return true;
			}
			return false;
		}).forEach(id -> result.add(Bukkit.getPlayer(id)));
		return result;
	}

	private List<String> getSpawnLocations() {
		return this.spawnLocations;
	}

	public final boolean isBedBlock(Block breakBlock) {
		Block teamBed;
		Block block;
		// A block matches if it is the recorded bed block or its neighbouring half.
		if (!(block = ItemUtil.getNeighborBlock(teamBed = ItemUtil.parseLocation(this.bedLocation).getBlock()))
				.equals(breakBlock) && !teamBed.equals(breakBlock))
			return false;
		return true;
	}

	public final Location getSpawnLocation(Player player) {
		// With one spawn every member uses it. Otherwise the member's slot picks the spawn, and a
		// member without a slot uses slot 1.
		if (this.spawnLocations.size() == 1)
			return ItemUtil.parseLocation(this.spawnLocations.get(0));
		int slot = this.spawnSlots.get(player.getUniqueId()) == null ? 1 : this.spawnSlots.get(player.getUniqueId());
		return ItemUtil.parseLocation(this.spawnLocations.get(slot - 1));
	}
}
