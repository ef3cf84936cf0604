/*
 * Checks the lobby sidebar built from a custom messages.yml layout and filled from a tbedwars row
 * and from the cash balance. The board is read with colour codes stripped. It is read again after
 * a second of ticks, to see both the new cash and a changed title line.
 */
package me.welmetec.bedwars;

import static me.welmetec.bedwars.EnableTest.sql;
import static me.welmetec.bedwars.EnableTest.uuid;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import me.welmetec.cash.Cash;

import org.junit.jupiter.api.Test;

/** The lobby sidebar with the stats placeholders and cash, animated title, redrawn each second. */
class LobbySidebarTest extends ServerTest {

    private static String board() {
        // Drops every § and the character after it, so lines compare as plain text.
        return run("board Fay").replaceAll("§.", "");
    }

    @Test
    void sidebarShowsStatsAndCashAndRefreshes() throws Exception {
        // a layout of the messages file naming the solo and team "lefts" too
        boot("plugins/TBedWars/messages.yml", "scoreboards:\n  lobby:\n  - 'Vitórias: {wins}'\n  - 'Abates Gerais: {kills}'\n"
                + "  - 'Coins: {coins}'\n  - 'Cash: {cash}'\n  - 'Saídas: {sololefts} {teamlefts}'\n");
        sql("INSERT INTO tbedwars (id, solokills, teamkills, solowins, teamwins, sololefts, teamlefts, coins) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                uuid("Fay"), 1200, 34, 3, 2, 4, 6, 77);
        run("join Fay");
        String first = run("board Fay").split("\n")[1];
        String board = board();
        // Wins are 3 + 2 = 5 and kills 1200 + 34 = 1234, printed with a dot between thousands.
        assertTrue(board.contains("Vitórias: 5\n") && board.contains("Abates Gerais: 1.234\n"), board);
        assertTrue(board.contains("Coins: 77\n") && board.contains("Cash: 0\n") && board.contains("Saídas: 4 6\n"), board);
        // The balance is changed directly, to show whether the board rereads cash on its
        // one-second redraw.
        Cash.BALANCES.put(UUID.fromString(uuid("Fay")), 2500);
        run("tick 20");
        assertTrue(board().contains("Cash: 2.500\n"), board());
        assertNotEquals(first, run("board Fay").split("\n")[1]);
    }
}
