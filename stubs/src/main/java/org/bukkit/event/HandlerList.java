// Stand-in: Bukkit 1.8 HandlerList; the handlers themselves live in the PluginManager's bus.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {
    public static void unregisterAll(Listener listener) { Bukkit.getPluginManager().unregister(listener, null); }

    public static void unregisterAll(Plugin plugin) { Bukkit.getPluginManager().unregister(plugin); }
}
