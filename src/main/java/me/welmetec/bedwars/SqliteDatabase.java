/*
 * Backend over a single SQLite connection to plugins/TCommons/accounts.db, creating the file and
 * its folders when missing. Statements reuse the connection through getConnection, reconnecting
 * only when it is null or closed. executeUpdate queues writes on a thread pool, while executeQuery
 * runs on the pool and blocks until it returns a cached row set positioned on the first row, or
 * null. SQL errors are logged, not thrown.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.io.IOException;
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

public final class SqliteDatabase extends Backend {

	/**
	 * A relative path, resolved against the server process's working directory.
	 */
	private File file = new File("plugins/TCommons/accounts.db");
	private Connection connection;
	private ExecutorService executor;

	public SqliteDatabase() {
		if (!this.file.exists()) {
			// Parent folders are made first because createNewFile fails when they are missing; a
			// failure is only logged and the connection is still attempted.
			this.file.getParentFile().mkdirs();

			try {
				this.file.createNewFile();
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Unexpected error while creating file accounts.db: ", e);
			}

		}

		this.executor = Executors.newCachedThreadPool();

		this.connect();
	}

	@Override
	public final void closeConnection() {
		if (this.isConnected())
			try {
				this.connection.close();
			} catch (SQLException e) {
				LOGGER.log(Level.WARNING, "Could not close SQLite connection: ", e);
			}
	}

	private boolean isConnected() {
		try {
			// Only a null or closed connection counts as disconnected; no validity ping is made.
			return this.connection != null && !this.connection.isClosed();
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "SQLite error: ", e);
		}

		return false;
	}

	private Connection getConnection() {
		if (!this.isConnected())
			this.connect();

		return connection;
	}

	private void connect() {
		if (!this.isConnected())
			try {

				// Loading the driver class registers it with DriverManager; if it is absent the
				// error is logged and the connection stays null.
				Class.forName("org.sqlite.JDBC");

				boolean firstConnection = this.connection == null;

				this.connection = DriverManager.getConnection("jdbc:sqlite:" + this.file);

				if (firstConnection)
					LOGGER.info("Connected to SQLite!");
				else
					LOGGER.info("Reconnected on SQLite!");

			} catch (SQLException e) {
				LOGGER.log(Level.WARNING, "Could not open SQLite connection: ", e);

			} catch (ClassNotFoundException e) {
				LOGGER.log(Level.SEVERE, "Could not find Driver of SQLite!");
			}
	}

	@Override
	public final void execute(String query, Object... vars) {
		try {
			PreparedStatement ps;
			(ps = this.prepareStatement(query, vars)).executeUpdate();
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Could not execute SQL: ", e);
		}
	}

	@Override
	public final void executeUpdate(String query, Object... vars) {
		// Returns at once; a failed write shows up only in the log.
		this.executor.execute(() -> {
			this.execute(query, vars);
		});
	}

	public final PreparedStatement prepareStatement(String query, Object... vars) {
		PreparedStatement ps = null;
		try {

			ps = this.getConnection().prepareStatement(query);

			for (int index = 0; index < vars.length; index++) {
				// JDBC parameters are 1-based, so vars[0] binds the first "?".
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
						ResultSet rs = (ps = SqliteDatabase.this.prepareStatement(query, vars)).executeQuery();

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

			// get blocks the caller until the query is done; the second call returns the finished
			// value at once.
			if (future.get() != null)
				rowSet = future.get();

		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Could not Call FutureTask: ", e);
		}

		return rowSet;
	}

}
