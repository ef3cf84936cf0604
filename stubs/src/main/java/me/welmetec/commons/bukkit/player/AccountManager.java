// Stand-in for TCommons: loads the accounts of online players from the tables and writes them back.
package me.welmetec.commons.bukkit.player;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.commons.bukkit.database.Database;
import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Tables: tcommons(id, name, coloredName, mfrags, preferences, achievements, deliveries), one table
 * per StatsType (id and one column a slot) and tcollectibles(id, game, kind, item, level).
 */
public final class AccountManager {

	private final Database database;
	private final ConfigurationSection settings;
	private final Map<UUID, BukkitAccount> accounts = new ConcurrentHashMap<>();

	public AccountManager(Database database, ConfigurationSection settings) throws SQLException {
		this.database = database;
		this.settings = settings;
		database.update("CREATE TABLE IF NOT EXISTS tcommons (id VARCHAR(36) PRIMARY KEY, name VARCHAR(16), "
				+ "coloredName VARCHAR(64), mfrags INT, seeplayers INT, seeblood INT, chat INT, tell INT, party INT, "
				+ "protectlobby INT, achievements TEXT, deliveries TEXT)");
		for (StatsType type : StatsType.values()) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getTable() + " (id VARCHAR(36) PRIMARY KEY");
			for (int slot = 0; slot < type.getSlots(); slot++) {
				String kind = type.getKind(slot);
				sql.append(", ").append(type.getColumn(slot)).append(kind.equals("text") ? " TEXT" : kind.equals("long") ? " BIGINT" : " INT");
			}
			database.update(sql.append(")").toString());
		}
		database.update("CREATE TABLE IF NOT EXISTS tcollectibles (id VARCHAR(36), game VARCHAR(16), kind VARCHAR(16), "
				+ "item VARCHAR(64), level INT, PRIMARY KEY (id, game, kind, item))");
	}

	/** The account of an online player, or null. */
	public BukkitAccount getAccount(UUID uniqueId) {
		return this.accounts.get(uniqueId);
	}

	/** Reads the player's rows; a new player gets the defaults of the settings. */
	public BukkitAccount load(Player player) throws SQLException {
		String id = player.getUniqueId().toString();
		BukkitAccount account = new BukkitAccount(player.getUniqueId(), player.getName());
		List<Map<String, Object>> rows = this.database.query("SELECT * FROM tcommons WHERE id = ?", id);
		ConfigurationSection prefs = this.settings.getConfigurationSection("preferences");
		Map<String, Object> row = rows.isEmpty() ? null : rows.get(0);
		account.coloredName = row == null ? player.getName() : (String) row.get("coloredname");
		account.mfrags = row == null ? 0 : ((Number) row.get("mfrags")).intValue();
		account.seePlayers = row == null ? prefs.getBoolean("see-players") : ((Number) row.get("seeplayers")).intValue() != 0;
		account.seeBlood = row == null ? prefs.getBoolean("see-blood") : ((Number) row.get("seeblood")).intValue() != 0;
		account.chat = row == null ? prefs.getBoolean("chat") : ((Number) row.get("chat")).intValue() != 0;
		account.tell = row == null ? prefs.getBoolean("tell") : ((Number) row.get("tell")).intValue() != 0;
		account.party = row == null ? prefs.getBoolean("party") : ((Number) row.get("party")).intValue() != 0;
		account.protectLobby = row == null ? prefs.getBoolean("protect-lobby") : ((Number) row.get("protectlobby")).intValue() != 0;
		if (row != null && !((String) row.get("achievements")).isEmpty()) {
			for (String achievement : ((String) row.get("achievements")).split(",")) {
				account.achievements.add(achievement);
			}
		}
		account.deliveries = new Deliveries(account, row == null ? "" : (String) row.get("deliveries"));
		for (StatsType type : StatsType.values()) {
			rows = this.database.query("SELECT * FROM " + type.getTable() + " WHERE id = ?", id);
			Object[] values = new Object[type.getSlots()];
			for (int slot = 0; slot < values.length; slot++) {
				String column = type.getColumn(slot);
				Object value = rows.isEmpty() ? null : rows.get(0).get(column);
				if (type.getKind(slot).equals("text")) {
					values[slot] = value != null ? value : this.settings.getString("defaults." + type.getTable() + "." + column, "");
				} else if (type.getKind(slot).equals("long")) {
					values[slot] = value != null ? ((Number) value).longValue() : 0L;
				} else {
					values[slot] = value != null ? ((Number) value).intValue() : 0;
				}
			}
			account.stats.put(type, new StatsContainer(type, values));
		}
		for (Map<String, Object> item : this.database.query("SELECT game, kind, item, level FROM tcollectibles WHERE id = ?", id)) {
			account.collectibles.entries((String) item.get("game"), (String) item.get("kind"))
					.put((String) item.get("item"), ((Number) item.get("level")).intValue());
		}
		this.accounts.put(player.getUniqueId(), account);
		return account;
	}

	public void unload(UUID uniqueId) {
		this.accounts.remove(uniqueId);
	}

	public List<BukkitAccount> getAccounts() {
		return new ArrayList<>(this.accounts.values());
	}

	/** Updates the account's rows, inserting those it has not yet. */
	public synchronized void save(BukkitAccount account) {
		String id = account.getUniqueId().toString();
		Player player = account.getPlayer();
		if (player != null) {
			account.coloredName = Group.getGroup(player).getColor() + account.getName();
		}
		try {
			Object[] values = { account.getName(), account.coloredName, account.mfrags, account.seePlayers ? 1 : 0,
					account.seeBlood ? 1 : 0, account.chat ? 1 : 0, account.tell ? 1 : 0, account.party ? 1 : 0,
					account.protectLobby ? 1 : 0, String.join(",", account.achievements), account.deliveries.serialize() };
			upsert("tcommons", new String[] { "name", "coloredName", "mfrags", "seeplayers", "seeblood", "chat", "tell",
					"party", "protectlobby", "achievements", "deliveries" }, values, id);
			for (StatsType type : StatsType.values()) {
				String[] columns = new String[type.getSlots()];
				Object[] stats = new Object[type.getSlots()];
				for (int slot = 0; slot < columns.length; slot++) {
					columns[slot] = type.getColumn(slot);
					stats[slot] = account.stats.get(type).get(slot);
				}
				upsert(type.getTable(), columns, stats, id);
			}
			this.database.update("DELETE FROM tcollectibles WHERE id = ?", id);
			for (Map.Entry<String, Map<String, Integer>> kind : account.collectibles.getEntries().entrySet()) {
				for (Map.Entry<String, Integer> item : kind.getValue().entrySet()) {
					this.database.update("INSERT INTO tcollectibles (id, game, kind, item, level) VALUES (?, ?, ?, ?, ?)", id,
							kind.getKey().split("/")[0], kind.getKey().split("/")[1], item.getKey(), item.getValue());
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Could not save the account of " + account.getName(), e);
		}
	}

	private void upsert(String table, String[] columns, Object[] values, String id) throws SQLException {
		Object[] withId = new Object[values.length + 1];
		System.arraycopy(values, 0, withId, 0, values.length);
		withId[values.length] = id;
		if (this.database.update("UPDATE " + table + " SET " + String.join(" = ?, ", columns) + " = ? WHERE id = ?", withId) == 0) {
			this.database.update("INSERT INTO " + table + " (" + String.join(", ", columns) + ", id) VALUES ("
					+ "?, ".repeat(values.length) + "?)", withId);
		}
	}
}
