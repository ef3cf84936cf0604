package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** Enable, and disable: accounts saved, NPCs and boards removed, backend closed. */
class EnableTest extends ServerTest {

    static final String DB = "jdbc:sqlite:plugins/TCommons/accounts.db";

    static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString();
    }

    /** A statement on that connection with the values as its parameters. */
    static PreparedStatement statement(Connection c, String sql, Object... values) throws SQLException {
        PreparedStatement p = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            p.setObject(i + 1, values[i]);
        }
        return p;
    }

    /** Runs one statement on the accounts database of TCommons (the server must be started). */
    static void sql(String sql, Object... values) throws Exception {
        try (Connection c = DriverManager.getConnection(DB)) {
            statement(c, sql, values).executeUpdate();
        }
    }

    /** The kit/ability/cage choice (stats slot 22) stored for a player. */
    static String selected(String name) throws Exception {
        try (Connection c = DriverManager.getConnection(DB)) {
            ResultSet rs = statement(c, "SELECT selected FROM tbedwars WHERE id = ?", uuid(name)).executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void enablesAndDisablesCleanly() throws Exception {
        // the owner's kit file may name any 1.8 item
        String kits = new String(EnableTest.class.getResourceAsStream("/kitssolo.yml").readAllBytes(), StandardCharsets.UTF_8);
        String log = boot("plugins/TBedWars/kits/kitssolo.yml", kits.replace("STONE_PICKAXE", "FEATHER").replace("WOOD_PICKAXE", "COOKED_BEEF"));
        assertTrue(log.contains("O plugin foi ativado."), log);
        assertTrue(new java.io.File("plugins/TBedWars/messages.yml").isFile());
        assertTrue(Bukkit.getMessenger().isOutgoingChannelRegistered(BedWars.getInstance(), "BungeeCord"));
        String out = run("join Bob", "op Bob", "tick 61", "tp Bob world 3 64 3", "cmd Bob /bw ng add solo n1",
                "tp Bob world 8 64 3", "cmd Bob /bw lb add b1 1 wins");
        assertTrue(out.contains("adicionou um NPC") && out.contains("adicionou uma LeaderBoard"), out);
        // a choice the account cannot use: loaded as Default, saved back as such by the plug-in
        sql("INSERT INTO tbedwars (id, selected) VALUES (?, ?)", uuid("Alice"), "Foo:Bar ; Baz:Qux ; Nope");
        run("join Alice");
        assertTrue(Bukkit.getWorld("world").getEntities().stream().anyMatch(e -> e.hasMetadata("NPC_GAMER")));

        Bukkit.getPluginManager().disablePlugin(BedWars.getInstance());
        assertTrue(Bukkit.getWorld("world").getEntities().stream()
                .allMatch(e -> e.getType() == EntityType.PLAYER && !e.hasMetadata("NPC_GAMER")));
        run("stop");
        assertEquals("Default:Default ; Default:Default ; Default", selected("Alice"));
    }
}
