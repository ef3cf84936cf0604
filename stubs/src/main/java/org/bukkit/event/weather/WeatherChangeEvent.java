// Stand-in: Bukkit 1.8 WeatherChangeEvent.
package org.bukkit.event.weather;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event implements Cancellable {
    private final boolean to;
    private boolean cancel;

    /**
     * No world here, unlike Bukkit's, a WeatherEvent.
     */
    public WeatherChangeEvent(boolean to) {
        this.to = to;
    }

    public boolean toWeatherState() { return to; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
