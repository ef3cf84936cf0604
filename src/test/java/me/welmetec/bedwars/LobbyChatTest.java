/*
 * Checks lobby chat with four players, one of whom has chat switched off in a tcommons row written
 * before he joins. Only Bob is given the colour permission, and the tests read the per-player chat
 * lines that run returns.
 */
package me.welmetec.bedwars;

import static me.welmetec.bedwars.EnableTest.sql;
import static me.welmetec.bedwars.EnableTest.uuid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chat in the lobby: format, 3 s delay, colour permission, chat switched off. */
class LobbyChatTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        // Dan has switched his chat off (TCommons preference)
        sql("INSERT INTO tcommons VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", uuid("Dan"), "Dan", "Dan", 0, 1, 1, 0, 1, 1, 0, "", "");
        // The three ticks let the delayed rank colour be applied before anyone chats.
        run("join Alice", "join Bob", "join Carol", "join Dan", "perm Bob talonbedwars.chat.color", "tick 3");
    }

    @Test
    void lobbyChatFormatDelayAndColour() {
        // The second message falls inside the 3 second delay, so it is refused and only its sender
        // is told.
        String out = run("chat Alice hello all", "chat Alice too soon");
        assertTrue(out.contains("[Carol] §7Alice§a: §7hello all") && out.contains("[Bob] §7Alice§a: §7hello all"), out);
        assertTrue(out.contains("[Alice] §cAguarde 3s para utilizar o chat novamente."), out);
        assertFalse(out.contains(": §7too soon"), out);
        // With the permission, &c becomes §c; without it, the text is sent as typed.
        out = run("chat Bob &cred 5%", "chat Carol &cred");
        assertTrue(out.contains("[Alice] §7Bob§a: §7§cred 5\n"), out);
        assertTrue(out.contains("[Alice] §7Carol§a: §7&cred"), out);
    }

    @Test
    void chatSwitchedOffNeitherSendsNorReceives() {
        String out = run("chat Dan psst", "join Eve", "chat Eve anyone");
        assertFalse(out.contains(": §7psst") || out.contains("[Dan]"), out);
        // Eve chats in the same run she joined in, so her name appears without the §7 the others
        // carry after their three ticks.
        assertTrue(out.contains("[Bob] Eve§a: §7anyone"), out);
    }
}
