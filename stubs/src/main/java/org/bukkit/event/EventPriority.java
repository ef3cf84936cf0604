// Stand-in: Bukkit 1.8 EventPriority (called in this order, MONITOR last).
package org.bukkit.event;

public enum EventPriority { LOWEST, NORMAL, HIGH, HIGHEST, MONITOR }
