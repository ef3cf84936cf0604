package me.welmetec.bedwars;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @Test
    void enablesWithTCommonsAndWritesMessages() throws Exception {
        String log = boot();
        assertTrue(log.contains("O plugin foi ativado."), log);
        assertTrue(new java.io.File("plugins/TBedWars/messages.yml").isFile());
    }
}
