package me.welmetec.bedwars;

import org.bukkit.Bukkit;

/**
 * The version of the running server, e.g. "1.8.8" from the Bukkit version "1.8.8-R0.1-SNAPSHOT".
 */
public final class ServerVersion {

	private final String version;

	private ServerVersion(String version) {
		this.version = version;
	}

	public final String getVersion() {
		return this.version;
	}

	public static ServerVersion current() {
		return new ServerVersion(Bukkit.getBukkitVersion().split("-")[0]);
	}
}
