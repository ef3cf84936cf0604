/*
 * Runs the plug-in and TCommons against a MariaDB server on this machine. The test drops the four
 * tables and boots both plug-ins with the same mysql backend block. It checks that the connection
 * is up and encrypted, lets TCommons create Bob's rows through a join and a quit, and raises his
 * wins directly. Then a wins board and the cage upload must go through that database.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The backend with backend.type mysql: the plug-in and TCommons on the MariaDB that .ci/run starts on this machine. */
class MySqlBackendTest extends ServerTest {

    static final String URL = "jdbc:mysql://127.0.0.1:3306/tbedwars?useSSL=false&allowPublicKeyRetrieval=true";
    static final String BACKEND = "backend:\n  type: mysql\n  host: 127.0.0.1\n  port: 3306\n  database: tbedwars\n"
            + "  username: tbedwars\n  password: tbedwars\n";

    @Test
    void boardAndUploadGoThroughMariaDb() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "tbedwars", "tbedwars")) {
            for (String table : new String[] { "tcommons", "tbedwars", "tcollectibles", "titems" }) {
                // Dropping the tables first makes each run start from an empty database.
                c.createStatement().execute("DROP TABLE IF EXISTS " + table);
            }
        }
        String log = boot("plugins/TBedWars/config.yml", "mode: MULTIARENA\nlobby: 'world, 0.5, 64.0, 0.5, 0.0, 0.0'\n" + BACKEND,
                "plugins/TCommons/config.yml", BACKEND);
        // The boot log must hold no ERROR at all, not just the connect message.
        assertTrue(log.contains("Connected to MySQL!") && !log.contains("ERROR"), log);
        // the plug-in's connection is encrypted (its server certificate checked against the trusted CAs)
        assertFalse(Backend.getInstance().executeQuery("SHOW SESSION STATUS LIKE ?", "Ssl_cipher").getString(2).isEmpty());
        // TCommons writes Bob's rows at quit; the plug-in's backend reads them for the board
        run("join Alice", "join Bob", "quit Bob", "op Alice");
        try (Connection c = DriverManager.getConnection(URL, "tbedwars", "tbedwars")) {
            // Bob's wins become 2 + 3 = 5, which the board must show.
            EnableTest.statement(c, "UPDATE tbedwars SET solowins = ?, teamwins = ? WHERE id = ?", 2, 3, EnableTest.uuid("Bob")).executeUpdate();
        }
        String out = run("cmd Alice /bw lb add m1 1 wins", "cmd Alice /bw upload", "entities world");
        assertTrue(out.contains("customname=\"§75 Vitórias\"") && out.contains("hologram: §7Bob"), out);
        try (Connection c = DriverManager.getConnection(URL, "tbedwars", "tbedwars")) {
            ResultSet rs = EnableTest.statement(c, "SELECT COUNT(*) FROM titems WHERE minigame = ? AND type = ?", "BEDWARS", "Cage").executeQuery();
            rs.next();
            // The upload must write two Cage rows for BEDWARS.
            assertEquals(2, rs.getInt(1));
        }
    }
}
