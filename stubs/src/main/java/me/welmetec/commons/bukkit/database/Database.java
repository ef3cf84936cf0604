// Stand-in for TCommons: its storage, SQLite (plugins/TCommons/accounts.db) or MySQL as its settings say.
package me.welmetec.commons.bukkit.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * One JDBC connection; every statement takes its values as parameters. Calls are serialized.
 */
public final class Database {

	private final Connection connection;

	public Database(ConfigurationSection backend, File dataFolder) throws SQLException {
		if ("mysql".equalsIgnoreCase(backend.getString("type"))) {
			this.connection = DriverManager.getConnection("jdbc:mysql://" + backend.getString("host") + ":"
					+ backend.get("port") + "/" + backend.getString("database")
					+ "?useSSL=false&allowPublicKeyRetrieval=true&characterEncoding=UTF-8",
					backend.getString("username"), backend.getString("password"));
		} else {
			dataFolder.mkdirs();
			this.connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "accounts.db").getPath());
		}
	}

	public synchronized int update(String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = prepare(sql, values)) {
			return ps.executeUpdate();
		}
	}

	/**
	 * Rows as maps keyed by lower-case column label.
	 */
	public synchronized List<Map<String, Object>> query(String sql, Object... values) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = this.connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	public synchronized void close() {
		try {
			this.connection.close();
		} catch (SQLException ignored) {
		}
	}
}
