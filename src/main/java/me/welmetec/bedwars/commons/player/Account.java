/*
 * Game-side view of a player that sits over the shared BukkitAccount. Statistics and collectible
 * reads and writes go straight to that account's BedWars data, while cage, kit and ability
 * selection and saving are left to subclasses. Favourite shop items are kept as one comma-joined
 * string of shop item ids in stat slot 21, which is parsed again and rewritten on each change. The
 * class also holds the player's sidebar and a temporary target that lapses two minutes after it is
 * set. destroy clears every field, so any method that reaches the BukkitAccount or the UUID fails
 * after it.
 */
package me.welmetec.bedwars.commons.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.welmetec.bedwars.ItemSet;
import me.welmetec.bedwars.Sidebar;
import me.welmetec.bedwars.ShopConfig;
import me.welmetec.bedwars.StringUtil;
import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.commons.bukkit.player.storage.collectibles.bedwars.AbilityStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.bedwars.KitStorage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Account {

	/**
	 * The BukkitAccount is fetched once, here, from the Commons account manager. Every later stat
	 * and collectible call uses this stored reference.
	 */
	public Account(UUID uuid, String name) throws Exception {
		this.uuid = uuid;
		this.name = name;
		this.bukkitAccount = Commons.getAccountManager().getAccount(uuid);
	}
	public abstract void save();
	/**
	 * After this, getUniqueId, getScoreboard and getBukkitAccount return null. Methods that go
	 * through the BukkitAccount throw NullPointerException.
	 */
	public void destroy() {
		this.bukkitAccount = null;
		this.uuid = null;
		this.name = null;
		this.scoreboard = null;
		this.targetInfo = null;
	}
	/**
	 * Coins are added through the BukkitAccount's BEDWARS coin method, not by writing slot 18
	 * directly.
	 */
	public final void addCoins(int howmuch) {
		this.bukkitAccount.addCoins(StatsType.BEDWARS, howmuch);
	}
	private void addCage(Cage cage) {
		this.bukkitAccount.getCollectibles().getBedWars().getCagesStorage().addCage(cage.getId());
	}
	/**
	 * The id is appended only when it is absent. For example, a stored "a,b" becomes "a,b,c" when
	 * "c" is added, and stays "a,b" when "b" is added again. The slot is rewritten either way.
	 */
	public final void addFavorite(ItemSet si) {
		StatsContainer stats = this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS);
		List<String> list = stats.parseList(21, ",");
		if(!list.contains(ShopConfig.getItemId(si)))
			list.add(ShopConfig.getItemId(si));
		stats.setObject(21, StringUtil.join(list,","));
	}
	/**
	 * remove(Object) drops only the first match, which is enough because addFavorite never stores
	 * a duplicate.
	 */
	public final void removeFavorite(ItemSet si) {
		StatsContainer stats = this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS);
		List<String> list = stats.parseList(21, ",");
		if(list.contains(ShopConfig.getItemId(si))) {
			list.remove(ShopConfig.getItemId(si));
		}
		stats.setObject(21, StringUtil.join(list,","));
	}
	public abstract void grantItem(ItemSet item);
	public abstract void setSelectedCage(Cage cage);
	public abstract void setSoloKit(Kit kit);
	public abstract void setTeamKit(Kit kit);
	public abstract void setSoloAbility(Ability ability);
	public abstract void setTeamAbility(Ability ability);
	/**
	 * Cage ids are converted to strings to match the storage keys.
	 */
	public final boolean hasCage(Cage cage) {
		return this.bukkitAccount.getCollectibles().getBedWars().getCagesStorage().hasCage(String.valueOf(cage.getId()));
	}
	public final boolean isFavorite(ItemSet si) {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).parseList(21, ",").contains(ShopConfig.getItemId(si));
	}
	public final boolean canSeePlayers() {
		return this.bukkitAccount.canSeePlayers();
	}
	public final boolean canSeeBlood() {
		return this.bukkitAccount.canSeeBlood();
	}
	public final boolean canReceiveChat() {
		return this.bukkitAccount.canReceiveChat();
	}
	public final boolean canReceiveTell() {
		return this.bukkitAccount.canReceiveTell();
	}
	public final boolean canReceiveParty() {
		return this.bukkitAccount.canReceiveParty();
	}
	public abstract boolean isInArena();
	public final KitStorage getKitStorage() {
		return this.bukkitAccount.getCollectibles().getBedWars().getKits();
	}
	public final AbilityStorage getAbilityStorage() {
		return this.bukkitAccount.getCollectibles().getBedWars().getAbilities();
	}
	/**
	 * Stat slot layout: even slots 0 to 16 hold the solo stats and odd slots 1 to 17 the team
	 * stats, in pairs: kills, final kills, wins, beds broken, teams eliminated, assists, games
	 * played, losses and final deaths. Slot 18 holds coins and slot 21 the favourite shop items.
	 * Changing an index reads a different stat.
	 */
	public final int getSoloKills() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(0);
	}
	public final int getSoloFinalKills() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(2);
	}
	public final int getSoloWins() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(4);
	}
	public final int getSoloBedsBroken() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(6);
	}
	public final int getSoloTeamsEliminated() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(8);
	}
	public final int getSoloAssists() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(10);
	}
	public final int getSoloGamesPlayed() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(12);
	}
	public final int getSoloLosses() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(14);
	}
	public final int getSoloFinalDeaths() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(16);
	}
	public final int getTeamKills() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(1);
	}
	public final int getTeamFinalKills() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(3);
	}
	public final int getTeamWins() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(5);
	}
	public final int getTeamBedsBroken() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(7);
	}
	public final int getTeamTeamsEliminated() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(9);
	}
	public final int getTeamAssists() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(11);
	}
	public final int getTeamGamesPlayed() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(13);
	}
	public final int getTeamLosses() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(15);
	}
	public final int getTeamFinalDeaths() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(17);
	}
	public final int getCoins() {
		return this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS).getInt(18);
	}
	public abstract Cage getSelectedCage();
	public abstract Kit getSoloKit();
	public abstract Kit getTeamKit();
	public abstract Ability getSoloAbility();
	public abstract Ability getTeamAbility();
	/**
	 * Empty entries, and ids that ShopConfig no longer resolves, are skipped. A shop item that has
	 * been removed therefore drops out of the result while the stored string stays unchanged.
	 */
	public final List<ItemSet> getFavorites() {
		StatsContainer stats = this.bukkitAccount.getPlayerStatistics(StatsType.BEDWARS);
		List<ItemSet> items = new ArrayList<>();
		for(String item : stats.parseList(21, ",")) {
			if(!item.isEmpty()) {
				ItemSet si;
				if((si = ShopConfig.getItemById(item)) != null)
					items.add(si);
			}
		}
		return items;
	}
	public final void setScoreboard(Sidebar scoreboard) {
		this.scoreboard = scoreboard;
	}
	/**
	 * Passing null clears the target. Otherwise the expiry is now plus 120000 ms. For example, a
	 * target set at 1000 ms expires at 121000 ms.
	 */
	public final void setTarget(Player player) {
		if(player == null) {
			this.targetInfo = null;
			return;
		}
		this.targetInfo = player.getUniqueId().toString() + ", " + (System.currentTimeMillis()+120000L);
	}
	public final UUID getUniqueId() {
		return this.uuid;
	}
	private String getName() {
		return this.name;
	}
	public final Sidebar getScoreboard() {
		return this.scoreboard;
	}
	/**
	 * The stored string is split on ", " into the UUID and the expiry. Once the expiry is earlier
	 * than now, the target is cleared and null is returned. A time exactly equal to the expiry
	 * still counts. A target that has not expired yields null if that player is offline.
	 */
	public final Player getTarget() {
		if(this.targetInfo == null)
			return null;
		final Player player = Bukkit.getPlayer(UUID.fromString(this.targetInfo.split(", ")[0]));
		final long until;
		if((until = Long.valueOf(this.targetInfo.split(", ")[1])) < System.currentTimeMillis()) {
			this.targetInfo = null;
			return null;
		}
		return player;
	}
	/**
	 * Looked up by UUID on each call, so this is null while the player is offline.
	 */
	public final Player getPlayer() {
		return Bukkit.getPlayer(this.uuid);
	}
	public final BukkitAccount getBukkitAccount() {
		return this.bukkitAccount;
	}

	private UUID uuid;
	private String name;
	private BukkitAccount bukkitAccount;
	private Sidebar scoreboard;
	private String targetInfo; // "<target uuid>, <expiry millis>"
}
