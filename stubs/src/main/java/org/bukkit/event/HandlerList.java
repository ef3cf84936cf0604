// Stand-in: Bukkit 1.8 HandlerList; the handlers themselves live in the PluginManager's bus.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {
    private final Class<?> eventClass;

    public HandlerList() {
        this(null);
    }

    private HandlerList(Class<?> eventClass) {
        this.eventClass = eventClass;
    }

    static HandlerList of(Class<?> eventClass) { return new HandlerList(eventClass); }

    /** Drops the listener's handlers (for this event class when the list has one, else for all). */
    public void unregister(Listener listener) { Bukkit.getPluginManager().unregister(listener, eventClass); }

    public static void unregisterAll(Listener listener) { Bukkit.getPluginManager().unregister(listener, null); }

    public static void unregisterAll(Plugin plugin) { Bukkit.getPluginManager().unregister(plugin); }

    public static void unregisterAll() { Bukkit.getPluginManager().unregisterAllListeners(); }
}
