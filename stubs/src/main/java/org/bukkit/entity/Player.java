// Stand-in: Bukkit 1.8 Player; a concrete class here. What the player receives is printed by
// standin.Out as "[<name>] <text>".
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import standin.Out;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private boolean online;
    private String displayName, listName;
    private final Set<UUID> hidden = new HashSet<>();
    private boolean allowFlight, flying;
    private int level, foodLevel = 20;
    private float exp, exhaustion;
    private Location compassTarget;
    private Scoreboard scoreboard;
    private final Spigot spigot = new Spigot();

    /** A player (online = connected through the console; NPC players are not online). */
    public Player(String name, Location location, boolean online) {
        super(location, EntityType.PLAYER, name);
        this.online = online;
        this.displayName = name;
        this.listName = name;
        if (online)
            setUniqueId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        this.scoreboard = Bukkit.getScoreboardManager() == null ? null : Bukkit.getScoreboardManager().getMainScoreboard();
    }

    public boolean isOnline() { return online; }

    /** The server marks the player offline when he quits. */
    public void setOnline(boolean online) { this.online = online; }

    public void sendMessage(String message) {
        if (message != null)
            Out.to(this, message);
    }

    public void kickPlayer(String reason) { Bukkit.getServer().kick(this, reason); }

    public boolean performCommand(String line) { return Bukkit.getServer().dispatchCommand(this, line); }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name == null ? getName() : name; }

    public void setPlayerListName(String name) { listName = name == null ? getName() : name; }

    public void hidePlayer(Player other) { hidden.add(other.getUniqueId()); }

    public void showPlayer(Player other) { hidden.remove(other.getUniqueId()); }

    public boolean canSee(Player other) { return !hidden.contains(other.getUniqueId()); }

    /**
     * Does nothing here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allow) {
        allowFlight = allow;
        if (!allow)
            flying = false;
    }

    public void setFlying(boolean fly) {
        if (fly && !allowFlight)
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = fly;
    }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public void setExp(float exp) { this.exp = exp; }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int food) { foodLevel = food; }

    public void setExhaustion(float v) { exhaustion = v; }

    public void setCompassTarget(Location l) { compassTarget = l == null ? null : l.clone(); }

    public Scoreboard getScoreboard() { return scoreboard; }

    /**
     * There is no connection check here; Bukkit also throws IllegalStateException when the player
     * has no live connection.
     */
    public void setScoreboard(Scoreboard board) {
        if (board == null)
            throw new IllegalArgumentException("Scoreboard cannot be null");
        scoreboard = board;
    }

    /** The effect is seen by this player alone: printed. */
    public void playEffect(Location loc, Effect effect, int data) {
        Out.to(this, "effect " + effect + " at " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
    }

    public <T> void playEffect(Location loc, Effect effect, T data) {
        // Any data is accepted here; Bukkit throws IllegalArgumentException when the data's class
        // does not fit the effect, or when data is null for an effect that takes some.
        Out.to(this, "effect " + effect + (data == null ? "" : " " + data) + " at " + loc.getBlockX() + " "
                + loc.getBlockY() + " " + loc.getBlockZ());
    }

    /** Prints the message; a BungeeCord message is decoded as the UTF strings it holds. */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel))
            throw new IllegalArgumentException("Plugin not registered to send on " + channel);
        StringBuilder sb = new StringBuilder("plugin message ").append(channel).append(':');
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0)
                sb.append(' ').append(in.readUTF());
        } catch (Exception e) {
            sb.setLength(0);
            sb.append("plugin message ").append(channel).append(": ").append(message.length).append(" bytes");
        }
        Out.to(this, sb.toString());
    }

    public Spigot spigot() { return spigot; }

    @Override
    protected void opened(Inventory inv) {
        Out.to(this, "opened inventory: " + inv.getTitle());
    }

    @Override
    protected void changedWorld(World from) {
        if (online)
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
    }

    @Override
    public boolean equals(Object o) {
        // Only the UUID is compared here; Bukkit also requires equal entity ids when the other
        // object is a player too.
        return o instanceof Player && ((Player) o).getUniqueId().equals(getUniqueId());
    }

    @Override
    public int hashCode() { return getUniqueId().hashCode(); }

    @Override
    public String toString() { return "CraftPlayer{name=" + getName() + "}"; }

    /** The Spigot additions of a player. */
    public class Spigot {
        private boolean collides = true;

        public void setCollidesWithEntities(boolean b) { collides = b; }

        /** Prints the components as legacy text, then any click actions in braces. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder clicks = new StringBuilder();
            collectClicks(components, clicks);
            Out.to(Player.this, BaseComponent.toLegacyText(components) + clicks);
        }

        private void collectClicks(BaseComponent[] components, StringBuilder out) {
            for (BaseComponent c : components) {
                ClickEvent ce = c.getClickEvent();
                if (ce != null)
                    out.append(" {").append(ce.getAction().name().toLowerCase()).append(": ").append(ce.getValue()).append('}');
                if (c.getExtra() != null)
                    collectClicks(c.getExtra().toArray(new BaseComponent[0]), out);
            }
        }
    }
}
