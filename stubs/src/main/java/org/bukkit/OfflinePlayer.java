// Stand-in: Bukkit 1.8 OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {
}
