/*
 * A lobby menu category read from the "categories" config. Each category has an icon text, a menu
 * slot and a group of LobbyServers built from its "lobbies" list. A balanced category (the
 * default) picks the least-populated server, and an unbalanced one picks the most-populated.
 * Static lookups find categories by slot and skip slots listed under "disabled".
 */
package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LobbyCategory {

    private String id;
    private String icon;
    private int slot;
    private ServerGroup<LobbyServer> servers;

    private LobbyCategory(String name, boolean balanced, String iconText, int iconSlot) {
        id = name;
        icon = iconText;
        slot = iconSlot;
        if (balanced) {
            servers = new LeastPlayersGroup<>();
        }
        else {
            servers = new MostPlayersGroup<>();
        }
    }

    private void addServer(LobbyServer sv) {
        servers.put(sv.getBungeeName(), sv);
    }

    private void saveAll() {
        // Refreshes each server's ping info. An IOException is ignored, so that server keeps its
        // previous values.
        for (LobbyServer sv : servers.getList()) {
            try {
                sv.refresh();
            } catch (IOException e) {

            }
        }
    }

    private String getName() {
        return id;
    }

    public final String getIconLabel() {
        // Fills {online} with the total player count of the category, for example "Lobbies:
        // {online}" becomes "Lobbies: 42".
        return icon.replace("{online}", servers.getTotalPlayers() + "");
    }

    public final int getSlot() {
        return slot;
    }

    public final ServerGroup<LobbyServer> getServers() {
        return servers;
    }

    private static Map<String, LobbyCategory> categoriesByName = new HashMap<>();
    private static List<Integer> disabledSlots;

    public static void load() {
        ConfigFile config = ConfigFile.getPluginConfig("categories");
        disabledSlots = config.getConfig().getIntegerList("disabled");
        for (String cat : config.getKeys(false)) {
            // "disabled" and "size" are top-level settings, not categories.
            if (cat.equals("disabled") || cat.equals("size")) {
                continue;
            }

            String icon = config.getString(cat + ".icon");
            int slot = config.getInt(cat + ".slot");

            // balanced defaults to true, which gives LeastPlayersGroup.
            LobbyCategory category = new LobbyCategory(cat, config.getConfig().getBoolean(cat + ".balanced", true), icon, slot);
            for (String serv : config.getStringList(cat + ".lobbies")) {
                LobbyServer server = new LobbyServer(serv);
                category.servers.put(server.getBungeeName(), server);
            }
            // A key that repeats replaces the earlier category with the same name.
            LobbyCategory.categoriesByName.put(cat, category);
        }
    }

    private static LobbyCategory getCategory(String id) {
        return LobbyCategory.categoriesByName.get(id);
    }

    public static LobbyCategory getCategoryBySlot(int slot) {
        // Requires load() to have run, because disabledSlots is assigned only there. A disabled
        // slot returns null even when a category uses it.
        if (LobbyCategory.disabledSlots.contains(slot)) {
            return null;
        }
        // Scans in HashMap order, so if two categories share a slot, which one is returned is not
        // fixed.
        for (LobbyCategory cat : getCategories()) {
            if (cat.slot == slot) {
                return cat;
            }
        }
        return null;
    }

    public static Collection<LobbyCategory> getCategories() {
        return ImmutableList.copyOf(LobbyCategory.categoriesByName.values());
    }

}
