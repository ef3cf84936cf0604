package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import me.welmetec.commons.bukkit.player.stats.StatsType;

/**
 * A game on a team arena (teams of two): a party joins together, the natural countdown, the
 * team ability's upgrade at start, combat between teams and /g; then a second game where one
 * player eliminates a whole team. Bob and Carl (a party) play Vermelho, Dan and Eve Rosa.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TeamGameTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        run(Arrays.stream(SoloArena.build()).map(l -> l.replace("create solo", "create team").replace("ng add solo", "ng add team"))
                .toArray(String[]::new));
        // Bob buys and selects the team ability Protetor (protection for his team at start)
        run("join Bob", "console darcoins Bob 2000", "slot Bob 3", "use Bob right", "click Bob 23", "click Bob 10", "click Bob 20",
                "click Bob 10", "close Bob");
    }

    @Test
    @Order(1)
    void partyJoinsTogetherAndTheCountdownRuns() {
        String out = run("join Carl", "cmd Bob /party convidar Carl", "cmd Carl /party aceitar Bob");
        out += run(SoloArena.join(false, "Carl"));
        assertTrue(out.contains("[Carl] §cApenas o líder da party pode buscar por partidas."), out);
        // a party of three never fits one team of two
        out = run("join Fay", "join Gil", "join Hal", "cmd Fay /party convidar Gil", "cmd Fay /party convidar Hal",
                "cmd Gil /party aceitar Fay", "cmd Hal /party aceitar Fay", "interact Fay 2", "click Fay 12");
        assertTrue(out.contains("[Fay] §cA sua party não pode entrar nesta sala no mesmo time."), out);
        out = run(SoloArena.join(false, "Bob"));
        assertTrue(out.contains("[Carl] Carl §aentrou na partida! (2/8)"), out);
        assertTrue(run("inv Carl").contains("at arena1 0.5 70.0 5.5"), "Carl at the second spawn of Bob's team");
        out = run(SoloArena.join(true, "Dan", "Eve"));
        // 45 s from the fourth player: 30 and 15 are announced, then 5..1, and the game starts at 0
        out += run("tick 340");
        assertTrue(out.contains("[Eve] §eO jogo começa em §f30 §esegundos."), out);
        out = run("tick 400");
        assertTrue(out.contains("[Dan] §eO jogo começa em §f15 §esegundos.") && !out.contains("começa em §f5 "), out);
        out = run("tick 300");
        assertTrue(out.contains("[Dan] §eO jogo começa em §f5 §esegundos.") && out.contains("[Dan] §eO jogo começa em §f1 §esegundo."), out);
        assertTrue(out.contains("[Bob]  §f§lAviso Importante!"), out);
    }

    @Test
    @Order(2)
    void theTeamAbilityGivesProtectionAtStart() {
        assertTrue(run("inv Carl").contains("LEATHER_CHESTPLATE:0 x 1 {PROTECTION_ENVIRONMENTAL:1}"));
        assertFalse(run("inv Dan").contains("PROTECTION_ENVIRONMENTAL"));
    }

    @Test
    @Order(3)
    void noTeamDamageHitMessageAssistBoosterAndLoot() {
        assertTrue(run("hit Bob Carl 3").contains("Bob hit Carl (cancelled), health 20.0"));
        // the last attacker is the killer (attacks are ordered by time); Dan's rank (VIP, booster 1.5 in the TCommons settings) raises his kill coins
        String out = run("perm Dan tcommons.group.vip", "give Bob IRON_INGOT 5", "hit Eve Bob 2", "sleep 5", "hit Dan Bob 3 arrow", "tick 10");
        assertTrue(out.contains("[Dan] §aO jogador §cBob §aestá com §c15 §ade HP!"), out);
        out = run("damage Bob VOID 30", "inv Dan");
        assertTrue(out.contains("[Dan] actionbar: §6+15 Coins") && out.contains("[Eve] §cBob §afoi morto por §dDan"), out);
        assertTrue(out.contains("[Eve] §aVocê conseguiu uma assistência por ajudar a matar §cBob§a."), out);
        assertFalse(out.contains("[Dan] §aVocê conseguiu uma assistência"), out);
        assertTrue(out.contains("IRON_INGOT:0 x 5"), "Bob's iron goes to his killer: " + out);
    }

    @Test
    @Order(4)
    void globalChatReachesEveryTeam() {
        String out = run("cmd Dan /g ola a todos", "cmd Dan /g");
        assertTrue(out.contains("[Bob] §6[G] §d[Rosa] §7Dan§a: §7 ola a todos"), out);
        assertTrue(out.contains("[Dan] §cUtilize /g <mensagem>"), out);
        // a spectator may not speak to all
        out = run("join Zed", "perm Zed talonbedwars.cmd.spectate", "perm Zed talonbedwars.cmd.spectatearena", "cmd Zed /assistir arena arena1", "cmd Zed /g oi");
        assertTrue(out.contains("[Zed] §cVocê não pode utilizar este comando enquanto é um espectador."), out);
    }

    @Test
    @Order(5)
    void leavingIsAKillEvenWhenAnAttackerHasLeftTheArena() {
        String out = run("tick 110", "hit Dan Bob 1", "sleep 5", "hit Eve Bob 1", "cmd Dan /lobby", "cmd Bob /lobby", "inv Bob");
        assertTrue(out.contains("[Carl] §7Bob §afoi eliminado por §dEve") && !out.contains("Exception"), out);
        assertTrue(out.contains("\"§aMinigames\"") && out.contains("at world"), out);
    }

    @Test
    @Order(6)
    void oneKillerOfAWholeTeamGetsTheTeamEliminationStat() {
        // Eve wins this game; in the next, Kim alone eliminates Ian and Jon (Vermelho)
        run("break Eve 5 61 12", "hit Eve Carl 1", "damage Carl VOID 30", "tick 240", "sleep 600");
        run(SoloArena.join(true, "Ian", "Jon", "Kim"));
        String out = run("perm Ian talonbedwars.cmd.start", "cmd Ian /bw start", "tick 5", "break Kim 5 61 12", "hit Kim Ian 1",
                "damage Ian VOID 30", "tick 5", "hit Kim Jon 1", "damage Jon VOID 30");
        assertTrue(out.contains("[Kim] §aTodos os membros da equipe Vermelho foram eliminados!"), out);
        assertEquals(1, ArenaController.getAccounts().getAccountByPlayer(Bukkit.getPlayerExact("Kim")).getBukkitAccount()
                .getPlayerStatistics(StatsType.BEDWARS).getInt(9));
    }
}
