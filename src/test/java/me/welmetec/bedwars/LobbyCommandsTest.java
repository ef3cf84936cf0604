/*
 * Drives private messages, the fly toggle and the coin and fragment grants through player and
 * console commands, on one server with four players. Results are read from each player's message
 * lines, from Bukkit's player state and, after a quit, from the tbedwars and tcommons tables
 * joined by id. Permissions are granted mid-test with perm, so each test starts from whatever
 * earlier tests left on the shared players.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /tell and /r, /voar, /darcoins and /darfragmentos. */
class LobbyCommandsTest extends ServerTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        run("join Alice", "join Bob", "join Carol", "join Dan");
    }

    @Test
    void tellAndReplyOnce() {
        // Bob's first /r goes to Alice, the last sender; his second finds nobody, so a reply
        // target serves one reply. Carol never received a message, so her /r fails too.
        String out = run("cmd Alice /tell Bob oi tudo bem", "cmd Bob /r tudo sim", "cmd Bob /r de novo", "cmd Carol /r oi",
                "cmd Alice /tell Zed oi", "cmd Alice /tell Alice oi", "cmd Alice /tell Bob");
        assertTrue(out.contains("[Bob] §8Mensagem de Alice§8: §6oi tudo bem") && out.contains("[Alice] §8Mensagem para Bob§8: §6oi tudo bem"), out);
        assertTrue(out.contains("[Alice] §8Mensagem de Bob§8: §6tudo sim") && out.contains("[Bob] §8Mensagem para Alice§8: §6tudo sim"), out);
        assertTrue(out.contains("[Bob] §cVocê não tem ninguém para responder.") && out.contains("[Carol] §cVocê não tem ninguém para responder."), out);
        assertTrue(out.contains("[Alice] §cEste usuário não está online.") && out.contains("[Alice] §cVocê não pode enviar mensagens privadas para si mesmo.")
                && out.contains("[Alice] §cUtilize /tell <jogador> <mensagem>"), out);
    }

    @Test
    void privateMessagesAndPartyInvitesSwitchedOffInTheProfileAreRefused() throws Exception {
        // Ivo's row is written before he joins, so his profile loads with private messages and
        // party invites refused.
        EnableTest.sql("INSERT INTO tcommons VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", EnableTest.uuid("Ivo"), "Ivo", "§7Ivo",
                0, 1, 1, 1, 0, 0, 0, "", "");
        run("join Ivo");
        // The deletion clears any party the refused invite left with Carol, because the other
        // tests share her.
        String out = run("cmd Carol /tell Ivo oi", "cmd Carol /party convidar Ivo", "cmd Carol /party deletar");
        assertTrue(out.contains("[Carol] §cEste jogador desativou o recebimento de mensagens privadas.")
                && out.contains("[Carol] §cEste jogador está com os convites de Party desativados."), out);
        // Neither the message nor the invite reaches Ivo.
        assertFalse(out.contains("[Ivo]"), out);
    }

    @Test
    void flyTogglesWithThePermission() {
        String out = run("cmd Carol /voar");
        assertTrue(out.contains("[Carol] §cVocê não possui permissão para usar este comando."), out);
        out = run("perm Carol talonbedwars.lobby.fly", "cmd Carol /voar");
        assertTrue(out.contains("[Carol] §aAgora você pode voar!") && Bukkit.getPlayerExact("Carol").getAllowFlight(), out);
        // /fly reaches the same toggle as /voar and turns flight back off.
        out = run("cmd Carol /fly");
        assertTrue(out.contains("[Carol] §aAgora você já não pode mais voar.") && !Bukkit.getPlayerExact("Carol").getAllowFlight(), out);
    }

    @Test
    void coinsAndFragmentsAreGivenAndSaved() throws Exception {
        String out = run("cmd Bob /darcoins Dan 10", "cmd Bob /darfragmentos Dan 3");
        // Without talonbedwars.cmd.give both commands are refused; the -1 split keeps the count
        // right even when the text ends the output.
        assertEquals(2, out.split("Você não possui permissão para usar este comando.", -1).length - 1, out);
        // The console needs no permission, and darfrags is accepted as well as darfragmentos. Dan
        // ends with 10 + 5 + 7 = 22 coins and 3 + 4 = 7 fragments.
        out = run("perm Bob talonbedwars.cmd.give", "cmd Bob /darcoins Dan 10", "cmd Bob /darcoins Dan 5",
                "console darcoins Dan 7", "cmd Bob /darfragmentos Dan 3", "console darfrags Dan 4");
        assertTrue(out.contains("[Bob] §aVocê adicionou §f10 §ade §eCoins §apara o Dan§a.")
                && out.contains("[CONSOLE] §aVocê adicionou §f4 §ade §bFragmentos Misteriosos §apara o Dan§a."), out);
        out = run("cmd Bob /darcoins Zed 10", "cmd Bob /darfragmentos Zed 1", "cmd Bob /darcoins Dan -5",
                "cmd Bob /darfragmentos Dan 1.5", "cmd Bob /darcoins Dan", "cmd Bob /darfragmentos");
        // The two commands' not-found messages carry different prefixes, and each is matched as it
        // stands.
        assertTrue(out.contains("[Bob] §6[TBedWArs] §cO jogador \"Zed\" não foi encontrado.")
                && out.contains("[Bob] §6[TBedWars] §cO jogador \"Zed\" não foi encontrado."), out);
        // A negative amount and a decimal amount are both refused with the same message.
        assertEquals(2, out.split("Utilize números validos e positivos.", -1).length - 1, out);
        assertTrue(out.contains("§cUse: /darcoins <jogador> <quantia>") && out.contains("§cUse: /darfragmentos <jogador> <quantia>"), out);
        assertFalse(out.contains("Você adicionou"), out);
        // Quitting saves Dan's account, so the totals can be read from the database.
        run("quit Dan");
        try (Connection c = DriverManager.getConnection(EnableTest.DB)) {
            ResultSet rs = EnableTest.statement(c, "SELECT coins, mfrags FROM tbedwars JOIN tcommons USING (id) WHERE id = ?",
                    EnableTest.uuid("Dan")).executeQuery();
            assertEquals(22, rs.getInt(1));
            assertEquals(7, rs.getInt(2));
        }
    }
}
