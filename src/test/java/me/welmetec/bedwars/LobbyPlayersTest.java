package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The players on/off item, visibility between worlds, and looking at a player. */
class LobbyPlayersTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        run("join Alice", "join Bob");
    }

    private static Player p(String name) {
        return Bukkit.getPlayerExact(name);
    }

    @Test
    void playersItemTogglesWithADelayAndOtherWorldsStayHidden() {
        String out = run("slot Alice 7", "use Alice right", "inv Alice");
        assertTrue(out.contains("[Alice] §cVisibilidade de jogadores desativada.") && out.contains("§rJogadores: §cOFF"), out);
        assertFalse(p("Alice").canSee(p("Bob")));
        assertTrue(p("Bob").canSee(p("Alice")));
        out = run("sleep 600", "slot Alice 7", "use Alice right");
        assertTrue(out.matches("(?s).*\\[Alice\\] §cAguarde 4(\\.\\d)?s para alterar a visibilidade novamente.*"), out);
        assertFalse(p("Alice").canSee(p("Bob")));
        // a player in another world is hidden both ways when someone joins the lobby
        run("op Bob", "mkworld other", "cmd Bob /bw lw other", "cmd Bob /bw wtp other", "join Carol");
        assertTrue(p("Bob").getWorld().getName().equals("other"));
        assertFalse(p("Carol").canSee(p("Bob")) || p("Bob").canSee(p("Carol")));
        assertTrue(p("Carol").canSee(p("Alice")));
    }

    @Test
    void lookingAtAPlayerShowsTheirCollectionInPercent() {
        run("join Dan", "join Eve", "join Fred", "tp Eve world 20 64 21.5 180 0", "tp Fred world 18.5 64 20", "tp Dan world 20 64 20 0 0",
                "sleep 600", "tp Dan world 20.2 64 20 0 0");
        String out = run("entities world");
        assertTrue(out.contains("\"Habilidades: §70 §8(0%)\" at 20.00 64.80 21.50 meta=[hologram-viewer]"), out);
        assertTrue(out.contains("\"Kits: §70 §8(0%)\""), out);
        // looking straight from Eve to Fred (a move reads where the player was) takes Eve's hologram away
        out = run("tp Dan world 20.2 64 20 90 0", "tp Dan world 20.2 64 20 90 0", "entities world");
        assertTrue(out.contains("at 18.50 64.80 20.00") && !out.contains("at 20.00 64.80 21.50"), out);
        // turning away, then moving, drops it
        run("tp Dan world 20.2 64 20 180 0", "tp Dan world 20.4 64 20");
        assertFalse(run("entities world").contains("at 18.50 64.80"));
    }
}
