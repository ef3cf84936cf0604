// Stand-in: the Bukkit 1.8 Server, a concrete class holding the stand-in server's state: worlds,
// online players, plug-ins and their events, scheduler, commands, scoreboards, server.properties.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryType;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.Out;

/**
 * A concrete class here; in Bukkit, Server is an interface.
 */
public class Server {
    private final File root;
    private final Properties properties;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandMap commandMap = new CommandMap();
    private final Logger logger = Out.logger("Minecraft");
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            for (String line : message.split("\n", -1))
                synchronized (Out.class) {
                    Out.stream().println("[CONSOLE] " + line);
                }
        }

        public boolean hasPermission(String node) { return true; }
    };

    public Server(File root, Properties properties) {
        this.root = root;
        this.properties = properties;
    }

    public String getVersion() { return "git-Spigot-standin (MC: 1.8.8)"; }

    public String getBukkitVersion() { return "1.8.8-R0.1-SNAPSHOT"; }

    public String getProperty(String key, String def) { return properties.getProperty(key, def); }

    public int getPort() { return Integer.parseInt(getProperty("server-port", "25565").trim()); }

    public String getIp() { return getProperty("server-ip", "127.0.0.1").trim(); }

    public int getMaxPlayers() { return Integer.parseInt(getProperty("max-players", "20").trim()); }

    public String getMotd() { return getProperty("motd", "A Minecraft Server"); }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Messenger getMessenger() { return messenger; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    /** The command map (commands registered by name, aliases and "prefix:name"). */
    public CommandMap getCommandMap() { return commandMap; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    // ---- players ----
    public Collection<? extends Player> getOnlinePlayers() {
        // Returns a snapshot copy, so later joins and quits don't show in it; CraftBukkit returns
        // an unmodifiable live view.
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    public Player getPlayerExact(String name) {
        synchronized (players) {
            for (Player p : players.values())
                if (p.getName().equalsIgnoreCase(name))
                    return p;
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers())
            if (p.getUniqueId().equals(id))
                return p;
        return null;
    }

    /** Adds a player who logged in (the console's join). */
    public void addOnline(Player p) { players.put(p.getName().toLowerCase(Locale.ENGLISH), p); }

    /** Removes a player: PlayerQuitEvent, open view closed, out of his world. */
    public void quit(Player p, String message) {
        if (!p.isOnline())
            return;
        PlayerQuitEvent evt = new PlayerQuitEvent(p, message);
        pluginManager.callEvent(evt);
        p.closeInventory();
        players.remove(p.getName().toLowerCase(Locale.ENGLISH));
        p.setOnline(false);
        if (p.getWorld() != null)
            p.getWorld().removeEntity(p);
        if (evt.getQuitMessage() != null && !evt.getQuitMessage().isEmpty())
            broadcastMessage(evt.getQuitMessage());
        Out.server(p.getName() + " left the game");
    }

    /** PlayerKickEvent, then the player is told the reason and leaves. */
    public void kick(Player p, String reason) {
        if (!p.isOnline())
            return;
        PlayerKickEvent evt = new PlayerKickEvent(p, reason, "\u00A7e" + p.getName() + " left the game.");
        pluginManager.callEvent(evt);
        if (evt.isCancelled())
            return;
        Out.to(p, "kicked: " + evt.getReason());
        quit(p, evt.getLeaveMessage());
    }

    /** Chat from a player: AsyncPlayerChatEvent (on this thread), then the formatted line to each recipient. */
    public void chat(Player p, String message) {
        if (message.startsWith("/")) {
            standin.Console.command(p, message);
            return;
        }
        java.util.Set<Player> recipients = new java.util.LinkedHashSet<>(getOnlinePlayers());
        org.bukkit.event.player.AsyncPlayerChatEvent evt = new org.bukkit.event.player.AsyncPlayerChatEvent(p, message, recipients);
        pluginManager.callEvent(evt);
        if (evt.isCancelled())
            return;
        String line = String.format(evt.getFormat(), p.getDisplayName(), evt.getMessage());
        Out.server("chat " + line);
        for (Player r : evt.getRecipients())
            r.sendMessage(line);
    }

    public int broadcastMessage(String message) {
        int n = 0;
        for (Player p : getOnlinePlayers()) {
            p.sendMessage(message);
            n++;
        }
        console.sendMessage(message);
        return n;
    }

    /** Runs a command line (without the slash) through the command map; unknown commands are said so. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        if (commandMap.dispatch(sender, line))
            return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    // ---- worlds ----
    public World getWorld(String name) { return worlds.get(name); }

    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    /** Loads the world of that folder (its blocks.dat) or makes an empty one. */
    public World createWorld(WorldCreator creator) {
        World w = worlds.get(creator.name());
        if (w != null)
            return w;
        w = new World(creator.name(), new File(root, creator.name()));
        standin.WorldStore.load(w);
        worlds.put(w.getName(), w);
        Out.server("Preparing level \"" + w.getName() + "\"");
        return w;
    }

    /** Unloads a world without players (saving its blocks when asked); the first world stays. */
    public boolean unloadWorld(World world, boolean save) {
        // Fires no WorldUnloadEvent, unlike CraftBukkit, so plug-ins can neither see nor cancel
        // the unload.
        if (world == null || !worlds.containsKey(world.getName()) || getWorlds().get(0) == world || !world.getPlayers().isEmpty())
            return false;
        if (save)
            world.save();
        worlds.remove(world.getName());
        return true;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54)
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots: " + size);
        // The owner argument is ignored; in Bukkit the created inventory reports it as its holder.
        return new Inventory(InventoryType.CHEST, size, title);
    }
}
