/*
 * Holds one player's Bedwars session state on top of the shared account: current arena, selected
 * cage, solo and team kits and abilities, a hologram showing another account's unlock totals, and
 * recent attackers with expiry times. The constructor reads the selections from stat slot 22, and
 * save writes kit names, ability names and the cage back there. Slot 19 holds the next daily reset
 * time and slot 20 the comma-separated favorite maps. Slots 0 to 17 are counters that the add
 * methods bump before checking achievements. The registry from ArenaController is used to find
 * viewers and attackers, and destroy must be the last call on an account.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.bedwars.commons.player.Kit;
import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.holograms.Hologram;
import me.welmetec.commons.bukkit.holograms.HologramLibrary;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class BedwarsAccount extends Account {
	
	private Arena arena;
	/**
	 * Epoch millis before which isIdle is false; closeViewerHolograms sets it 500 ms ahead and
	 * destroy resets it to 0.
	 */
	private long hologramCooldownEnd;
	private Hologram hologram;
	/**
	 * Account whose stats hologram this player currently sees, or null when none is shown.
	 */
	private BedwarsAccount viewTarget;
	
	private Cage cage;
	private Kit soloKit;
	private Kit teamKit;
	private Ability soloAbility;
	private Ability teamAbility;
	/**
	 * Attacker UUID mapped to the time in millis after which that hit no longer counts; setArena
	 * empties it on every arena change.
	 */
	private Map<UUID, Long> expiryTimes = new HashMap<>();

	public BedwarsAccount(UUID owner, String name) throws Exception {
		super(owner, name);
		
		// Stored as "kit:kit ; ability:ability ; cage"
		String miscStats = getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).getString(22);
		// For example "A:B ; C:D ; E" yields the kit pair, the ability pair and the cage. Each of
		// the first two groups needs its colon pair, or the array indexing below throws out of the
		// constructor.
		String[] groups = miscStats.split(" ; ");
		
		// The boolean picks the solo (false) or team (true) list. An unknown name, or one
		// this account does not own, falls back to "Default".
		this.soloKit = Kit.getByName(false, groups[0].split(":")[0]);
		if(this.soloKit == null || !this.soloKit.isOwnedBy(this))
			this.soloKit = Kit.getByName(false, "Default");
		
		this.teamKit = Kit.getByName(true, groups[0].split(":")[1]);
		if(this.teamKit == null || !this.teamKit.isOwnedBy(this))
			this.teamKit = Kit.getByName(true, "Default");
		
		this.soloAbility = Ability.findByName(false, groups[1].split(":")[0]);
		if(this.soloAbility == null || !this.soloAbility.isUnlockedBy(this))
			this.soloAbility = Ability.findByName(false, "Default");
		
		this.teamAbility = Ability.findByName(true, groups[1].split(":")[1]);
		if(this.teamAbility == null || !this.teamAbility.isUnlockedBy(this))
			this.teamAbility = Ability.findByName(true, "Default");
		
		// The cage group has no colon, so split(":")[0] is the whole group.
		this.cage = Cage.getByName(groups[2].split(":")[0]);
		if(this.cage == null || !this.cage.isAvailableTo(this))
			this.cage = Cage.getByName("Default");
	}

	/**
	 * Each account currently viewing this one is told to show nothing, which deletes its hologram.
	 * The cooldown then keeps this account non-idle for 500 ms.
	 */
	public final void closeViewerHolograms() {
		
		for (BedwarsAccount other : ArenaController.getAccounts().listAccounts()) {
			if (other.isViewing(this)) {
				other.showHologram(null);
			}
		}
		this.hologramCooldownEnd = (System.currentTimeMillis() + 500L);
	}

	/**
	 * Deletes and drops the current hologram. A non-null target then gets a new one with the target's
	 * unlocked ability and kit totals as percentages of everything available.
	 */
	public final void showHologram(BedwarsAccount account) {
		// The target is assigned before the early return so that isViewing and hasViewTarget
		// already report null once the hologram is cleared.
		this.viewTarget = account;
		if (this.hologram != null) {
			this.hologram.delete();
		}
		this.hologram = null;
		if (this.viewTarget == null) {
			return;
		}

		// Kit ids are compared as strings. The percentage truncates: 5 of 12 kits gives 41.66,
		// stored as 41. With no kits at all, 0 * 100 / 0 is NaN, and the int cast turns it into 0.
		int primaryKitCount = (int) Kit.getAll(false).stream().filter(el -> account.getKitStorage().hasKit(false, el.getId() + "")).count();
		int secondaryKitCount = (int) Kit.getAll(true).stream().filter(el -> account.getKitStorage().hasKit(true, el.getId() + "")).count();
		int kitCount = primaryKitCount + secondaryKitCount;
		int allKits = Kit.getAll(false).size() + Kit.getAll(true).size();
		int percentKits = (int) ((double) kitCount * 100D / (double) allKits);
		
		
		
		int primaryAbilityCount = (int) Ability.listAbilities(false).stream().filter(el -> account.getAbilityStorage().hasAbility(false, el.getId() + "")).count();
		int secondaryAbilityCount = (int) Ability.listAbilities(true).stream().filter(el -> account.getAbilityStorage().hasAbility(true, el.getId() + "")).count();
		int abilities = primaryAbilityCount + secondaryAbilityCount;
		
		int allAbilities = Ability.listAbilities(false).size() + Ability.listAbilities(true).size();
		int percentAbilities = (int) ((double) abilities * 100D / (double) allAbilities);
		
		String firstLine = "Habilidades: \u00a77" + abilities + " \u00a78(" + percentAbilities + "%)";
		String secondLine = "Kits: \u00a77" + kitCount + " \u00a78(" + percentKits + "%)";
		// The hologram floats 0.8 blocks above the target's position at the time of the call and
		// is attached to the viewing player, not to the target.
		Location location = account.getPlayer().getLocation().clone().add(0.0D, 0.8D, 0.0D);
		this.hologram = HologramLibrary.createHologram(location, false, firstLine, secondLine);
		this.hologram.attach(getPlayer());
		this.hologram.spawn();
	}

	public final boolean isIdle() {
		// Idle only outside an arena and after the `closeViewerHolograms` cooldown has passed.
		return (this.arena == null) && (this.hologramCooldownEnd < System.currentTimeMillis());
	}

	public final boolean isViewing(BedwarsAccount account) {
		return (this.viewTarget != null) && (this.viewTarget.equals(account));
	}

	public final boolean hasViewTarget() {
		return this.viewTarget != null;
	}

	/**
	 * Clearing the attackers keeps hits from a previous arena from being credited in the next one.
	 * Leaving (null) sets the lobby flag. Entering closes every hologram watching this player and
	 * starts the idle cooldown.
	 */
	public final void setArena(Arena arena) {
		this.arena = arena;
		this.expiryTimes.clear();
		
		getBukkitAccount().setLobby(arena == null);
		if (arena != null) {
			closeViewerHolograms();
		}
	}

	public final void updateDeliveries() {
		Player player = getPlayer();
		getBukkitAccount().getDeliveries().update(player, false);
	}

	/**
	 * HOUR_OF_DAY 24 rolls over, with Calendar's default leniency, to midnight at the start of the
	 * next day in the default time zone. A call at 15:30 stores the next day's 00:00:00.000, which
	 * isDailyResetDue compares against.
	 */
	public final void setDailyReset() {
		StatsContainer bedwarsStats = getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS);
		
		Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        bedwarsStats.setObject(19, calendar.getTimeInMillis());
	}
	
	@Override
	public final void save() {
		StatsContainer bedwarsStats = getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS);
		// The cage is appended through its string form rather than getName, unlike the kits and
		// abilities.
		bedwarsStats.setObject(22, this.soloKit.getName() + ":" + this.teamKit.getName() + " ; " + this.soloAbility.getName() + ":" + this.teamAbility.getName() + " ; " + this.cage);
	}
	
	@Override
	public final void destroy() {
		super.destroy();
		// Passing null deletes any hologram this player is viewing and clears the view target.
		showHologram(null);
		this.hologramCooldownEnd = 0L;
		this.cage = null;
		this.expiryTimes.clear();
		// After this the account must not be used; `markAttacker` and `getRecentAttackers` would
		// dereference a null map.
		this.expiryTimes = null;
		this.arena = null;
	}

	public final void markAttacker(UUID uniqueId) {
		// Each hit opens an 8000 ms window. A repeated hit from the same UUID replaces the earlier
		// expiry, so each attacker appears only once.
		this.expiryTimes.put(uniqueId, System.currentTimeMillis() + 8000);
	}

	@Override
	public final void grantItem(ItemSet si) {
		ArenaTeam t;
		// Items are given only while in an arena and on a team; otherwise the set is dropped
		// without effect. The "health;miner" upgrades are applied after the items are given.
		if (this.arena != null && (t = this.arena.getTeamOf(getPlayer())) != null) {
			PlayerLoadout pd = t.getLoadout(getUniqueId());
			pd.giveItems(si);
			
			t.applyUpgrades(this.getPlayer(), "health;miner");
		}
	}

	@Override
	public final void setSelectedCage(Cage cage) {
		this.cage = cage;
	}

	@Override
	public final void setSoloKit(Kit kit) {
		this.soloKit = kit;
	}

	@Override
	public final void setTeamKit(Kit kit) {
		this.teamKit = kit;
	}

	@Override
	public final void setSoloAbility(Ability ability) {
		this.soloAbility = ability;
	}

	@Override
	public final void setTeamAbility(Ability ability) {
		this.teamAbility = ability;
	}
	
	public final void addFavoriteMap(String mapName) {
		StatsContainer bukkitStats = getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS);
		String favorites = bukkitStats.getString(20);
		// An empty stored value gets the name without a leading comma. Duplicates are not checked,
		// so adding a map twice stores it twice.
		if (favorites.isEmpty()) {
			favorites = favorites + mapName;
		} else {
			favorites = favorites + ',' + mapName;
		}
		bukkitStats.setObject(20, favorites);
	}
	
	public final void removeFavoriteMap(String mapName) {
		StatsContainer bukkitStats = getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS);
		String string = bukkitStats.getString(20);
		// List.remove(Object) drops only the first matching entry, so a map stored twice stays
		// once.
		List<String> favorites = new ArrayList<>(Arrays.asList(string.split(",")));
		favorites.remove(mapName);
		bukkitStats.setObject(20, StringUtil.join(favorites, ","));
	}
	
	/**
	 * Every add method follows this pattern. It increments one counter slot by 1, then checks
	 * achievements for that same slot; solo stats use even slots and team stats use the odd slot
	 * after them.
	 */
	public final void addSoloKill() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(0, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 0);
	}
	
	public final void addTeamKill() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(1, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 1);
	}
	
	public final void addSoloFinalKill() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(2, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 2);
	}
	
	public final void addTeamFinalKill() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(3, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 3);
	}
	
	public final void addSoloWin() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(4, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 4);
	}
	
	public final void addTeamWin() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(5, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 5);
	}

	public final void addSoloBedBroken() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(6, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 6);
	}
	
	public final void addTeamBedBroken() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(7, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 7);
	}

	public final void addSoloTeamEliminated() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(8, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 8);
	}
	
	public final void addTeamTeamEliminated() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(9, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 9);
	}
	
	public final void addSoloAssist() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(10, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 10);
	}
	
	public final void addTeamAssist() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(11, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 11);
	}
	
	public final void addSoloGamePlayed() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(12, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 12);
	}

	public final void addTeamGamePlayed() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(13, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 13);
	}
	
	public final void addSoloLoss() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(14, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 14);
	}
	
	public final void addTeamLoss() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(15, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 15);
	}
	
	public final void addSoloFinalDeath() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(16, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 16);
	}
	
	public final void addTeamFinalDeath() {
		getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(17, 1);
		Achievement.check(getBukkitAccount(), StatsType.BEDWARS, 17);
	}
	

	/**
	 * The multiplier comes from the permission group of the online player.
	 */
	public final double getBooster() {
		return Group.getGroup(getPlayer()).getBooster();
	}
	
	/**
	 * Due only strictly after the midnight stored by setDailyReset.
	 */
	public final boolean isDailyResetDue() {
		return System.currentTimeMillis() > getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).getLong(19);
	}

	/**
	 * Every mark sets its expiry 8000 ms ahead, so sorting by expiry descending lists the most
	 * recent attacker first. For example, A marked at t=1000 (expiry 9000) and B at t=3000 (expiry
	 * 11000) give [B, A] at t=5000 and only [B] at t=10000. Attackers whose account is no longer
	 * in the registry are dropped.
	 */
	public final List<BedwarsAccount> getRecentAttackers() {
		List<String> lastEntrys = new ArrayList<>(this.expiryTimes.size());
		long currentTimeMillis = System.currentTimeMillis();
		
		for (Entry<UUID, Long> entry : this.expiryTimes.entrySet()) {
			// Expired entries are skipped here but stay in the map; only setArena and destroy
			// empty it.
			if (entry.getValue() > currentTimeMillis) {
				lastEntrys.add(entry.getKey() + " " + entry.getValue());
			}
		}
		
		// Latest expiry first
		lastEntrys.sort((l1, l2) -> Long.compare(Long.parseLong(l2.split(" ")[1]), Long.parseLong(l1.split(" ")[1])));
		
		List<BedwarsAccount> onlineAccounts = new ArrayList<>(lastEntrys.size());
		
		BedwarsAccount account;
		for (String entry : lastEntrys) {
			if ((account = ArenaController.getAccounts().findAccount(UUID.fromString(entry.split(" ")[0]))) != null) {
				onlineAccounts.add(account);
			}
		}
		
		lastEntrys.clear();
		
		return onlineAccounts;
	}
	
	public final boolean hasFavoriteMap(String mapName) {
		// The match is exact and case-sensitive against each comma-separated entry.
		for (String s : getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).getString(20).split(",")) {
			if (s.equals(mapName)) {
				return true;
			}
		}
		return false;
	}
	
	public final Arena getArena() {
		return this.arena;
	}

	@Override
	public final boolean isInArena() {
		return this.arena != null;
	}

	@Override
	public final Cage getSelectedCage() {
		return this.cage;
	}
	
	@Override
	public final Kit getSoloKit() {
		return this.soloKit;
	}

	@Override
	public final Kit getTeamKit() {
		return this.teamKit;
	}

	@Override
	public final Ability getSoloAbility() {
		return this.soloAbility;
	}
	
	@Override
	public final Ability getTeamAbility() {
		return this.teamAbility;
	}

	public final List<String> getFavoriteMaps() {
		String rawFavorites = getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).getString(20);
		// The non-empty branch returns Arrays.asList, a fixed-size list where add and remove throw
		// UnsupportedOperationException; only the empty case returns a growable ArrayList.
		if (rawFavorites.isEmpty()) {
			return new ArrayList(0);
		}
		return Arrays.asList(rawFavorites.split(","));
	}
}
