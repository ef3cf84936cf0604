/*
 * Boots without TCommons and checks that the plug-in logs it, stays disabled, and that later
 * joins, chat and stop print no error.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Without TCommons the plug-in disables itself and says so; its disable then does nothing. */
class WithoutCommonsTest extends ServerTest {

    @Test
    void disablesItselfWithoutTCommons() throws Exception {
        // Set before boot so that the server starts without TCommons.
        System.setProperty("standin.without", "TCommons");
        String log = boot();
        assertTrue(log.contains("TCommons nao encontrado!"), log);
        assertFalse(log.contains("O plugin foi ativado."), log);
        assertFalse(BedWars.getInstance().isEnabled());
        String out = run("join Alice", "chat Alice hi", "stop");
        assertFalse(out.contains("ERROR"), out);
    }
}
