/*
 * Boots one server for the whole class and joins four players, then each test drives one player
 * through the store item's menus by slot clicks, checking the printed output and the player's
 * Account. Each test uses its own player, so coins, cages and selections set in one test are not
 * read by another. Only Alice is op, so only she runs /darcoins as a player command; Bob's coins
 * come from the console.
 */
package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.Cage;

/** The store, kit shop, ability shop and cages, each opened from the store item. */
class StoreTest extends ServerTest {

    /**
     * Runs once before all tests, so the four players stay online for every test in the class.
     */
    @BeforeAll
    static void start() throws Exception {
        boot();
        run("join Alice", "join Bob", "join Carol", "join Dave", "op Alice");
    }

    /**
     * Looks the player up by exact name, so only the names joined in start resolve to an account.
     */
    private static Account account(String name) {
        return BedWars.getAccounts().getAccountByPlayer(Bukkit.getPlayerExact(name));
    }

    /**
     * Selects hotbar slot 3 and right-clicks, which opens the store; the result is what was
     * printed meanwhile.
     */
    private static String store(String name) {
        return run("slot " + name + " 3", "use " + name + " right");
    }

    /** Cages are bought outside this plug-in: the test hands one over as the account holds it. */
    private static void ownCage(String player, String cage) {
        account(player).getBukkitAccount().getCollectibles().getBedWars().getCagesStorage().addCage(Cage.getByName(cage).getId());
    }

    @Test
    void storeShowsOwnedShareAndBoosters() {
        // With Azul owned, the store shows one of two cages unlocked (1/2, 50%), while the
        // normal-mode kits still show 0/2.
        ownCage("Dave", "Azul");
        String out = store("Dave") + run("inv Dave");
        assertTrue(out.contains("opened inventory: Loja - BedWars"), out);
        assertTrue(out.contains("Desbloqueados: §71/2 §8(50%)"), out);
        assertTrue(out.contains("\"§aKits §f(Modo Normal)\" [§fDesbloqueados: §c0/2 §8(0%)"), out);
        // Slot 41 opens the boosters; a player with no rank shows the member group at 1.0x.
        out = run("click Dave 41", "inv Dave");
        assertTrue(out.contains("opened inventory: Multiplicadores") && out.contains("§fGrupo §7Membro§f: §71.0x | §fTotal: §71.0x (10%)"), out);
        // Slot 49 goes back to the store, where slot 48 only answers that it is in development.
        out = run("click Dave 49", "click Dave 48");
        assertTrue(out.contains("[Dave] §cEm desenvolvimento.") && out.contains("[Dave] opened inventory: Loja - BedWars"), out);
    }

    @Test
    void kitShopBuysWithCoinsThenLevels() {
        // The kit bought below costs 1000, so 1500 leaves 500.
        run("cmd Alice /darcoins Alice 1500");
        store("Alice");
        String out = run("click Alice 12", "click Alice 10", "inv Alice");
        assertTrue(out.contains("opened inventory: Kits (Modo Solo)") && out.contains("opened inventory: Selecionar Cobrança"), out);
        // cash is unpaid here: the cash button buys nothing
        out = run("click Alice 24", "click Alice 20");
        assertTrue(out.contains("[Alice] §aVocê comprou 'Arqueiro'!"), out);
        // 1500 minus Arqueiro's 1000.
        assertEquals(500, account("Alice").getCoins());
        // level II costs 3000: refused until the coins are there, then bought
        out = run("click Alice 10", "click Alice 1", "inv Alice");
        // A red pane in slot 1 marks level II as unaffordable with 500 coins.
        assertTrue(out.contains("opened inventory: Upar Arqueiro") && out.contains("slot 1: STAINED_GLASS_PANE:14"), out);
        // darcoins adds to the balance: 500 + 3000 - 3000 leaves 500, as checked below, and the
        // pane turns green.
        out = run("cmd Alice /darcoins Alice 3000", "click Alice 1", "inv Alice");
        assertTrue(out.contains("Você comprou a evolução 'Nível II' do kit 'Arqueiro'!") && out.contains("slot 1: STAINED_GLASS_PANE:5"), out);
        assertEquals(500, account("Alice").getCoins());
    }

    @Test
    void abilityShopBuysSelectsAndResetsToDefault() {
        // 1500 coins pay exactly for Atirador, leaving 0.
        run("console darcoins Bob 1500");
        store("Bob");
        // Ressarcimento costs 2500 and has no cash price: nothing opens
        String out = run("click Bob 21", "click Bob 11");
        assertTrue(out.contains("opened inventory: Habilidades (Modo Solo)") && !out.contains("Forma de Pagamento"), out);
        // Slot 10 asks to confirm Atirador and slot 20 confirms it.
        out = run("click Bob 10", "click Bob 20");
        assertTrue(out.contains("[Bob] §aVocê comprou 'Atirador'!"), out);
        assertEquals(0, account("Bob").getCoins());
        // Clicking an owned ability selects it, and its icon is shown glowing.
        out = run("click Bob 10", "inv Bob");
        assertTrue(out.contains("[Bob] §aVocê selecionou \"Atirador\"!") && out.contains("(glowing)"), out);
        assertEquals("Atirador", account("Bob").getSoloAbility().getName());
        // Clicking the selected ability again falls back to Default.
        run("click Bob 10");
        assertEquals("Default", account("Bob").getSoloAbility().getName());
    }

    @Test
    void cagesChooseOwnedOnlyAndClear() {
        // Carol owns only Azul; Vermelha in slot 11 is listed but not owned.
        ownCage("Carol", "Azul");
        store("Carol");
        String out = run("click Carol 39", "inv Carol");
        assertTrue(out.contains("slot 10: STAINED_GLASS:11 x 1 \"§aJaula Azul\"") && out.contains("slot 11: STAINED_GLASS:14 x 1 \"§cJaula Vermelha\""), out);
        // Clicking the cage she does not own leaves the selection at Default.
        run("click Carol 11");
        assertEquals("Default", account("Carol").getSelectedCage().getName());
        out = run("click Carol 10", "inv Carol");
        assertTrue(out.contains("[§aSelecionada.]"), out);
        assertEquals("Azul", account("Carol").getSelectedCage().getName());
        // Slot 48 clears the choice back to Default.
        run("click Carol 48");
        assertEquals("Default", account("Carol").getSelectedCage().getName());
    }
}
