/*
 * Boots one server for the class, with Alice as op and Bob without rights, then drives the /bw
 * admin commands through console lines, checking output, world state and files under
 * plugins/TBedWars in the working directory. Tests share the server, so worlds, blocks and the
 * lobby they change stay for the later tests; each test grants permissions to its player as it
 * needs them.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /bw cage, lw, uw, wtp, build, setlobby and the /bw help by permission. */
class WorldAdminTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        run("join Alice", "op Alice", "join Bob");
    }

    @Test
    void helpListsOnlyWhatThePlayerMayUse() {
        // Dave has no permission, so both /bw and the create command print the denial.
        String out = run("join Dave", "cmd Dave /bw", "cmd Dave /bw create solo X");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, here 2.
        assertEquals(2, out.split("Você não possui permissão para usar este plugin", -1).length - 1, out);
        // With only the world permission, the refused create prints a help that lists the world
        // commands alone.
        out = run("perm Dave talonbedwars.cmd.world", "cmd Dave /bw create solo X");
        assertTrue(out.contains("/bw wtp §f-") && !out.contains("/bw create §f-") && !out.contains("/bw build §f-"), out);
        out = run("join Eve", "perm Eve talonbedwars.cmd.cage", "cmd Eve /bw");
        assertTrue(out.contains("/bw cage §f-") && !out.contains("permissão"), out);
    }

    @Test
    void cageScansFiveLayersAroundTheBlockUnderThePlayer() throws Exception {
        // A 3x3 glass floor at y 63, walls from y 64 to 67 with the centre column hollow up to 66,
        // so the centre block at 67 is the roof; Alice stands at y 64, above the floor's centre.
        String out = run("fill world 9 63 9 11 63 11 GLASS", "fill world 9 64 9 11 67 11 STAINED_GLASS:4",
                "fill world 10 64 10 10 66 10 AIR", "setblock world 10 68 10 STONE", "tp Alice world 10.5 64 10.5",
                "cmd Alice /bw cage", "cmd Alice /bw cage minha");
        // Without a name the command prints its usage; with one it writes cages/minha.yml.
        assertTrue(out.contains("Utilize /bw cage <nome>") && out.contains("Cage gerada com sucesso."), out);
        List<String> parts = Files.readAllLines(Path.of("plugins/TBedWars/cages/minha.yml"));
        // 9 floor blocks, 4 layers of 8 walls plus the roof centre; the stone above layer 4 is left out
        assertEquals(1 + 9 + 4 * 8 + 1, parts.size(), parts.toString());
        // Entries start with offsets x, y, z from the block under the player: y 0 is the floor, y
        // 4 the top layer.
        assertTrue(parts.contains("- -1.0, 0.0, -1.0, 20, 0") && parts.contains("- 1.0, 4.0, 1.0, 95, 4")
                && parts.contains("- 0.0, 4.0, 0.0, 95, 4"), parts.toString());
    }

    @Test
    void worldsLoadTeleportUnloadAndKeepTheirBlocks() {
        // lw answers with its usage when no world is named, "not found" for an unknown world and
        // "already exists" for one that is loaded.
        String out = run("perm Bob talonbedwars.cmd.world", "mkworld m1", "cmd Bob /bw lw", "cmd Bob /bw lw nope", "cmd Bob /bw lw world",
                "cmd Bob /bw lw m1", "setblock m1 1 1 1 STONE", "cmd Bob /bw wtp m1", "inv Bob");
        assertTrue(out.contains("/bw lw <mundo> §f- §7Carregar um mundo.") && out.contains("O mundo nope não foi encontrado.")
                && out.contains("O mundo world já existe.") && out.contains("O mundo §7m1 §afoi carregado."), out);
        assertTrue(out.contains(", at m1 "), out);
        // a world with a player in it stays loaded, and the player is told so
        out = run("cmd Bob /bw uw m1", "worlds");
        assertTrue(out.contains("O mundo m1 não pôde ser descarregado.") && out.contains("world m1:"), out);
        // Once Bob is out, the first uw unloads m1; the second uw and the wtp then report it not
        // found.
        out = run("tp Bob world 0.5 64 0.5", "cmd Bob /bw uw m1", "cmd Bob /bw uw m1", "cmd Bob /bw wtp m1", "worlds");
        assertTrue(out.contains("O mundo §7m1 foi descarregado.") && out.contains("O mundo m1 não foi encontrado."), out);
        assertFalse(out.contains("world m1:"), out);
        // Reloading m1 still shows the stone set before the unload.
        out = run("cmd Bob /bw lw m1", "block m1 1 1 1");
        assertTrue(out.contains("block m1 1 1 1: STONE:0"), out);
    }

    @Test
    void builderModeLetsBlocksChangeInTheLobby() {
        // The break before build mode and the place after it are cancelled; the break in between
        // goes through, which makes two cancellations.
        String out = run("perm Bob talonbedwars.cmd.build", "setblock world 5 63 5 STONE", "break Bob 5 63 5",
                "cmd Bob /bw build", "break Bob 5 63 5", "cmd Bob /bw build", "place Bob 5 63 5 STONE");
        assertTrue(out.contains("Você ativou o modo construtor.") && out.contains("Bob broke STONE at 5 63 5")
                && out.contains("Você desativou o modo construtor."), out);
        assertEquals(2, out.split("cancelled", -1).length - 1, out);
    }

    @Test
    void setlobbyMovesTheLobbyForNextJoins() throws Exception {
        // Alice stands at 20.7, 70.3, -3.2 facing 45, 10; the lobby is stored as 20.5, 70.0, -4.0
        // with the yaw and pitch kept, and Carol, who joins afterwards, arrives there.
        String out = run("tp Alice world 20.7 70.3 -3.2 45 10", "cmd Alice /bw setlobby", "join Carol", "inv Carol");
        assertTrue(out.contains("O lobby foi setado na sua localização.") && out.contains("at world 20.5 70.0 -4.0"), out);
        assertTrue(Files.readString(Path.of("plugins/TBedWars/config.yml")).contains("lobby: world, 20.5, 70.0, -4.0, 45.0, 10.0"));
    }
}
