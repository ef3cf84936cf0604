/*
 * Plays one solo game on arena1 through rules that need set-up of their own: a shop category whose
 * item is kept after death, a lobby-protection preference for Dan written straight into the
 * TCommons database, and an ability bought by Bob. The tests are ordered and continue the same
 * match, so health, beds, kills and inventories carry from one test to the next. The game starts
 * at the end of the first test and ends by time in the last.
 */
package me.welmetec.bedwars;

import static me.welmetec.bedwars.EnableTest.sql;
import static me.welmetec.bedwars.EnableTest.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The rules of a solo game that GameTest does not walk through: party room check, headshots,
 * items kept after death, final death, TNT and fire, generator level-ups and the forge bonus,
 * repairs, /lobby under lobby protection and the end at time 0. Bob plays Vermelho, Fay Rosa,
 * Carl Ciano and Dan Azul.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameRulesTest extends ServerTest {

    /**
     * The appended YAML adds a category with one stained glass item, marked lost: false and priced
     * at 4 iron.
     */
    @BeforeAll
    static void start() throws Exception {
        // the shop also sells stained glass that is kept after death
        boot("plugins/TBedWars/shop.yml", new String(GameRulesTest.class.getResourceAsStream("/shop.yml").readAllBytes(), "UTF-8")
                + "  glass:\n    name: Vidro\n    icon: 'GLASS : 1 : display=&aVidro'\n    items:\n      glass:\n        lost: false\n"
                + "        icon: 'STAINED_GLASS : 4 : display={color}Vidro'\n        price: 'IRON_INGOT : 4'\n        content:\n"
                + "        - 'STAINED_GLASS : 4'\n");
        run(SoloArena.build());
        // Dan has lobby protection on (TCommons preference)
        sql("INSERT INTO tcommons VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", uuid("Dan"), "Dan", "Dan", 0, 1, 1, 1, 1, 1, 1, "", "");
        // Bob buys and selects the solo ability Atirador (arrow headshots)
        run("join Bob", "console darcoins Bob 1500", "slot Bob 3", "use Bob right", "click Bob 21", "click Bob 10", "click Bob 20",
                "click Bob 10", "close Bob");
    }

    /**
     * With Bob and Fay in the four-slot arena, two slots are free, so Carl's party of three is
     * refused as a whole. Once Eve leaves the party, Carl and Dan fit exactly and fill the arena
     * to 4/4.
     */
    @Test
    @Order(1)
    void aPartyLargerThanTheFreeSlotsIsRefused() {
        String out = run(SoloArena.join(false, "Bob"));
        out += run(SoloArena.join(true, "Fay"));
        out += run("join Carl", "join Dan", "join Eve", "cmd Carl /party convidar Dan", "cmd Carl /party convidar Eve",
                "cmd Dan /party aceitar Carl", "cmd Eve /party aceitar Carl");
        out += run(SoloArena.join(false, "Carl"));
        assertTrue(out.contains("[Carl] §cEsta sala não possui slots suficientes para sua party."), out);
        assertFalse(out.contains("Carl §aentrou na partida"), out);
        out = run("cmd Eve /party sair", "sleep 600");
        out += run(SoloArena.join(false, "Carl"));
        assertTrue(out.contains("[Bob] Carl §aentrou na partida! (3/4)") && out.contains("[Bob] Dan §aentrou na partida! (4/4)"), out);
        // Bob needs the start permission here because the arena is not started by an operator; the
        // 5 ticks let the game begin before the combat tests.
        run("perm Bob talonbedwars.cmd.start", "cmd Bob /bw start", "tick 5");
    }

    /**
     * Both arrows deal 3. Bob's takes Carl from 20 to 15.5, 4.5 in all, and brings the headshot
     * message and the HP report. Fay's takes Carl from 15.5 to 12.5, exactly 3, and brings
     * neither.
     */
    @Test
    @Order(2)
    void headshotOnlyWithTheArcherAbility() {
        String out = run("hit Bob Carl 3 arrow", "tick 10");
        assertTrue(out.contains("[Bob] §aVocê acertou um headshot!") && out.contains("Bob hit Carl, health 15.5"), out);
        assertTrue(out.contains("[Bob] §aO jogador §bCarl §aestá com §c15.5 §ade HP!"), out);
        out = run("hit Fay Carl 3 arrow");
        assertTrue(out.contains("Fay hit Carl, health 12.5") && !out.contains("headshot"), out);
    }

    /**
     * Bob's 18 iron pays for the pickaxe, the wool and the glass. After the void death and the 110
     * ticks of respawn, only the items not marked as lost come back, so the wool is gone.
     */
    @Test
    @Order(3)
    void itemsNotLostComeBackAfterDeath() {
        String out = run("give Bob IRON_INGOT 18", "interact Bob 10", "click Bob 2", "click Bob 19", "click Bob 1", "click Bob 19",
                "click Bob 3", "click Bob 19", "close Bob");
        assertTrue(out.contains("[Bob] §aVocê comprou '§ePicareta de madeira'") && out.contains("[Bob] §aVocê comprou '§eLã'"), out);
        out = run("damage Bob VOID 30", "tick 110", "inv Bob");
        assertTrue(out.contains("WOOD_PICKAXE") && !out.contains("WOOL"), out);
        // the kept glass comes back in the team's colour
        assertTrue(out.contains("STAINED_GLASS:14 x 4"), out);
    }

    /**
     * Fay breaks the bed at 5 61 12, which is Bob's. After Bob scores the first kill on Fay, his
     * own death to Carl is final: he becomes an ADVENTURE spectator with the play-again item, and
     * his summary shows +10 for one kill and +15 for first blood.
     */
    @Test
    @Order(4)
    void aDeathWithoutBedIsFinalAndMakesASpectator() {
        // Bob's first kill (first blood) counts in his coin summary once he is eliminated
        run("break Fay 5 61 12", "hit Bob Fay 1", "damage Fay VOID 30");
        String out = run("hit Carl Bob 1", "damage Bob VOID 30", "tick 30", "inv Bob");
        assertTrue(out.contains("[Fay] §7Bob §afoi eliminado por §bCarl") && out.contains("[Bob] title: §cELIMINADO | subtitle: §7por §bCarl"), out);
        assertTrue(out.contains("ADVENTURE, at arena1") && out.contains("\"§bJogar Novamente\""), out);
        assertTrue(out.contains("[Bob]            §a+10 §fpor §71 §fabates") && out.contains("§a+15 §fpor dar First Blood"), out);
    }

    @Test
    @Order(5)
    void tntPrimesAndExplosionsAndFireTakeOnlyPlacedBlocks() {
        // Placed TNT never stays as a block; it becomes a primed entity at once. After 90 ticks
        // the blast has removed the placed wool beside it but left the map's stone below.
        String out = run("give Carl TNT 1", "place Carl 20 61 8 TNT", "place Carl 21 61 8 WOOL:3", "block arena1 20 61 8", "entities arena1");
        assertTrue(out.contains("20 61 8: AIR") && out.contains("PRIMED_TNT at 20.00 61.00 8.00"), out);
        out = run("tick 90", "block arena1 21 61 8", "block arena1 20 60 8");
        assertTrue(out.contains("21 61 8: AIR") && out.contains("20 60 8: STONE"), out);
        // fire burns the placed wool beside it, not the map's; a lighter on the map lights nothing
        out = run("place Carl 20 61 10 WOOL:3", "setblock arena1 22 61 10 WOOL", "setblock arena1 21 61 10 FIRE", "tick 40",
                "give Carl FLINT_AND_STEEL", "use Carl right 20 60 16", "block arena1 20 61 10", "block arena1 22 61 10",
                "block arena1 20 61 16");
        assertTrue(out.contains("20 61 10: AIR") && out.contains("22 61 10: WOOL:0") && out.contains("20 61 16: AIR"), out);
    }

    @Test
    @Order(6)
    void generatorsLevelUpForgeBonusAndRepairs() {
        int iron = iron();
        String out = run("give Carl IRON_SWORD:30", "tp Carl arena1 25.5 62 3.5", "tick 60", "inv Carl");
        assertTrue(out.contains("IRON_SWORD:0 x 1"), out);
        String drops = out + run("tick 240");
        assertEquals(3, ironPickups(drops) - ironPickups(out));
        out = run("give Carl DIAMOND 2", "interact Carl 13", "click Carl 10", "close Carl", "tick 60");
        assertTrue(out.contains("[Carl] §aVocê comprou '§eForja I'"), out);
        drops += out;
        out = run("tick 240");
        assertEquals(4, ironPickups(out));
        // Forja III: a bonus past the reload value still drops iron, every second
        drops += out + run("give Carl DIAMOND 10", "interact Carl 13", "click Carl 10", "click Carl 10", "close Carl", "tick 60");
        assertTrue(drops.contains("[Carl] §aVocê comprou '§eForja III'"), drops);
        out = run("tick 240");
        assertEquals(12, ironPickups(out));
        // each pickup adds its ingot once
        assertEquals(iron + ironPickups(drops + out), iron());
        // the game's own timer reaches the event times: diamonds at 1200, emeralds at 900
        out = run("tick 11000", "entities arena1");
        assertTrue(out.contains("[Carl]  §b§lGeradores de Diamantes aprimorados!") && out.contains("hologram: §7Nível II"), out);
        assertTrue(out.contains("[Carl]  §2§lGeradores de Esmeraldas aprimorados!"), out);
    }

    private static int iron() {
        return ItemUtil.countItems(Bukkit.getPlayerExact("Carl").getInventory(), Material.IRON_INGOT);
    }

    /**
     * Counts only exact single-ingot pickup lines for Carl, so a stack pickup or another player's
     * pickup is not counted.
     */
    private static long ironPickups(String out) {
        return out.lines().filter(l -> l.equals("[Server] Carl picked up IRON_INGOT x 1")).count();
    }

    @Test
    @Order(7)
    void lobbyProtectionAsksForASecondLobby() {
        // Dan's preference row from the set-up makes the first /lobby only warn, without counting
        // as quitting; the second one leaves the game and returns him to the main world.
        String out = run("cmd Dan /lobby");
        assertTrue(out.contains("[Dan] §eVocê está em uma partida. Use /lobby novamente para sair.") && !out.contains("desistiu"), out);
        out = run("cmd Dan /lobby", "inv Dan");
        assertTrue(out.contains("[Carl] §7Dan §cdesistiu da partida!") && out.contains("at world"), out);
    }

    @Test
    @Order(8)
    void theGameEndsAtTimeZeroWithoutAWinner() {
        // 18000 ticks run the clock out while Carl and Fay are both still in the game, so no
        // winner is named. 220 ticks later everyone is in the main world and the arena waits
        // again.
        String out = run("tick 18000");
        assertTrue(out.contains("[Carl] §7Ninguém §avenceu a partida!"), out);
        assertTrue(run("tick 220", "inv Fay").contains("at world"));
        assertEquals(ArenaState.WAITING, Arena.getArena("arena1").getState());
    }
}
