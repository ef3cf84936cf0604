// Stand-in for TCommons: a player's account (stats per StatsType, collectibles, preferences, achievements, deliveries).
package me.welmetec.commons.bukkit.player;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.events.VisibilityChangeEvent;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.commons.bukkit.player.storage.collectibles.CollectiblesStorage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Loaded from the tables at login by the AccountManager and written back by save().
 */
public final class BukkitAccount {

	private final UUID uniqueId;
	private final String name;
	String coloredName;
	int mfrags;
	boolean seePlayers, seeBlood, chat, tell, party, protectLobby;
	final Set<String> achievements = new LinkedHashSet<>();
	final Map<StatsType, StatsContainer> stats = new EnumMap<>(StatsType.class);
	final CollectiblesStorage collectibles = new CollectiblesStorage();
	Deliveries deliveries;
	private boolean lobby = true;

	BukkitAccount(UUID uniqueId, String name) {
		this.uniqueId = uniqueId;
		this.name = name;
	}

	public UUID getUniqueId() {
		return this.uniqueId;
	}

	public String getName() {
		return this.name;
	}

	/** Null while the player is offline. */
	public Player getPlayer() {
		return Bukkit.getPlayer(this.uniqueId);
	}

	public StatsContainer getPlayerStatistics(StatsType type) {
		return this.stats.get(type);
	}

	public void addCoins(StatsType type, int amount) {
		getPlayerStatistics(type).add(type.getCoinsSlot(), amount);
	}

	public CollectiblesStorage getCollectibles() {
		return this.collectibles;
	}

	public Deliveries getDeliveries() {
		return this.deliveries;
	}

	public boolean canSeePlayers() {
		return this.seePlayers;
	}

	public boolean canSeeBlood() {
		return this.seeBlood;
	}

	public boolean canReceiveChat() {
		return this.chat;
	}

	public boolean canReceiveTell() {
		return this.tell;
	}

	public boolean canReceiveParty() {
		return this.party;
	}

	public boolean isProtectLobby() {
		return this.protectLobby;
	}

	/** A change fires a VisibilityChangeEvent for the online player. */
	public void setCanSeePlayer(boolean seePlayers) {
		boolean changed = this.seePlayers != seePlayers;
		this.seePlayers = seePlayers;
		Player player;
		if (changed && (player = getPlayer()) != null) {
			Bukkit.getPluginManager().callEvent(new VisibilityChangeEvent(player));
		}
	}

	public boolean isLobby() {
		return this.lobby;
	}

	public void setLobby(boolean lobby) {
		this.lobby = lobby;
	}

	public int getMFrags() {
		return this.mfrags;
	}

	public void addMFrags(int amount) {
		this.mfrags += amount;
	}

	public int getAchievements() {
		return this.achievements.size();
	}

	public boolean hasAchievement(String id) {
		return this.achievements.contains(id);
	}

	public void addAchievement(String id) {
		this.achievements.add(id);
	}

	/** Writes the account to the tables now. */
	public void save() {
		Commons.getAccountManager().save(this);
	}
}
