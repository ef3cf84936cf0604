/*
 * Drives parties through the /party sub-commands and the /p chat, with eight players on one
 * server. The first test takes a party from invites to deletion. The second checks that the
 * leader's slot permission sets the size. The third lets an invite expire through real time and
 * ticks. Each test deletes what it made, because Party.getParties is shared by all of them.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /party and its sub-commands, /p, slots by permission, invites that expire. */
class PartyTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        run("join Alice", "join Bob", "join Carol", "join Dave", "join Eve", "join Fay", "join Gil", "join Hal");
    }

    @Test
    void inviteAcceptChatKickLeaveDelete() {
        String out = run("cmd Alice /party convidar Bob", "cmd Alice /party convidar Carol", "cmd Alice /party convidar Dave",
                "cmd Bob /party aceitar Alice", "cmd Carol /party negar Alice", "cmd Dave /party aceitar Alice",
                "cmd Alice /party info", "cmd Bob /p ola todos");
        // The invite carries two clickable parts whose run_command accepts or refuses it.
        assertTrue(out.contains("[Bob]   {run_command: /party aceitar Alice} {run_command: /party negar Alice}"), out);
        assertTrue(out.contains("[Alice] §d[Party] §aO jogador Carol §arecusou o seu pedido de party!")
                && out.contains("[Bob] §d[Party] Dave §aentrou na party!"), out);
        // Alice, Bob and Dave fill the default three slots after Carol refused.
        assertTrue(out.contains("[Alice] §dSlots: §f3/3") && out.contains("[Alice] §dMembros: Bob§f, Dave"), out);
        assertTrue(out.contains("[Alice] §d[Party] Bob§a: §7ola todos") && out.contains("[Dave] §d[Party] Bob§a: §7ola todos"), out);
        // Bob is not the leader, so his invite and kick are refused; Alice's kick of Eve fails
        // because Eve was never in the party.
        out = run("cmd Bob /party convidar Eve", "cmd Bob /party excluir Dave", "cmd Alice /party excluir Eve",
                "cmd Alice /party excluir Dave", "cmd Alice /party sair", "cmd Bob /party info");
        assertTrue(out.contains("[Bob] §cApenas o líder da party pode convidar jogadores.")
                && out.contains("[Bob] §cApenas o líder da party pode excluir jogadores.")
                && out.contains("[Alice] Este usuário não está em sua party."), out);
        assertTrue(out.contains("[Dave] §d[Party] §cVocê foi expulso da party pelo Alice§c."), out);
        // the owner leaving hands the party on to the next member
        assertTrue(out.contains("[Bob] §d[Party] §aO jogador Bob §aé o novo líder da Party!") && out.contains("[Bob] §dLíder: Bob"), out);
        // After the deletion Bob has no party, and Dave, kicked earlier, has none either.
        out = run("cmd Bob /party deletar", "cmd Bob /p oi", "cmd Dave /party sair");
        assertTrue(out.contains("[Bob] §aA sua party foi deletada.") && out.contains("[Bob] §cVocê não pertence a uma party.")
                && out.contains("[Dave] §cVocê não pertence a uma party."), out);
        // The empty registry shows that the deletion removed the party itself, not just its
        // members.
        assertTrue(Party.getParties().isEmpty());
    }

    @Test
    void slotsComeFromTheLeadersPermissionAndAFullPartyTakesNoMore() {
        // Eve's party has three slots: with Fay and Gil in, Hal's accept is refused and a second
        // invite to him finds no room.
        String out = run("cmd Eve /party convidar Fay", "cmd Eve /party convidar Gil", "cmd Eve /party convidar Hal",
                "cmd Fay /party aceitar Eve", "cmd Gil /party aceitar Eve", "cmd Hal /party aceitar Eve", "cmd Eve /party convidar Hal");
        assertTrue(out.contains("[Hal] §cA party do jogador ") && out.contains("[Eve] §cA sua party não possui slots suficientes."), out);
        // talonbedwars.party.slot5 gives Hal's party five slots.
        run("cmd Eve /party deletar", "perm Hal talonbedwars.party.slot5");
        out = run("cmd Hal /party convidar Eve", "cmd Hal /party info", "cmd Hal /party convidar Hal", "cmd Hal /party convidar Ninguem");
        // Eve has not accepted, so the party holds only Hal: 1 of 5.
        assertTrue(out.contains("[Hal] §dSlots: §f1/5") && out.contains("Você não pode convidar você mesmo para a party.")
                && out.contains("[Hal] §cEste usuário não existe."), out);
        run("cmd Hal /party deletar");
    }

    @Test
    void anInviteExpiresAfterTwentySeconds() {
        run("cmd Gil /party convidar Fay");
        // The party is kept so its size can be checked once Gil's invite is gone.
        Party party = Party.findByMember(Bukkit.getPlayerExact("Gil"));
        Player fay = Bukkit.getPlayerExact("Fay");
        // twenty seconds later (the invite's expiry reads the clock) the party's timer drops the invite
        String out = run("sleep 20050", "tick 20", "cmd Fay /party aceitar Gil");
        assertTrue(out.contains("[Fay] §cVocê não foi convidado a party do jogador"), out);
        assertNull(Party.findByMember(fay));
        // Only Gil is left in the party.
        assertEquals(1, party.getSize());
        run("cmd Gil /party deletar");
    }
}
