/*
 * Checks leaderboard holograms and the cage upload against the SQLite database the server uses.
 * The setup boots with one kills board in npc.yml and seeds three players' stats straight into the
 * tcommons and tbedwars tables. It then parks an operator at 9 64 9, so boards added by command
 * land on that block's centre. The tests compare the hologram lines printed by the entities
 * command with the seeded totals, check that add and remove rewrite npc.yml, and read the titems
 * table after an upload. All three tests share this one server and its rows.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /bw lb (boards read from the SQLite backend, at start and by command) and /bw upload. */
class LeaderBoardTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        // The topboards entry gives world, x, y, z, yaw and pitch, then the board id, its rank and
        // its stat type, the same comma layout the add command later writes back.
        boot("plugins/TBedWars/npc.yml", "gamers: []\ntopboards:\n- world, 5.5, 64.0, 5.5, 0.0, 0.0, k2, 2, kills\n");
        // three players in the TCommons tables: kills = solo + team eliminations, wins = solo + team wins
        Object[][] rows = { { "a", "§aAna", 3, 4, 1, 0 }, { "b", "§bBeto", 10, 0, 0, 2 }, { "c", "§cCida", 0, 8, 0, 0 } };
        try (Connection c = DriverManager.getConnection(EnableTest.DB)) {
            PreparedStatement p = c.prepareStatement("INSERT INTO tcommons (id, coloredName) VALUES (?, ?)");
            PreparedStatement s = c.prepareStatement("INSERT INTO tbedwars (id, soloeliminations, teameliminations, solowins, teamwins) VALUES (?, ?, ?, ?, ?)");
            for (Object[] r : rows) {
                p.setObject(1, r[0]);
                p.setObject(2, r[1]);
                p.executeUpdate();
                for (int i = 0; i < 5; i++) {
                    // Fills five parameters from six values and skips the coloured name: i = 0
                    // binds the id r[0], and i = 1..4 bind r[2]..r[5]. For Ana that is 3, 4, 1, 0,
                    // so her kills are 7 and her wins 1.
                    s.setObject(i + 1, i == 0 ? r[0] : r[i + 1]);
                }
                s.executeUpdate();
            }
        }
        run("tick 1", "join Alice", "op Alice", "tp Alice world 9 64 9");
    }

    @Test
    void boardsShowThePlayerAtTheirRank() throws Exception {
        String out = run("cmd Alice /bw lb add w1 1 wins", "cmd Alice /bw lb add w4 4 WINS", "entities world");
        // w4 is given its type in capitals and is still accepted, and the message shows it as
        // wins, so the type is matched without regard to case.
        assertTrue(out.contains("adicionou uma LeaderBoard com tipo §7wins §apara a posição §f§l4° Lugar"), out);
        // k2 came from npc.yml at start: second in kills is Cida (8), ahead of Ana (3 + 4)
        assertTrue(out.contains("customname=\"§78 Abates\" at 5.50 64.00 5.50") && out.contains("hologram: §cCida")
                && out.contains("hologram: §f§l2° Lugar"), out);
        // Beto leads wins with 0 + 2, ahead of Ana's 1 and Cida's 0; the board stands on the
        // centre of Alice's block, so 9 becomes 9.50.
        assertTrue(out.contains("customname=\"§72 Vitórias\" at 9.50 64.00 9.50") && out.contains("hologram: §bBeto"), out);
        // only three rows: the fourth place is nobody
        assertTrue(out.contains("customname=\"§70 Vitórias\"") && out.contains("hologram: §7Ninguém"), out);
        // The new board is appended to npc.yml in the same layout as the boot entry.
        assertTrue(Files.readString(Path.of("plugins/TBedWars/npc.yml")).contains("world, 9.5, 64.0, 9.5, 0.0, 0.0, w1, 1, wins"));
    }

    @Test
    void wrongInputGivesItsMessageAndRemoveTakesTheBoardAway() throws Exception {
        String out = run("cmd Alice /bw lb add k2 1 kills", "cmd Alice /bw lb add x1 6 kills",
                "cmd Alice /bw lb add x1 um kills", "cmd Alice /bw lb add x1 1 deaths", "cmd Alice /bw lb add x1 1",
                "cmd Alice /bw lb remove nada");
        assertTrue(out.contains("Já existe uma LeaderBoard com o id k2.") && out.contains("Tipos de LeaderBoards disponíveis: Kills, Wins.")
                && out.contains("Use: /bw lb add <id> <posição> <tipo>") && out.contains("Não foi encontrado nenhuma LeaderBoard com o id nada."), out);
        // Counts matches by splitting with limit -1, so a match at the very end still leaves a
        // trailing piece; both rank 6 and the non-number "um" must give the 1-to-5 message.
        assertEquals(2, out.split("escolher um número de 1 a 5", -1).length - 1, out);
        assertFalse(out.contains("adicionou uma LeaderBoard"), out);
        // Rank 3 in kills is Ana: Beto has 10, Cida 8, and Ana 3 + 4 = 7.
        out = run("tp Alice world 20 64 20", "cmd Alice /bw lb add x1 3 kills", "entities world");
        assertTrue(out.contains("customname=\"§77 Abates\" at 20.50 64.00 20.50") && out.contains("hologram: §aAna"), out);
        out = run("cmd Alice /bw lb remove x1", "entities world");
        assertTrue(out.contains("removeu a LeaderBoard com o id x1.") && !out.contains("at 20.50") && !out.contains("§aAna"), out);
        // Removing the board also deletes its line from npc.yml.
        assertFalse(Files.readString(Path.of("plugins/TBedWars/npc.yml")).contains("x1"));
    }

    @Test
    void uploadSendsTheCagesToTheItemsTable() throws Exception {
        String out = run("cmd Alice /bw upload");
        assertTrue(out.contains("Os dados foram enviados com sucesso!"), out);
        Set<String> names = new HashSet<>();
        try (Connection c = DriverManager.getConnection(EnableTest.DB)) {
            ResultSet rs = EnableTest.statement(c, "SELECT type, name FROM titems WHERE minigame = ?", "BEDWARS").executeQuery();
            while (rs.next()) {
                assertEquals("Cage", rs.getString(1));
                names.add(rs.getString(2));
            }
        }
        // Every row must have type Cage and the set must hold exactly the two cage names; repeated
        // names collapse in the set.
        assertEquals(Set.of("Vermelha", "Azul"), names);
    }
}
