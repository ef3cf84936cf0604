/*
 * Builds the lobby, minigame, solo and team menus once, then keeps them current with a main-thread
 * task that runs every 20 ticks. init() must run before any open method, or the shared static
 * inventories are still null. Each pass of the task recounts solo and team players and rewrites
 * the play items. It schedules off-thread refreshes of every lobby and category server, then
 * redraws the lobby slots and the category icons. Each player who opens a menu sees the same
 * inventory instance. The tracker shop is the exception: it is built fresh on each call.
 */
package me.welmetec.bedwars;

import java.util.Map;

import me.welmetec.commons.bukkit.nms.NMS;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class LobbyMenus {

    /**
     * One instance of each menu is shared by every viewer, so the task's setItem calls show up at
     * once for anyone who has it open.
     */
    private static Inventory lobbyMenu;
    private static Inventory minigamesMenu;
    private static Inventory soloMenu;
    private static Inventory teamMenu;

    /**
     * Counts written by the repeating task on each pass and readable from other classes; they stay
     * zero until the first pass runs.
     */
    public static int soloWaiting;
    public static int soloInGame;
    public static int teamWaiting;
    public static int teamInGame;

    public static void init() {
        lobbyMenu = Bukkit.createInventory(null, 27, Language.lobbies$menu);
        // The config value is a row count, so a size of 3 gives 27 slots, always a multiple of 9
        // as inventory sizes need.
        minigamesMenu = Bukkit.createInventory(null, ConfigFile.getPluginConfig("categories").getInt("size")*9, me.welmetec.commons.bukkit.Language.minigames$menu);
        soloMenu = Bukkit.createInventory(null, 27, Language.playsolo$menu);
        // Slot 14 holds a fixed map item set only here, while slot 12 is rewritten on every pass
        // of the task.
        soloMenu.setItem(14, ItemUtil.fromString(Language.playsolo$item$map));
        teamMenu = Bukkit.createInventory(null, 27, Language.playteam$menu);
        teamMenu.setItem(14, ItemUtil.fromString(Language.playteam$item$map));
        Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), BedWars.getInstance());
        // Delay 0 means the first pass runs on the next tick, and period 20 repeats it every 20
        // ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(BedWars.getInstance(), () -> {
            soloWaiting = Arena.countPlayersInLobby(ArenaMode.SOLO);
            soloInGame = Arena.countPlayersInGame(ArenaMode.SOLO);
            teamWaiting = Arena.countPlayersInLobby(ArenaMode.TEAM);
            teamInGame = Arena.countPlayersInGame(ArenaMode.TEAM);
            soloMenu.setItem(12, ItemUtil.fromString(Language.playsolo$item$play
                    .replace("{waiting}", soloWaiting+"").replace("{ingame}", soloInGame+"")));
            teamMenu.setItem(12, ItemUtil.fromString(Language.playteam$item$play
                    .replace("{waiting}", teamWaiting+"").replace("{ingame}", teamInGame+"")));
            // Refreshes are queued one tick later and run off-thread, so the lobby items built
            // further down in this pass read the values left by earlier refreshes.
            LobbyServer.lobbies.values().forEach(server -> {
                // Each refresh() runs off the main thread one tick later. Exceptions are swallowed
                // so one failing server does not stop the others.
                Bukkit.getScheduler().runTaskLaterAsynchronously(BedWars.getInstance(), () -> {
                    try {
                        server.refresh();
                    } catch (Exception e) { }
                }, 1L);
            });
            LobbyCategory.getCategories().forEach(category -> {
                category.getServers().getList().forEach(server -> {
                    Bukkit.getScheduler().runTaskLaterAsynchronously(BedWars.getInstance(), () -> {
                        try {
                            server.refresh();
                        } catch (Exception e) { }
                    }, 1L);
                });
            });
            // Map keys are inventory slots, and the label number is the slot minus 9, so slot 10
            // shows as lobby 1.
            if (!LobbyServer.lobbies.isEmpty()) {
                for (Map.Entry<Integer, LobbyServer> entry : LobbyServer.lobbies.entrySet()) {
                    int slot = entry.getKey();
                    LobbyServer lobby = entry.getValue();
                    // A non-null MOTD picks the normal item, and a null MOTD picks the offline
                    // item with "-/-" as its count.
                    if (lobby.getServerInfo().getMotd() != null) {
                        ItemStack item = ItemUtil.fromString("INK_SACK:"
                                + (lobby.isCurrentServer() ? "10" : "8") + " : 1 : display=&aLobby BedWars " + (slot - 9)
                                + " : lore=&fJogadores: &7" + lobby.getOnlineCount() + "/" + lobby.getMaxPlayers() + "\n \n" + (lobby.isCurrentServer() ? "&aVocê está aqui." : "&eClique para conectar!"));
                        lobbyMenu.setItem(slot, lobby.isCurrentServer() ? NMS.glow(item) : item);
                    } else {
                        lobbyMenu.setItem(slot, ItemUtil.fromString("INK_SACK:5 : 1 : display=&aLobby BedWars "
                                + (slot - 9) + " : lore=&fJogadores: &c-/-\n \n&cServidor offline!"));
                    }
                }
            } else {
                // With no lobbies registered, slot 10 shows a single glowing entry that uses this
                // server's own online and max player counts.
                lobbyMenu.setItem(10, NMS.glow(ItemUtil.fromString("INK_SACK:10 : 1 : display=&aLobby BedWars 1 : lore=&fJogadores: &7" + Bukkit.getOnlinePlayers().size() + "/" + Bukkit.getMaxPlayers() + "\n \n&aVocê está aqui.")));
            }
            // Category icons are set again on every pass, each at the slot its category reports.
            for (LobbyCategory category : LobbyCategory.getCategories()) {
                minigamesMenu.setItem(category.getSlot(), ItemUtil.fromString(category.getIconLabel()));
            }
        }, 0L, 20L);
    }

    public static void openMinigames(Player player) {
        player.openInventory(minigamesMenu);
    }

    public static void openLobbies(Player player) {
        player.openInventory(lobbyMenu);
    }

    public static void openSoloMenu(Player player) {
        player.openInventory(soloMenu);
    }

    public static void openTeamMenu(Player player) {
        player.openInventory(teamMenu);
    }

    /**
     * The constructor does all the work, and the created instance is not kept here.
     */
    public static void openSoloMapMenu(BedwarsAccount account) {
        new SoloMapMenu(account);
    }

    public static void openTeamMapMenu(BedwarsAccount account) {
        new TeamMapMenu(account);
    }

    /**
     * Builds a new inventory on each call. It adds one item for each team the player is not on,
     * filling slots from 10 upward, so three other teams use slots 10, 11 and 12.
     */
    public static void openTrackerShop(BedwarsAccount account) {
        Arena arena = account.getArena();
        Player player = account.getPlayer();
        Inventory inv = Bukkit.createInventory(null, 27, Language.trackershop$menu);
        int slot = 10;
        boolean allBedsDestroyed = arena.allBedsDestroyed();
        for (ArenaTeam team : arena.getTeams()) {
            if (!team.containsPlayer(player)) {
                // allBedsDestroyed() picks the enabled or the disabled template for every item.
                // {color} becomes "&e" when the player has at least 2 emeralds and "&c" otherwise.
                String itemString = allBedsDestroyed ? Language.trackershop$item$enabled : Language.trackershop$item$disabled;
                inv.setItem(
                        slot++,
                        ItemUtil.fromString(
                                itemString.replace("{id}", team.getWoolData()).replace("{name}", team.getName()).replace("{color}", ItemUtil.countMaterial(player.getInventory(), Material.EMERALD) >= 2 ? "&e" : "&c")
                        )
                );
            }
        }
        player.openInventory(inv);
    }
}
