// Stand-in for TCommons: uploads a minigame's items into its titems table.
package me.welmetec.commons.bukkit.items;

import java.sql.SQLException;
import java.util.List;

import me.welmetec.commons.bukkit.database.Database;

public final class ItemsManager {

	private final Database database;

	public ItemsManager(Database database) throws SQLException {
		this.database = database;
		database.update("CREATE TABLE IF NOT EXISTS titems (minigame VARCHAR(32), type VARCHAR(32), mode VARCHAR(16), "
				+ "item INT, name VARCHAR(64))");
	}

	/** Replaces the minigame's rows with one row per item. */
	public void uploadMinigames(String minigame, List<CommonItem> items) {
		try {
			this.database.update("DELETE FROM titems WHERE minigame = ?", minigame);
			for (CommonItem item : items) {
				this.database.update("INSERT INTO titems (minigame, type, mode, item, name) VALUES (?, ?, ?, ?, ?)", minigame,
						item.getType(), item.getMode(), item.getId(), item.getName());
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Could not upload the items of " + minigame, e);
		}
	}
}
