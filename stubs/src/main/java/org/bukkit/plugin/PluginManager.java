// Stand-in: Bukkit 1.8 PluginManager with the event bus: @EventHandler methods (private and static
// ones too) called by priority, LOWEST first, MONITOR last; ignoreCancelled honoured.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Out;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private static final class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final Class<?> eventClass;
        final EventPriority priority;
        final boolean ignoreCancelled;

        Handler(Plugin plugin, Listener listener, Method method, EventHandler eh) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.eventClass = method.getParameterTypes()[0];
            this.priority = eh.priority();
            this.ignoreCancelled = eh.ignoreCancelled();
        }
    }

    /** Adds a loaded plug-in (the stand-in's loader). */
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled())
            return;
        Out.server("Enabling " + plugin.getDescription().getFullName());
        ((JavaPlugin) plugin).markEnabled(true);
        // Bukkit calls a PluginEnableEvent after onEnable; this stub calls none.
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            Out.error("Error occurred while enabling " + plugin.getDescription().getFullName(), t);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled())
            return;
        Out.server("Disabling " + plugin.getDescription().getFullName());
        ((JavaPlugin) plugin).markEnabled(false);
        // Likewise no PluginDisableEvent is called here, unlike Bukkit.
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            Out.error("Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        unregister(plugin);
        Bukkit.getMessenger().unregisterOutgoingPluginChannel(plugin);
    }

    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--)
            disablePlugin(list.get(i));
    }

    /** Registers every @EventHandler method of the listener's class and its superclasses. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
        if (plugin == null || !plugin.isEnabled())
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        List<Method> methods = new ArrayList<>();
        // Bukkit takes the listener class's public methods, inherited ones included, and its own
        // declared methods. This walk also picks up non-public @EventHandler methods declared in
        // superclasses.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                methods.add(m);
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.isSynthetic())
                continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                Out.server(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\"");
                continue;
            }
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, eh));
        }
    }

    /** Drops a listener's handlers (of one event class and its subclasses when given). */
    public void unregister(Listener listener, Class<?> eventClass) {
        handlers.removeIf(h -> h.listener == listener && (eventClass == null || eventClass.isAssignableFrom(h.eventClass)));
    }

    public void unregister(Plugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }

    /**
     * The class whose handler list an event class uses: its own, except the events that share their
     * parent's list (a listener of EntityDamageEvent also hears EntityDamageByEntityEvent, one of
     * PlayerInteractEntityEvent does not hear PlayerInteractAtEntityEvent).
     */
    private static Class<?> listOwner(Class<?> c) {
        while (c == org.bukkit.event.entity.EntityDamageByEntityEvent.class || c == org.bukkit.event.entity.PlayerDeathEvent.class)
            c = c.getSuperclass();
        return c;
    }

    /** Calls the handlers for the event by priority (registration order within one). */
    public void callEvent(Event event) {
        // Bukkit's callEvent throws IllegalStateException for an asynchronous event called from
        // the main server thread; this stub makes no thread check.
        List<Handler> list = new ArrayList<>();
        Class<?> owner = listOwner(event.getClass());
        for (Handler h : handlers)
            if (h.eventClass.isInstance(event) && listOwner(h.eventClass) == owner)
                list.add(h);
        list.sort(Comparator.comparing(h -> h.priority));
        for (Handler h : list) {
            if (!h.plugin.isEnabled())
                continue;
            if (h.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled())
                continue;
            try {
                h.method.invoke(Modifier.isStatic(h.method.getModifiers()) ? null : h.listener, event);
            } catch (InvocationTargetException e) {
                Out.error("Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                Out.error("Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e);
            }
        }
    }
}
