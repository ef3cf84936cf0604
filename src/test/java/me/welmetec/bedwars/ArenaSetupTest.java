/*
 * Drives the arena setup commands on one running server against a single map world, a1, and checks
 * both the chat output returned by run and the YAML files the plug-in writes under
 * plugins/TBedWars. The tests run in @Order and share all their state. The arena created in the
 * first test gets its teams in the second and its shops and generators in the third, and the
 * fourth joins and starts it, so no test can run alone.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Arena setup on one map "a1": create, spawns, shops, generators, play NPC, start. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArenaSetupTest extends ServerTest {

    /**
     * Boots once for the whole class and builds the map: a 13 by 13 stone floor at y 60 from 0,0
     * to 12,12 plus two bed blocks. It then puts Alice inside a1 so that the later /bw commands
     * see that world.
     */
    @BeforeAll
    static void start() throws Exception {
        boot();
        run("mkworld a1", "join Alice", "op Alice", "cmd Alice /bw lw a1", "fill a1 0 60 0 12 60 12 STONE",
                "setblock a1 2 61 2 BED_BLOCK:0", "setblock a1 2 61 3 BED_BLOCK:8", "cmd Alice /bw wtp a1");
    }

    /**
     * Reads the whole file relative to the server's working directory, so assertions can match the
     * exact text and line breaks that were saved.
     */
    private static String read(String path) throws Exception {
        return Files.readString(Path.of(path));
    }

    @Test
    @Order(1)
    void createWritesTheArenaCopiesTheMapScansAndLoadsIt() throws Exception {
        // cancel ends the session with the lobby items, in the lobby
        String out = run("cmd Alice /bw create solo X", "slot Alice 8", "use Alice right", "inv Alice", "cmd Alice /bw wtp a1");
        assertTrue(out.contains("§aMinigames") && out.contains(", at world "), out);
        // Three outcomes in one batch. An unknown mode is refused, and a confirm before any border
        // is refused. Then the left click on 12 60 12 and the right click on 0 62 0 set both
        // borders, and the last confirm saves; the 80 ticks give the map copy and block scan time
        // to finish before the files are read.
        out = run("cmd Alice /bw create duo X", "cmd Alice /bw create solo Mapa Um", "slot Alice 7",
                "use Alice right", "slot Alice 0", "use Alice left 12 60 12", "use Alice right 0 62 0", "slot Alice 7",
                "use Alice right", "tick 80");
        assertTrue(out.contains("\"duo\" não é um modo valido."), out);
        assertTrue(out.contains("É necessário setar a §f§l1° §cborda."), out);
        assertTrue(out.contains("§fNome: §7Mapa Um") && out.contains("Arena adicionada!"), out);
        String yml = read("plugins/TBedWars/arenas/a1.yml");
        assertTrue(yml.contains("name: Mapa Um") && yml.contains("mode: Solo"), yml);
        assertTrue(yml.contains("cuboId: a1, 12, 0, 62, 60, 12, 0"), yml);
        assertTrue(new File("plugins/TBedWars/maps/a1").isDirectory());
        Arena arena = Arena.getArena("a1");
        assertNotNull(arena);
        assertEquals(ArenaState.WAITING, arena.getState());
        // 13 x 13 stone and the two halves of the bed; air is not kept
        assertEquals(171, arena.getBlockData().size());
        // The data file writes one list entry per kept block, so splitting on a new line followed
        // by '- ' gives the entries plus one: 13 x 13 = 169 stone plus 2 bed blocks makes 171.
        assertEquals(171, read("plugins/TBedWars/data/a1.yml").split("\n- ").length - 1);
        assertTrue(run("cmd Alice /bw create solo Outra").contains("Já existe uma arena neste mundo."));
    }

    @Test
    @Order(2)
    void spawnAddsTeamsWithBedAndGeneratorUpToEight() throws Exception {
        // Confirming with nothing set reports the missing spawn, and after the spawn and bed
        // clicks it reports the missing generator. With the generator set at 0 60 0, the third
        // confirm adds the first team and the item for the next team becomes the Rosa wool.
        String out = run("cmd Alice /bw spawn", "slot Alice 7", "use Alice right", "slot Alice 0",
                "use Alice right 1 60 1", "slot Alice 1", "use Alice right 2 61 2", "slot Alice 7", "use Alice right",
                "slot Alice 2", "use Alice right 0 60 0", "slot Alice 7", "use Alice right", "inv Alice");
        assertTrue(out.contains("Você precisa setar a localização do spawn."), out);
        assertTrue(out.contains("Você precisa setar a localização do gerador."), out);
        assertTrue(out.contains("WOOL:6 x 1 \"§aPróximo time: §dRosa\""), out);
        String yml = read("plugins/TBedWars/arenas/a1.yml");
        // Clicked blocks are stored at their centres: 1 60 1 becomes 1.5, 60.0, 1.5, and the bed
        // at 2 61 2 becomes 2.5, 61.0, 2.5, with spawn and bed joined by ' ,:, ' on one line.
        assertTrue(yml.contains("spawns:\n- a1, 1.5, 60.0, 1.5, 0.0, 0.0 ,:, a1, 2.5, 61.0, 2.5, 0.0, 0.0\n"), yml);
        assertTrue(yml.contains("teamgenerators:\n- a1, 0.5, 60.0, 0.5, 0.0, 0.0\n"), yml);
        run("slot Alice 0", "use Alice right 11 60 11", "slot Alice 7", "use Alice right");
        assertEquals(2, Arena.getArena("a1").getTeams().size());
        // the locations stay set: six more adds reach the cap of 8 and end the session
        out = run("use Alice right", "use Alice right", "use Alice right", "use Alice right", "use Alice right");
        assertFalse(out.contains("máximo"), out);
        // The five adds above took the count from 2 to 7 without reaching the cap. This one stores
        // team 8, which the generator count confirms, and in the same step it reports the cap and
        // returns Alice to the lobby hotbar.
        out = run("use Alice right", "inv Alice");
        assertTrue(out.contains("A arena já possui o máximo de spawns (8)!") && out.contains("§aMinigames"), out);
        assertEquals(8, Arena.getArena("a1").getTeamGenerators().size());
        out = run("cmd Alice /bw spawn", "cmd Alice /bw wtp a1", "cmd Alice /bw spawn");
        assertTrue(out.contains("Não existe uma arena neste mundo.") && out.contains("já possui o máximo de spawns"), out);
    }

    @Test
    @Order(3)
    void shopAndGenAddAtTheBlockUnderThePlayer() throws Exception {
        // Positions come from where the player stands, not from a click. X and z move to the block
        // centre and y is floored, so 4.7 61.2 6.3 saves as 4.5 61.0 6.5, and 6.2 61 -0.6 saves as
        // 6.5 61.0 -0.5, with the yaw kept. 'foo', 'gold' and a missing type only print the usage
        // lines.
        String out = run("tp Alice a1 4.7 61.2 6.3 90 0", "cmd Alice /bw shop items", "cmd Alice /bw shop foo",
                "tp Alice a1 6.2 61 -0.6 0 0", "cmd Alice /bw gen diamond", "cmd Alice /bw gen gold", "cmd Alice /bw gen");
        assertTrue(out.contains("O vendedor foi adicionado.") && out.contains("O gerador foi adicionado."), out);
        assertTrue(out.contains("Utilize /bw shop <items/upgrades>") && out.contains("Utilize /bw gen <diamond/emerald>"), out);
        String yml = read("plugins/TBedWars/arenas/a1.yml");
        assertTrue(yml.contains("shops:\n- a1, 4.5, 61.0, 6.5, 90.0, 0.0, items\n"), yml);
        assertTrue(yml.contains("generators:\n- a1, 6.5, 61.0, -0.5, 0.0, 0.0, DIAMOND\n"), yml);
        run("cmd Alice /bw shop upgrades", "cmd Alice /bw gen emerald");
        assertEquals(2, Arena.getArena("a1").getGenerators().size());
    }

    @Test
    @Order(4)
    void playNpcOpensTheMenuCountsPlayersAndStartStartsTheArena() throws Exception {
        // A second p1 is refused as a duplicate id, and duo is not a loaded mode, so only one NPC
        // line lands in npc.yml. The 20 ticks let the NPC appear before the entities are listed.
        String out = run("tp Alice world 3.5 64 3.5 180 0", "cmd Alice /bw ng add solo p1", "cmd Alice /bw ng add solo p1",
                "cmd Alice /bw ng add duo p2", "tick 20", "entities world");
        assertTrue(out.contains("Já existe um NPC com o id p1.") && out.contains("O modo \"duo\" não foi encontrado."), out);
        assertTrue(read("plugins/TBedWars/npc.yml").contains("- world, 3.5, 64.0, 3.5, 180.0, 0.0, p1, SOLO"));
        Matcher npc = Pattern.compile("entity (\\d+) PLAYER name=§8\\[NPC\\] .*NPC_GAMER").matcher(out);
        assertTrue(npc.find(), out);
        // Bob clicks slot 12 of the Solo menu and joins a1 as 1 of 8, and the NPC hologram then
        // counts him. His /bw start is refused for lack of permission, so the arena keeps waiting.
        out = run("join Bob", "interact Bob " + npc.group(1), "click Bob 12", "cmd Bob /bw start", "tick 20", "entities world");
        assertTrue(out.contains("[Bob] opened inventory: BedWars Solo") && out.contains("entrou na partida! (1/8)"), out);
        assertTrue(out.contains("hologram: §b1 jogando!"), out);
        assertTrue(out.contains("[Bob] §cVocê não possui permissão para usar este plugin"), out);
        assertEquals(ArenaState.WAITING, Arena.getArena("a1").getState());
        // Alice, an operator, can start with only two players: the state switches to INGAME, and
        // the shop NPC and diamond hologram from the third test appear in a1.
        out = run("interact Alice " + npc.group(1), "click Alice 12", "cmd Alice /bw start", "entities a1");
        assertEquals(ArenaState.INGAME, Arena.getArena("a1").getState());
        assertTrue(out.contains("meta=[NPC_SHOP]") && out.contains("hologram: §bDiamante"), out);
        out = run("cmd Alice /bw ng remove p1", "cmd Alice /bw ng remove p1", "entities world");
        assertTrue(out.contains("Não foi encontrado nenhum NPC com o id p1.") && !out.contains("NPC_GAMER"), out);
        assertFalse(read("plugins/TBedWars/npc.yml").contains("p1"));
    }
}
