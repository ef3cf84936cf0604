/*
 * Loads cages, kits, abilities, shop, upgrade and lobby category data. In multi-arena mode it also
 * prepares the lobby NPCs. The NPC work runs 60 ticks later: it creates a Citizens registry whose
 * data store keeps nothing on disk, builds an Npc from each "gamers" config entry, and then starts
 * a task that updates every Npc every 20 ticks.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;

import me.welmetec.bedwars.commons.player.Ability;
import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.bedwars.commons.player.Kit;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCDataStore;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;

public class Collectables {

    public static void initialize(ServerType serverType) {

        Cage.loadCages();
        Kit.loadKits();
        Ability.loadAll();
        ShopConfig.load();
        UpgradeConfig.loadGlass();
        LobbyCategory.load();

        if (serverType == ServerType.MULTIARENA) {
            ConfigFile npcConfig = ConfigFile.getPluginConfig("npc");

            // Seeds an empty "gamers" list so that the getStringList call below has a list to
            // read.
            if (!npcConfig.contains("gamers")) {
                npcConfig.set("gamers", new ArrayList<>());
            }

            Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                CitizensAPI.createNamedNPCRegistry("BedWars", new NPCDataStore() {
                    // Gives out NPC ids counting up from 0. The counter lives only in memory, and
                    // every store, load and clear method here is empty.
                    int ID = 0;

                    @Override
                    public void storeAll(NPCRegistry arg0) {
                    }

                    @Override
                    public void store(NPC arg0) {
                    }

                    @Override
                    public void saveToDiskImmediate() {
                    }

                    @Override
                    public void saveToDisk() {
                    }

                    @Override
                    public void loadInto(NPCRegistry arg0) {
                    }

                    @Override
                    public int createUniqueNPCId(NPCRegistry arg0) {
                        return ID++;
                    }

                    @Override
                    public void clearData(NPC arg0) {
                    }
                });
                for (String s : npcConfig.getStringList("gamers")) {
                    // An entry needs at least eight ", "-separated parts. Part 6 is the id and
                    // part 7 is the mode name, and the whole string is also passed to
                    // parseLocation. Shorter entries are skipped silently.
                    if (s.split(", ").length > 7) {
                        String id = s.split(", ")[6];
                        ArenaMode mode = ArenaMode.byName(s.split(", ")[7]);
                        new Npc(id, mode, ItemUtil.parseLocation(s));
                    }
                }

                // Starts right away (delay 0) and repeats every 20 ticks.
                Bukkit.getScheduler().scheduleSyncRepeatingTask(BedWars.getInstance(), () -> {
                    Npc.getAll().forEach(Npc::update);
                }, 0L, 20L);
            }, 60L);
        }
    }
}
