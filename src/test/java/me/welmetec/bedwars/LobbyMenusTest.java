/*
 * Checks the minigames and lobbies menus against server-list pings of this very server. The setup
 * binds the server to a free port and lists it under several addresses. Beside it go a second free
 * port where nothing listens and a malformed entry, and the minigames menu gets one enabled and
 * one disabled category. After two players join and time passes, clicks are read back as
 * BungeeCord plugin messages.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The minigames and lobbies menus, over the server-list ping of this server. */
class LobbyMenusTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        // Each port is found free and then released; nothing is started on offline, so pings to it
        // fail.
        int port = freePort(), offline = freePort();
        String here = "127.0.0.1:" + port, off = "127.0.0.1:" + offline;
        String log = boot("server.properties", "server-ip=127.0.0.1\nserver-port=" + port + "\nmax-players=20\n",
                "plugins/TBedWars/lobbies.yml", "lobbies:\n- '" + here + ", lobby1'\n- 'broken'\n- '" + off + ", lobby2'\n- 'localhost:" + port + ", lobby3'\n",
                "plugins/TBedWars/categories.yml", "size: 3\ndisabled: [15]\nbw:\n  icon: \"BED : 1 : display=&aBed Wars : lore=&7Jogando: &f{online}\"\n  slot: 13\n  lobbies:\n"
                        + "  - '" + here + ", bw1'\n  - '" + off + ", bw2'\nsky:\n  icon: \"GRASS : 1 : display=&aSky\"\n  slot: 15\n  lobbies:\n  - '" + here + ", sky1'\n");
        assertTrue(log.contains("Falha ao criar Lobby pela String \"broken\""), log);
        // Ticks around a real-time sleep give the pings a chance to be answered before the menus
        // are opened.
        run("join Alice", "join Bob", "tick 21", "sleep 400", "tick 20");
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system pick a free port; the socket closes on leaving the block, so the
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    void minigamesMenuConnectsToTheEmptiestJoinableServer() {
        String out = run("slot Alice 0", "use Alice right", "inv Alice");
        // The two players online here are counted from the ping.
        assertTrue(out.contains("opened inventory: Minigames") && out.contains("Jogando: §f2"), out);
        // the offline bw2 has fewer players (0) but is not joinable; the disabled slot does nothing
        out = run("click Alice 13", "click Alice 15");
        // bw1 is this server and bw2 is offline; slot 15 is listed as disabled, so sky1 is never
        // reached.
        assertTrue(out.contains("[Alice] plugin message BungeeCord: Connect bw1"), out);
        assertFalse(out.contains("bw2") || out.contains("sky1"), out);
    }

    @Test
    void lobbiesMenuShowsPingCountsAndConnects() {
        String out = run("slot Bob 8", "use Bob right", "inv Bob");
        assertTrue(out.contains("opened inventory: Lobbies"), out);
        assertTrue(out.contains("slot 10: INK_SACK:10 x 1 \"§aLobby BedWars 1\" [§fJogadores: §72/20 |   | §aVocê está aqui.] (glowing)"), out);
        assertTrue(out.contains("slot 11: INK_SACK:5") && out.contains("§cServidor offline!"), out);
        // lobby3 names this server by another address, so it is not marked as the current lobby
        // and can be joined.
        assertTrue(out.contains("slot 12: INK_SACK:8 x 1 \"§aLobby BedWars 3\" [§fJogadores: §72/20 |   | §eClique para conectar!]"), out);
        // a malformed entry is skipped without leaving a gap; the lobby you are on and the offline one do not connect
        out = run("click Bob 10", "click Bob 11", "click Bob 12");
        assertTrue(out.contains("[Bob] plugin message BungeeCord: Connect lobby3"), out);
        assertFalse(out.contains("Connect lobby1") || out.contains("Connect lobby2"), out);
    }
}
