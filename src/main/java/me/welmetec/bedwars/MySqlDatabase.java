/*
 * Backend over a single JDBC connection to MySQL, configured from the plugin's backend settings at
 * construction. Each statement first passes through getConnection, which reopens the connection if
 * it is missing, closed or fails a validity check. executeUpdate hands writes to a thread pool and
 * returns at once; executeQuery also runs on the pool but blocks until the rows arrive. SQL errors
 * are logged, not thrown.
 */
package me.welmetec.bedwars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.bukkit.configuration.file.FileConfiguration;

public final class MySqlDatabase extends Backend {

	private Connection connection;
	private ExecutorService executor;

	private String host;
	private String port;
	private String database;
	private String username;
	private String password;

	public MySqlDatabase() {

		FileConfiguration file = BedWars.getInstance().getConfig();

		host = file.getString("backend.host");
		// Read with get and toString so either a number or a string works; a missing key throws
		// NullPointerException.
		port = file.get("backend.port").toString();
		database = file.getString("backend.database");
		username = file.getString("backend.username");
		password = file.getString("backend.password");

		// A cached pool creates threads as needed and reuses idle ones, so several queued updates
		// may run at the same time and finish in any order.
		executor = Executors.newCachedThreadPool();

		this.connect();
	}

	/**
	 * Every statement goes through here, so a dropped connection is reopened before use.
	 */
	private Connection getConnection() {
		if (!this.isConnected())
			this.connect();

		return connection;
	}

	@Override
	public final void closeConnection() {
		if (!this.isConnected()) {
			return;
		}
		try {
			this.connection.close();
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not close MySQL connection: ", e);
		}
	}

	private boolean isConnected() {
		try {
			// isValid asks the driver to check the link with a 5-second timeout; a failed check
			// makes the next call reconnect.
			if (this.connection == null || this.connection.isClosed() || !this.connection.isValid(5)) {
				return false;
			}
			return true;
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "MySQL error: ", e);
		}
		return false;
	}

	private void connect() {
		if (!this.isConnected()) {
			try {
				// Distinguishes the first connection from a reconnect, for the log message only.
				boolean first = this.connection == null;
				// SSL with certificate verification is requested, and text is exchanged as UTF-8.
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database
						+ "?verifyServerCertificate=true&useSSL=true&useUnicode=yes&characterEncoding=UTF-8",
						username, password);
				if (first) {
					LOGGER.info("Connected to MySQL!");
				} else {
					LOGGER.info("Reconnected on MySQL!");
				}
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE, "Could not open MySQL connection: ", e);
			}
		}
	}

	@Override
	public final void execute(String query, Object... vars) {
		try {
			PreparedStatement ps;
			(ps = this.prepareStatement(query, vars)).execute();
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Could not execute SQL: ", e);
		}
	}

	@Override
	public final void executeUpdate(String query, Object... vars) {
		// The caller never learns whether the write succeeded; failures appear only in the log.
		this.executor.execute(() -> {
			this.execute(query, vars);
		});
	}

	public final PreparedStatement prepareStatement(String query, Object... vars) {
		PreparedStatement ps = null;

		try {

			ps = getConnection().prepareStatement(query);

			// JDBC parameters are 1-based, so vars[0] binds the first "?".
			for (int index = 0; index < vars.length; index++) {
				ps.setObject(index + 1, vars[index]);
			}
			return ps;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Could not Prepare Statement: ", e);
		}

		return null;
	}

	@Override
	public final CachedRowSet executeQuery(String query, Object... vars) {
		CachedRowSet rowSet = null;

		try {

			Future<CachedRowSet> future = this.executor.submit(new Callable<CachedRowSet>() {

				private CachedRowSet queryRows() {
					try {
						PreparedStatement ps;
						ResultSet rs = (ps = MySqlDatabase.this.prepareStatement(query, vars)).executeQuery();

						CachedRowSet crs;
						(crs = RowSetProvider.newFactory().createCachedRowSet()).populate(rs);

						rs.close();
						ps.close();

						// leaves the cursor on the first row; an empty result gives null
						return crs.next() ? crs : null;

					} catch (Exception e) {
						LOGGER.log(Level.WARNING, "Could not Execute Query: ", e);
					}
					return null;
				}

				@Override
				public final CachedRowSet call() throws Exception {
					return this.queryRows();
				}
			});

			// get blocks the calling thread until the query finishes; the second call returns the
			// same finished value at once.
			if (future.get() != null) {
				rowSet = future.get();
			}

		} catch (Exception e) {
			// Interruptions and task failures are logged and leave the result null.
			LOGGER.log(Level.WARNING, "Could not Call FutureTask: ", e);
		}

		return rowSet;
	}

}
