package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Lobby rules (blocks, damage, void, rain, natural mobs) and the server-list MOTD. */
class LobbyRulesTest extends ServerTest {

    @Test
    void lobbyRulesAndMotd() throws Exception {
        // port 0: a free port, printed at start
        String log = boot("server.properties", "server-ip=127.0.0.1\nserver-port=0\nmax-players=20\n");
        String out = run("join Alice", "op Alice", "place Alice 3 64 3 STONE", "break Alice 0 63 0", "damage Alice FALL 5",
                "tp Alice world 30 10 30", "damage Alice VOID 5", "inv Alice");
        assertTrue(out.contains("Alice place cancelled") && out.contains("Alice break cancelled"), out);
        assertTrue(out.contains("FALL (cancelled), health 20.0") && out.contains("at world 0.5 64.0 0.5"), out);
        out = run("cmd Alice /bw build", "place Alice 3 64 3 STONE", "block world 3 64 3");
        assertTrue(out.contains("STONE:0 at 3 64 3") && out.contains("3 64 3: STONE:0"), out);
        out = run("tick 6000");
        // natural mobs are all cancelled; the rain the weather cycle brings at 6000 is too
        assertTrue(out.contains("natural spawn ZOMBIE") && !out.matches("(?s).*natural spawn ZOMBIE \\d+ in world\n.*"), out);
        assertFalse(Bukkit.getWorld("world").hasStorm());
        // hunger ticks every 600 in the lobby's ADVENTURE mode too; the lobby keeps food at 20
        assertTrue(run("inv Alice").contains("food 20, level 0, ADVENTURE"));

        Matcher m = Pattern.compile("Starting Minecraft server on 127.0.0.1:(\\d+)").matcher(log);
        assertTrue(m.find(), log);
        ServerInfo info = new ServerInfo("127.0.0.1", Integer.parseInt(m.group(1)), 2000);
        info.refresh();
        assertEquals(Language.options$motd, info.getMotd());
        assertEquals(1, info.getOnlineCount());
    }
}
