// Stand-in: Bukkit 1.8 DisplaySlot.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
