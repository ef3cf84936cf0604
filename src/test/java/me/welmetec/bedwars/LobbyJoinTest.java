/*
 * Checks what joining sets up and what leaving tears down, on a server booted in multiarena mode
 * with a lobby location and the SQLite backend. Join is checked through the tab header, the
 * teleport, the hotbar, the sidebar, the selected cage and the delayed rank. A tbedwars row with a
 * bad value checks that a failed profile load refuses the login. Quit and kick are checked through
 * the party and the saved selections.
 */
package me.welmetec.bedwars;

import static me.welmetec.bedwars.EnableTest.selected;
import static me.welmetec.bedwars.EnableTest.sql;
import static me.welmetec.bedwars.EnableTest.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Join, and quit / kick. */
class LobbyJoinTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot("plugins/TBedWars/config.yml", "mode: multiarena\nlobby: 'world, 10.5, 70.0, -3.5, 90.0, 0.0'\nbackend:\n  type: sqlite\n");
    }

    @Test
    void joinSetsUpTheLobby() {
        String out = run("join Alice", "inv Alice", "board Alice");
        assertTrue(out.contains("[Alice] tab header:") && out.contains("§bForúm:"), out);
        // The player lands on the configured lobby point.
        assertTrue(out.contains("at world 10.5 70.0 -3.5"), out);
        for (String item : new String[] { "0: COMPASS:0 x 1 \"§aMinigames\"", "1: SKULL_ITEM:3 x 1 \"§aPerfil\" owner=Alice",
                "3: EMERALD:0 x 1 \"§aLoja\"", "5: RAW_FISH:3 x 1 \"§aColecionáveis\"", "7: INK_SACK:10 x 1 \"§rJogadores: §aON\"",
                "8: NETHER_STAR:0 x 1 \"§aLobbies\"" }) {
            assertTrue(out.contains("hotbar " + item), item + "\n" + out);
        }
        assertTrue(out.contains("board Alice: §f§lBEDWARS") && out.contains("Vitórias: §a0"), out);
        Player alice = Bukkit.getPlayerExact("Alice");
        // A new account starts with the Default cage selected.
        assertTrue(ArenaController.getAccounts().getAccountByPlayer(alice).getSelectedCage().getName().equals("Default"));
        // the rank (group of TCommons) is applied 3 ticks later
        run("tick 3");
        assertEquals("§7Alice", alice.getDisplayName());
    }

    @Test
    void aFailingProfileLoadRefusesTheLogin() throws Exception {
        // Writes a selected value the profile load fails on before Eve joins, so her login is
        // refused and no account is kept for her.
        sql("INSERT INTO tbedwars (id, selected) VALUES (?, ?)", uuid("Eve"), "broken");
        String out = run("join Eve");
        assertTrue(out.contains("Eve was refused (KICK_OTHER): §c§lBED WARS") && out.contains("loading your profile!"), out);
        assertNull(ArenaController.getAccounts().findAccount(UUID.fromString(uuid("Eve"))));
    }

    @Test
    void quitAndKickLeaveThePartyAndSaveTheAccount() throws Exception {
        run("join Bob", "join Carol", "join Dan");
        // Bob and the two players who accept fill the default party of three slots.
        run("cmd Bob /party convidar Carol", "cmd Carol /party aceitar Bob", "cmd Bob /party convidar Dan",
                "cmd Dan /party aceitar Bob");
        assertTrue(run("cmd Bob /party info").contains("Slots: §f3/3"));
        String out = run("quit Carol", "kick Dan bye", "cmd Bob /party info");
        assertTrue(out.contains("[Bob] §d[Party] Carol §csaiu da party!") && out.contains("[Bob] §d[Party] Dan §csaiu"), out);
        // Both the quit and the kick took a member out, which leaves Bob alone.
        assertTrue(out.contains("Slots: §f1/3"), out);
        for (String p : new String[] { "Carol", "Dan" }) {
            assertNull(ArenaController.getAccounts().findAccount(UUID.fromString(uuid(p))));
            // The saved selections hold the defaults the accounts started with.
            assertEquals("Default:Default ; Default:Default ; Default", selected(p));
        }
    }
}
