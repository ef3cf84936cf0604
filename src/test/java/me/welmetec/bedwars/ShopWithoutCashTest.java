package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** The kit and ability shops without TCash: a locked kit or ability asks for a confirmation and is paid in coins. */
class ShopWithoutCashTest extends ServerTest {

    @Test
    void confirmBuysOnlyWhatTheCoinsCover() throws Exception {
        System.setProperty("standin.without", "TCash");
        boot();
        run("join Alice", "console darcoins Alice 900", "slot Alice 3", "use Alice right", "click Alice 12");
        // Arqueiro costs 1000: confirmed, refused, back to the kits
        String out = run("click Alice 10", "click Alice 20");
        assertTrue(out.contains("opened inventory: Confirmar Compra") && out.contains("opened inventory: Kits (Modo Solo)"), out);
        assertFalse(out.contains("Você comprou"), out);
        out = run("click Alice 11", "click Alice 20");
        assertTrue(out.contains("[Alice] §aVocê comprou 'Minerador'!"), out);
        // Atirador costs 1500 of the 100 left
        out = run("click Alice 49", "click Alice 21", "click Alice 10", "click Alice 20");
        assertTrue(out.contains("opened inventory: Confirmação da Compra") && !out.contains("Você comprou"), out);
        assertEquals(100, BedWars.getAccounts().getAccountByPlayer(Bukkit.getPlayerExact("Alice")).getCoins());
    }
}
