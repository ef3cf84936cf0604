/*
 * A proxied lobby server built from a "host:port, bungeeName" config entry. It wraps a pinged
 * ServerInfo for online and maximum counts, and it moves players to the server by sending a
 * BungeeCord "Connect" plugin message. loadLobbies fills a numbered map and a least-players
 * selector that sendToLobby uses to pick a target.
 */
package me.welmetec.bedwars;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import me.welmetec.bedwars.commons.player.Account;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class LobbyServer implements Joinable, PlayerCapacity {

    private String host;
    private String port;
    private String bungeeName;
    private ServerInfo server;

    public LobbyServer(String entry) {
        // For an entry like "h:25566, lobby1", the host is "h", the port is "25566" and the Bungee
        // name is "lobby1". An entry with no ":" or ", " throws ArrayIndexOutOfBounds, and a port
        // that is not a number throws NumberFormatException.
        host = entry.split(", ")[0].split(":")[0];
        port = entry.split(", ")[0].split(":")[1];
        bungeeName = entry.split(", ")[1];
        server = new ServerInfo(host, Integer.parseInt(port), 1000);
        // A failed first ping is ignored, so the counts are whatever ServerInfo holds until a
        // later refresh succeeds.
        try {
            server.refresh();
        } catch (Exception ex) {

        }
    }

    /**
     * Pings the server again to refresh the cached server info.
     */
    public final void refresh() throws IOException {
        server.refresh();
    }

    /**
     * Sends "Connect" followed by the server name on the BungeeCord channel, which
     * BedWars.onEnable registers. The message travels through the given player.
     */
    public final void connect(Player p) {
        ByteArrayDataOutput output = ByteStreams.newDataOutput();
        output.writeUTF("Connect");
        output.writeUTF(bungeeName);
        p.sendPluginMessage(BedWars.getInstance(), "BungeeCord", output.toByteArray());
    }

    public final boolean isCurrentServer() {
        // A plain string comparison, so the configured host must match Bukkit.getIp() exactly.
        return (Bukkit.getIp() + ":" + Bukkit.getPort()).equals(host + ":" + port);
    }

    public final int getOnlineCount() {
        return server.getOnlineCount();
    }

    public final int getMaxPlayers() {
        return server.getMax();
    }

    public final ServerInfo getServerInfo() {
        return server;
    }

    public final String getBungeeName() {
        return bungeeName;
    }

    @Override
    public final boolean isJoinable() {
        return !this.isFull();
    }

    private boolean isFull() {
        // The server counts as full once online >= max. With 100 of 100 it is not joinable.
        return this.server.getOnlineCount() >= this.server.getMax();
    }

    @Override
    public final int getPlayerCount() {
        return server.getOnlineCount();
    }

    @Override
    public final int getCapacity() {
        return server.getMax();
    }

    public static Map<Integer, LobbyServer> lobbies = new HashMap<>();
    private static LeastPlayersGroup<LobbyServer> lobbySelector = new LeastPlayersGroup<>();

    static void loadLobbies() {
        ConfigFile config = ConfigFile.getPluginConfig("lobbies");
        // Ids start at 10 and increase only after a successful parse, so entries that fail to
        // parse leave no gaps.
        int id = 10;
        for (String str : config.getStringList("lobbies")) {
            try {
                LobbyServer.lobbies.put(id, new LobbyServer(str));
                LobbyServer.lobbySelector.put(lobbies.get(id).bungeeName, LobbyServer.lobbies.get(id));
                ++id;
            } catch (Exception e) {
                BedWars.LOGGER.log(Level.WARNING, "Falha ao criar Lobby pela String \"" + str + "\"", e);
            }
        }
    }

    private static void sendToLobby(Account account) {
        LobbyServer lobby;
        // Does nothing when every lobby is full. Otherwise it saves both the game account and the
        // Bukkit account before connecting, so the data is stored before the player leaves.
        if ((lobby = LobbyServer.lobbySelector.select()) != null) {
            account.save();
            account.getBukkitAccount().save();
            lobby.connect(account.getPlayer());
        }
    }
}
