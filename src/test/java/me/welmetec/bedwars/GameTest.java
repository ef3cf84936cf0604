/*
 * Walks one solo match on arena1 from the waiting room to the reset and into a second game,
 * checking chat, titles, inventories, blocks and entities through the server's text output. Every
 * test depends on the ones before it: the players who join in the first test are the ones who
 * fight, break beds and leave later. Shop NPC ids and generator countdowns are read from the live
 * entity list whenever they are needed. Bob owns the Arqueiro kit before joining, and the kit and
 * start tests rely on that.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * One solo game on a four-team arena, step by step in order: waiting, kit choice, start, generators,
 * shops, combat, beds, tracker, spectate, leave, end and reset. Bob plays Vermelho, Carl Rosa, Dan
 * Ciano; Azul stays empty.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest extends ServerTest {

    /**
     * The console gives Bob coins so that he can buy the kit through the lobby store menu before
     * he joins any arena.
     */
    @BeforeAll
    static void start() throws Exception {
        boot();
        run(SoloArena.build());
        // Bob owns the Arqueiro kit (bought with coins in the lobby store) before he joins
        run("join Bob", "console darcoins Bob 5000", "slot Bob 3", "use Bob right", "click Bob 12", "click Bob 10",
                "click Bob 20", "close Bob");
    }

    /**
     * Three players are below the minimum of four, so cages stand above the spawns and no
     * countdown runs. Eve makes four, which also fills the arena, so the timer drops to 10
     * seconds, and 120 ticks later the 5 second notice has passed. Her leaving brings the count
     * back to three and cancels the countdown.
     */
    @Test
    @Order(1)
    void waitingCageItemsAndCountdown() {
        String out = run(SoloArena.join(false, "Bob"));
        out += run(SoloArena.join(true, "Carl", "Dan"));
        assertTrue(out.contains("[Bob] Dan §aentrou na partida! (3/4)"), out);
        assertFalse(run("block arena1 5 70 5", "block arena1 15 70 5").contains("AIR"), "cages at the spawns");
        String inv = run("inv Bob");
        assertTrue(inv.contains("\"§6Kits\"") && inv.contains("\"§6Habilidades\"") && inv.contains("\"§6Voltar ao Lobby\""), inv);
        // below the minimum of 4 nothing counts down
        assertFalse(run("tick 40").contains("começa em"));
        // the fourth player fills the arena: 10 s, then 5..1 are announced
        out = run(SoloArena.join(true, "Eve"));
        assertTrue(out.contains("[Carl] §6O temporizador foi reduzido para §f10 §6segundos pois a sala lotou!"), out);
        out = run("tick 120");
        assertTrue(out.contains("[Dan] §eO jogo começa em §f5 §esegundos."), out);
        // Eve leaves with the bed item: under the minimum again, the countdown is cancelled
        out = run("slot Eve 8", "use Eve right", "tick 20");
        assertTrue(out.contains("[Bob] §7Eve §asaiu da partida! §a(3/4)"), out);
        assertTrue(out.contains("[Bob] §6O temporizador foi cancelado porque não há jogadores suficientes."), out);
        assertTrue(run("inv Eve").contains("\"§aMinigames\""), "Eve back at the lobby hotbar");
    }

    @Test
    @Order(2)
    void kitChoiceWhileWaiting() {
        // Slot 11 of the kit menu is Minerador, which Bob does not own, so nothing is selected;
        // slot 10 then selects Arqueiro, the kit he bought.
        String out = run("sleep 600", "slot Bob 0", "use Bob right", "click Bob 11");
        assertTrue(out.contains("[Bob] opened inventory: Kits (Modo Solo)"), out);
        // Minerador is not owned: no choice
        assertFalse(out.contains("selecionou"), out);
        out = run("click Bob 10", "close Bob", "sleep 600", "slot Bob 1", "use Bob right", "close Bob");
        assertTrue(out.contains("[Bob] §aVocê selecionou \"Arqueiro\"!"), out);
        assertTrue(out.contains("[Bob] opened inventory: Habilidades (Modo Solo)"), out);
    }

    @Test
    @Order(3)
    void startClearsCagesGivesKitsAndShops() {
        // The forced start removes the cages and destroys Azul's bed, since no one joined that
        // team. It gives Bob the bow of his kit along with the default sword and armour, and
        // spawns exactly two shop NPCs and the two generator holograms.
        String out = run("perm Bob talonbedwars.cmd.start", "cmd Bob /bw start", "tick 5");
        assertTrue(out.contains("[Carl]  §f§lAviso Importante!"), out);
        assertTrue(run("block arena1 5 70 5").contains("AIR"), "cage cleared");
        // the empty team (Azul) has lost its bed, the others keep theirs
        assertTrue(run("block arena1 35 61 12").contains("AIR"));
        assertTrue(run("block arena1 15 61 12").contains("BED_BLOCK"));
        String inv = run("inv Bob");
        assertTrue(inv.contains("BOW:0") && inv.contains("WOOD_SWORD") && inv.contains("LEATHER_CHESTPLATE"), inv);
        String ents = run("entities arena1");
        assertEquals(2, ents.split("meta=\\[NPC_SHOP\\]").length - 1, ents);
        assertTrue(ents.contains("hologram: §bDiamante") && ents.contains("hologram: §2Esmeralda"), ents);
    }

    @Test
    @Order(4)
    void generatorsDropAndCountDown() {
        // 100 ticks are 5 seconds, so the diamond countdown read from its hologram must fall by
        // exactly 5. Bob, teleported onto his base generator, picks up iron in that time and gold
        // within 200 more ticks.
        int before = diamondCountdown();
        String out = run("tp Bob arena1 5.5 62 3.5", "tick 100");
        assertEquals(before - 5, diamondCountdown(), out);
        assertTrue(out.contains("Bob picked up IRON_INGOT"), out);
        assertTrue(run("tick 200").contains("Bob picked up GOLD_INGOT"));
    }

    /**
     * Reads the seconds shown on the hologram at x 20.50, the diamond generator's, and fails if
     * that hologram is not listed.
     */
    private static int diamondCountdown() {
        Matcher m = Pattern.compile("Gera em §c(\\d+) §7segundos\" at 20.50").matcher(run("entities arena1"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The entity id of the shop NPC at that x (items 20, upgrades 22). */
    private static String shop(int x) {
        // Matching the x followed by .50 picks the NPC standing on that block's centre, and the
        // first match is returned.
        Matcher m = Pattern.compile("entity (\\d+) PLAYER name=§8\\[NPC\\]  at " + x + ".50").matcher(run("entities arena1"));
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Carl has no iron, so the same clicks buy nothing. Bob, holding iron from the generator, buys
     * wool with a plain click on slot 19 and adds it to his favourites with a shift-click. The
     * favourite then shows its cost of 4 iron.
     */
    @Test
    @Order(5)
    void itemShopBuysWithIronAndKeepsFavourites() {
        // Carl has no iron: nothing bought
        String out = run("interact Carl " + shop(20), "click Carl 1", "click Carl 19", "close Carl");
        assertFalse(out.contains("comprou"), out);
        out = run("interact Bob " + shop(20), "click Bob 1", "click Bob 19", "click Bob 19 shift", "click Bob 0");
        assertTrue(out.contains("[Bob] §aVocê comprou '§eLã'"), out);
        assertTrue(out.contains("[Bob] §aVocê adicionou '§eLã§a' aos favoritos."), out);
        String inv = run("inv Bob", "close Bob");
        assertTrue(inv.contains("WOOL:14 x 16"), inv);
        assertTrue(inv.contains("Lã §e(Favorito)\" [§7Custo: §f4 ferros]"), inv);
    }

    @Test
    @Order(6)
    void upgradesForTheTeam() {
        String out = run("interact Carl " + shop(22), "click Carl 12", "close Carl");
        assertFalse(out.contains("comprou"), out);
        out = run("give Bob DIAMOND 4", "interact Bob " + shop(22), "click Bob 12", "close Bob");
        assertTrue(out.contains("[Bob] §aVocê comprou '§eAfiação I'"), out);
        assertTrue(run("inv Bob").contains("WOOD_SWORD:0 x 1 {DAMAGE_ALL:1}"));
    }

    @Test
    @Order(7)
    void combatFirstBloodAndRespawn() {
        // Carl's void death after Bob's hit credits Bob, which makes it the first kill of the game
        // and pays 10 coins. With his bed still standing, Carl respawns 110 ticks later in
        // SURVIVAL at x 15.5.
        String out = run("tp Carl arena1 6 62 4", "hit Bob Carl 3", "damage Carl VOID 30");
        assertTrue(out.contains("[Dan] §cBob §6eliminou a primeira vítima!"), out);
        assertTrue(out.contains("[Bob] actionbar: §6+10 Coins"), out);
        assertTrue(out.contains("[Dan] §dCarl §afoi morto por §cBob"), out);
        out = run("tick 110", "inv Carl");
        assertTrue(out.contains("[Carl] title: §cVOCE MORREU"), out);
        assertTrue(out.contains("SURVIVAL, at arena1 15.5"), out);
    }

    @Test
    @Order(8)
    void bedsAndPlacedBlocks() {
        // A player cannot break his own team's bed, but breaking Rosa's bed alerts everyone and
        // tells Carl. Anyone can break blocks placed during the game, but no one can break map
        // blocks. The last line breaks the two beds still standing, so none is left for the
        // tracker test.
        String own = run("break Bob 5 61 12");
        assertTrue(own.contains("[Bob] §cVocê não pode quebrar a cama do seu próprio time."), own);
        String out = run("break Bob 15 61 12");
        assertTrue(out.contains("[Dan] §aA cama do time Rosa foi destruída por §cBob§a!"), out);
        assertTrue(out.contains("[Carl] title:  | subtitle: §aSua cama foi destruida"), out);
        assertTrue(run("place Bob 20 61 10 WOOL:14", "break Carl 20 61 10").contains("Carl broke WOOL"));
        assertTrue(run("break Carl 20 60 10").contains("Carl break cancelled"), "map blocks stay");
        run("break Carl 5 61 12", "break Bob 25 61 12");
    }

    @Test
    @Order(9)
    void trackerOnceAllBedsAreGone() {
        // With every bed gone, the slot 8 item opens the tracker shop. The 2 emeralds pay for
        // tracking Rosa, and 20 ticks later the action bar names Carl, that team's only player.
        String out = run("give Bob EMERALD 2", "slot Bob 8", "sleep 600", "use Bob right", "click Bob 13", "inv Bob");
        assertTrue(out.contains("[Bob] opened inventory: Atualização de Rastreamento"), out);
        assertTrue(out.contains("slot 10: WOOL:6 x 1 \"§dRosa\""), out);
        out = run("click Bob 10", "tick 20");
        assertTrue(out.contains("[Bob] §aAgora você está rastreando o time §dRosa§a."), out);
        assertTrue(out.contains("[Bob] actionbar: §aRastreando: §dCarl"), out);
    }

    @Test
    @Order(10)
    void spectateByPlayerAndArena() {
        // Spectating an arena needs its own permission, so the first /assistir arena is refused
        // and the second connects Zed with the spectator items. Yan spectates by following Bob. In
        // the game chat, Bob's line does not reach Carl, who is on another team, and Zed's line
        // carries the spectator prefix.
        String out = run("join Zed", "perm Zed talonbedwars.cmd.spectate", "cmd Zed /assistir player Nobody");
        assertTrue(out.contains("[Zed] §6[Assistir] §cO jogador \"Nobody\" não foi encontrado."), out);
        out = run("cmd Zed /assistir arena arena1", "perm Zed talonbedwars.cmd.spectatearena", "cmd Zed /assistir arena arena1", "inv Zed");
        assertTrue(out.contains("[Zed] §6[Assistir] §aConectando..."), out);
        assertFalse(out.contains("Unhandled exception"), out);
        assertTrue(out.contains("\"§bJogar Novamente\"") && out.contains("at arena1"), out);
        out = run("join Yan", "perm Yan talonbedwars.cmd.spectate", "cmd Yan /assistir player Bob", "inv Yan");
        assertTrue(out.contains("[Yan] §6[Assistir] §aConectando...") && out.contains("at arena1"), out);
        // chat in a game: a player's line reaches his team only, a spectator's line spectators only
        out = run("chat Bob oi time", "chat Zed oi espectadores");
        assertTrue(out.contains("[Bob]") && out.contains("oi time") && !out.contains("[Carl] "), out);
        assertTrue(out.contains("[Zed] §7[ESPECTADOR]"), out);
    }

    @Test
    @Order(11)
    void leaveWithLobbyCommandIsAFinalDeath() {
        // No lobby-protection row is written for Dan here, so one /lobby is enough: his leaving is
        // announced as a quit and he is back in the main world with the lobby hotbar.
        String out = run("cmd Dan /lobby", "inv Dan");
        assertTrue(out.contains("[Bob] §7Dan §cdesistiu da partida!"), out);
        assertTrue(out.contains("\"§aMinigames\"") && out.contains("at world"), out);
    }

    @Test
    @Order(12)
    void endRewardsLobbyAndReset() {
        // Carl has no bed, so his death leaves Bob as the last player, and the titles, the 50 coin
        // reward and the fireworks follow. After 200 ticks the arena is restored, with Rosa's bed
        // back and the placed wool gone. Bob can then join the fresh waiting room as 1 of 4.
        String out = run("damage Carl VOID 30", "tick 30");
        assertTrue(out.contains("[Bob] title: §a§lVITÓRIA"), out);
        assertTrue(out.contains("[Zed] title: §c§lFIM DE JOGO | subtitle: §7vencedor: §cBob"), out);
        assertTrue(out.contains("[Bob]            §a+50 §fpor vencer o jogo"), out);
        assertTrue(out.contains("firework in arena1"), out);
        out = run("tick 200", "inv Bob");
        assertTrue(out.contains("at world"), out);
        assertTrue(run("block arena1 15 61 12").contains("BED_BLOCK:0"), "bed regenerated");
        assertTrue(run("block arena1 20 61 10").contains("AIR"), "placed wool gone");
        out = run("tick 40", "sleep 600");
        out += run(SoloArena.join(false, "Bob"));
        assertTrue(out.contains("Bob §aentrou na partida! (1/4)"), out);
    }

    @Test
    @Order(13)
    void leaveWhileRespawningInTheNextGame() {
        // After the reset Carl has a bed again, so the void death only starts his respawn wait.
        // Leaving with /lobby during that wait must not raise an exception when the respawn comes
        // due, and he ends at full health in the main world.
        String out = run(SoloArena.join(false, "Carl", "Dan"));
        out += run("cmd Bob /bw start", "tick 5", "damage Carl VOID 30", "tick 5", "cmd Carl /lobby", "tick 110", "inv Carl");
        assertTrue(out.contains("[Bob] §7Carl §cdesistiu da partida!"), out);
        assertFalse(out.contains("generated an exception"), out);
        assertTrue(out.contains("inv Carl: held slot 4, health 20.0/20.0, food 20, level 0, ADVENTURE, at world"), out);
    }
}
