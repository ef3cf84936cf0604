/*
 * Checks the play menus opened from the solo and team NPCs. The setup shifts the default time zone
 * and boots three arenas: two solo ones sharing the Castelo map and one team arena on Ilhas. It
 * spawns one NPC per mode from Alice's position and keeps their entity ids. Tests click menu
 * slots, then read the account's arena, its favourites and the stored reset time of the daily map
 * choice, which depends on the shifted time zone.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import me.welmetec.commons.bukkit.player.stats.StatsType;

/** The play menus of the play NPCs, over two solo arenas of one map and a team arena. */
class PlayMenusTest extends ServerTest {

    /**
     * Entity ids of the solo and team NPCs, filled once in start and used by every test's
     * interact.
     */
    private static String soloNpc, teamNpc;

    @BeforeAll
    static void start() throws Exception {
        // the server's clock reads mid-afternoon, whatever the hour here
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(27 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        // Each arena call gives three file-name and content pairs, flattened here into one
        // argument list for boot.
        boot(java.util.stream.Stream.of(arena("a1", "solo", "Castelo"), arena("a2", "solo", "Castelo"), arena("t1", "team", "Ilhas"))
                .flatMap(java.util.Arrays::stream).toArray(String[]::new));
        run("join Alice", "join Bob", "join Carol", "join Dave", "op Alice", "tick 61",
                "cmd Alice /bw ng add solo n1", "cmd Alice /bw ng add team n2");
        Matcher m = Pattern.compile("entity (\\d+) PLAYER .*NPC_GAMER").matcher(run("entities world"));
        // The first match is taken as the solo NPC and the second as the team NPC, so this relies
        // on the entities listing following the order the NPCs were added in.
        m.find();
        soloNpc = m.group(1);
        m.find();
        teamNpc = m.group(1);
    }

    /** The arena file, its saved block data and its map folder, as boot() writes them. */
    private static String[] arena(String world, String mode, String map) {
        String dir = "plugins/TBedWars/";
        // Each spawn line joins two locations with ",:,", and the maps folder is created through
        // an empty keep file.
        return new String[] {dir + "arenas/" + world + ".yml", "name: " + map + "\nmode: " + mode + "\ncuboId: \"" + world + ", 30, -30, 90, 50, 30, -30\"\nspawns:\n"
                + "- \"" + world + ", 10.5, 65.0, 0.5, 0.0, 0.0 ,:, " + world + ", 12.0, 64.0, 0.0, 0.0, 0.0\"\n"
                + "- \"" + world + ", -10.5, 65.0, 0.5, 0.0, 0.0 ,:, " + world + ", -12.0, 64.0, 0.0, 0.0, 0.0\"\n",
                dir + "data/" + world + ".yml", "data:\n- \"" + world + ", 0.0, 64.0, 0.0, 0.0, 0.0 : 1, 0\"\n",
                dir + "maps/" + world + "/keep", ""};
    }

    private static BedwarsAccount account(String name) {
        return ArenaController.getAccounts().getAccountByPlayer(Bukkit.getPlayerExact(name));
    }

    @Test
    void teamMenuFindsAnArenaAndJoins() {
        String out = run("interact Carol " + teamNpc, "click Carol 12");
        assertTrue(out.contains("[Carol] opened inventory: BedWars Dupla") && out.contains("[Carol] §aConectando..."), out);
        // Ilhas is the only team map, so the team menu can only place Carol in t1.
        assertEquals("Ilhas", account("Carol").getArena().getConfig().getMapName());
        out = run("tick 20", "interact Alice " + teamNpc, "inv Alice");
        // Carol's game now shows one waiting and none playing in the menu Alice opens.
        assertTrue(out.contains("§fEm espera: §71 | §fJogando: §70"), out);
    }

    @Test
    void mapMenuFavouritesRandomFavouriteAndDailyLimit() {
        // Slot 14 opens the map menu and slot 50 asks for a random favourite, which does nothing
        // while Bob has none.
        String out = run("interact Bob " + soloNpc, "click Bob 14", "click Bob 50", "inv Bob");
        assertTrue(out.contains("opened inventory: Mapas - BedWars Solo") && out.contains("Limite diário de seleções: §70/1"), out);
        assertTrue(out.contains("§aCastelo\" [§8Modo Solo |   | §7Salas disponíveis: §a2"), out);
        assertNull(account("Bob").getArena(), "no favourite yet");
        // After the three right-clicks Castelo is a favourite, and the menu, redrawn after twenty
        // ticks, says so.
        out = run("click Bob 10 right", "click Bob 10 right", "click Bob 10 right", "tick 20", "inv Bob");
        assertTrue(account("Bob").hasFavoriteMap("Castelo") && out.contains("Em sua lista de favoritos"), out);
        // With a favourite set, the random pick joins a Castelo arena and spends the day's choice.
        out = run("click Bob 50");
        assertTrue(out.contains("[Bob] §7Bob §aentrou na partida!"), out);
        assertEquals("Castelo", account("Bob").getArena().getConfig().getMapName());
        // the day's choice is spent until midnight
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(midnight / 1000, account("Bob").getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).getLong(19) / 1000);
        // back in the lobby, the day's one map choice is spent
        run("cmd Bob /lobby", "cmd Bob /lobby");
        out = run("interact Bob " + soloNpc, "click Bob 14", "click Bob 10", "inv Bob");
        assertTrue(out.contains("Limite diário de 1 seleção atingido!"), out);
        // The refused choice leaves Bob outside any arena.
        assertNull(account("Bob").getArena());
    }

    @Test
    void infiniteSelectionSkipsTheDailyLimit() {
        // talonbedwars.selectmap.infinite lets Dave pick twice in a row; the menu says so and the
        // second pick still joins.
        run("perm Dave talonbedwars.selectmap.infinite", "interact Dave " + soloNpc, "click Dave 14", "click Dave 10",
                "cmd Dave /lobby", "cmd Dave /lobby");
        String out = run("interact Dave " + soloNpc, "click Dave 14", "inv Dave", "click Dave 10");
        assertTrue(out.contains("Você pode selecionar quantas vezes desejar!") && out.contains("[Dave] §7Dave §aentrou na partida!"), out);
        assertFalse(out.contains("atingido"), out);
    }
}
