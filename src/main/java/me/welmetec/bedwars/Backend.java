/*
 * Holds the one shared database backend behind abstract query, execute, update and close
 * operations that each concrete database implements.
 */
package me.welmetec.bedwars;

import javax.sql.rowset.CachedRowSet;

public abstract class Backend {

	private static Backend instance;

	public static final PrefixedLogger LOGGER = BedWars.LOGGER.subLogger("Backend");

	public abstract CachedRowSet executeQuery(String query, Object... args);

	public abstract void execute(String query, Object... args);

	public abstract void executeUpdate(String query, Object... args);

	public abstract void closeConnection();

	public static void initialize() {
		String backendType;
		// A backend.type of mysql, in any letter case, selects MySqlDatabase; any other value
		// selects SqliteDatabase.
		if ((backendType = BedWars.getInstance().getConfig().getString("backend.type")).equalsIgnoreCase("mysql")) {
			instance = new MySqlDatabase();
			return;
		}
		instance = new SqliteDatabase();
	}

	public static Backend getInstance() {
		// Null until initialize() has run.
		return instance;
	}

}
