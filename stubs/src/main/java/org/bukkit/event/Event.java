// Stand-in: Bukkit 1.8 Event. The stand-in's bus dispatches by event class (see PluginManager).
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }

    public enum Result { DENY, DEFAULT, ALLOW }
}
