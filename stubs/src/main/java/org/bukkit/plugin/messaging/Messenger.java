// Stand-in: Bukkit 1.8 Messenger (the outgoing plugin channels each plug-in registered).
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Bukkit throws for reserved or over-long channel names; this stub stores any.
        outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
    }

    public void unregisterOutgoingPluginChannel(Plugin plugin) { outgoing.remove(plugin); }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        Set<String> s = outgoing.get(plugin);
        return s != null && s.contains(channel);
    }
}
