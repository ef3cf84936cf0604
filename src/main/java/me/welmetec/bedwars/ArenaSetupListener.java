/*
 * Runs an in-game setup mode in which a player holding named tool items right-clicks blocks to
 * record a team's spawn, bed and generator, then adds that team to the arena of the current world.
 * startSetup opens a session and gives the items, and onPlayerInteract fills the session and calls
 * Arena.addTeam. Quitting, a real kick, a world change, the cancel item or reaching the team limit
 * drop the session. teamNames and woolData are read by one shared index, the arena's current spawn
 * count.
 */
package me.welmetec.bedwars;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class ArenaSetupListener implements Listener {
    
    // index 0: arena, 1: spawn, 2: bed, 3: generator
    static final Map<Player, Object[]> setupSessions = new HashMap<>();
    
    @EventHandler (priority = EventPriority.HIGHEST)
    private static void onPlayerInteract(PlayerInteractEvent evt) {
        Player player = evt.getPlayer();
        if (!setupSessions.containsKey(player)) {
            return;
        }
        // Physical actions such as stepping on a pressure plate are ignored, so only real clicks
        // drive setup.
        if (evt.getAction() == Action.PHYSICAL) {
            return;
        }
        Arena arena = (Arena) setupSessions.get(player)[0];
        ItemStack item = player.getItemInHand();
        
        if (arena == null) {
            return;
        }
        // Setup items are recognised only by their exact display name, color codes included; items
        // without meta or without a name do nothing.
        if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return;
        }
        String display;
        // The three location items require RIGHT_CLICK_BLOCK because they read the clicked block,
        // which an air click lacks; the add and cancel items accept any action whose name contains
        // RIGHT, in air or on a block.
        if ((display = item.getItemMeta().getDisplayName()).equals("§aSpawn §8(Clique direito)")
                && evt.getAction() == Action.RIGHT_CLICK_BLOCK) {
            
            evt.setCancelled(true);
            
            // Adding 0.5 on X and Z moves from the block's corner to its center, e.g. block
            // 10,64,-3 gives 10.5,64,-2.5; the player's yaw and pitch are kept so the spawn faces
            // where they looked.
            Location location;
            (location = evt.getClickedBlock().getLocation().clone().add(0.5, 0, 0.5)).setYaw(player.getLocation().getYaw());
            location.setPitch(player.getLocation().getPitch());
            
            setupSessions.get(player)[1] = location;
            
            player.sendMessage("§6[TBedWars] §aLocalização do spawn setada.");
        } else if (display.equals("§aCama §8(Clique direito)")
                && evt.getAction() == Action.RIGHT_CLICK_BLOCK) {
            
            evt.setCancelled(true);
            
            // Bed and generator keep only the centered block position, with no facing.
            setupSessions.get(player)[2] = evt.getClickedBlock().getLocation().clone().add(0.5, 0, 0.5);
            
            player.sendMessage("§6[TBedWars] §aLocalização da cama setada.");
        } else if (display.equals("§aGerador §8(Clique direito)")
                && evt.getAction() == Action.RIGHT_CLICK_BLOCK) {
            
            evt.setCancelled(true);
            
            setupSessions.get(player)[3] = evt.getClickedBlock().getLocation().clone().add(0.5, 0, 0.5);
            
            player.sendMessage("§6[TBedWars] §aLocalização do gerador setado.");
        } else if (display.equals("§aAdicionar §8(Clique direito)")
                && evt.getAction().name().contains("RIGHT")) {
            
            evt.setCancelled(true);
            
            Object[] session;
            // The first missing location is reported, the session is kept and nothing is added to
            // the arena.
            if ((session = setupSessions.get(player))[1] == null) {
                player.sendMessage("§6[TBedWars] §cVocê precisa setar a localização do spawn.");
                return;
            }
            
            if (session[2] == null) {
                player.sendMessage("§6[TBedWars] §cVocê precisa setar a localização da cama.");
                return;
            }
            
            if (session[3] == null) {
                player.sendMessage("§6[TBedWars] §cVocê precisa setar a localização do gerador.");
                return;
            }
            
            // The location slots are not cleared afterwards, so the next team reuses any location
            // the player does not set again.
            arena.addTeam((Location) session[1], (Location) session[2], (Location) session[3]);
            
            player.sendMessage("§6[TBedWars] §aSpawn adicionado.");
            
            // This check must run before the line below, which indexes teamNames and woolData
            // by spawn count.
            if (arena.getConfig().getSpawns().size() >= teamNames.length) {
                // At the limit the session ends and the player gets the lobby setup items back.
                setupSessions.remove(player);
                ArenaGenerator.setupPlayer(player, "-lobby");
                player.sendMessage("§6[TBedWars] §cA arena já possui o máximo de spawns (8)!");
                return;
            }
            
            // The index is the new spawn count: after the third team is added it is 3, so entry 3
            // of both arrays labels the next wool.
            player.getInventory().setItem(3, ItemUtil.parseItem("WOOL:" + woolData[arena.getConfig().getSpawns().size()]
                    + " : 1 : display=&aPróximo time: " + teamNames[arena.getConfig().getSpawns().size()]));
        } else if (display.equals("§cCancelar §8(Clique direito)")
                && evt.getAction().name().contains("RIGHT")) {
            
            evt.setCancelled(true);
            
            // Cancelling drops only the session; teams already added stay in the arena.
            setupSessions.remove(player);
            ArenaGenerator.setupPlayer(player, "-lobby");
        }
    }
    
    /**
     * Its length, eight, is the spawn limit checked in startSetup and onPlayerInteract.
     */
    private static final String[] teamNames = {"§cVermelho", "§dRosa", "§bCiano", "§9Azul", "§fBranco", "§6Laranja", "§5Roxo", "§eVerde"};
    /**
     * Paired entry for entry with teamNames; both arrays must keep the same length.
     */
    private static final String[] woolData = {"14", "6", "9", "11", "0", "1", "10", "5"};
    
    @EventHandler
    private static void onPlayerQuit(PlayerQuitEvent evt) {
        setupSessions.remove(evt.getPlayer());
    }
    
    @EventHandler (priority = EventPriority.MONITOR)
    private static void onPlayerKick(PlayerKickEvent evt) {
        // Cancelled kicks are skipped at MONITOR, so the session only ends when the kick really
        // goes through.
        if (evt.isCancelled()) {
            return;
        }
        setupSessions.remove(evt.getPlayer());
    }
    
    @EventHandler
    private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
        Player player = evt.getPlayer();
        
        // The session's arena belongs to the world it began in, so leaving that world ends setup
        // and restores the lobby items.
        if (setupSessions.containsKey(player)) {
            setupSessions.remove(player);
            ArenaGenerator.setupPlayer(player, "-lobby");
        }
    }
    
    /**
     * Refuses when the current world has no arena or the arena is already full; otherwise drops
     * any pending ArenaSetupCommand setup, replaces any existing session with a fresh one and
     * gives the spawn setup items.
     */
    public static void startSetup(Player player) {
        Arena arena;
        
        if ((arena = Arena.getArena(player.getWorld().getName())) == null) {
            player.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
            return;
        }
        
        if (arena.getConfig().getSpawns().size() >= teamNames.length) {
            player.sendMessage("§6[TBedWars] §cA arena já possui o máximo de spawns (8)!");
            return;
        }
        
        if (ArenaSetupCommand.pendingSetups.containsKey(player)) {
            ArenaSetupCommand.pendingSetups.remove(player);
        }
        
        setupSessions.put(player, new Object[4]);
        setupSessions.get(player)[0] = arena;
        
        ArenaGenerator.setupPlayer(player, "-setupspawn");
        // The size check above keeps this index below eight; an arena with two spawns shows entry
        // 2.
        player.getInventory().setItem(3, ItemUtil.parseItem("WOOL:" + woolData[arena.getConfig().getSpawns().size()]
                + " : 1 : display=&aPróximo time: " + teamNames[arena.getConfig().getSpawns().size()]));
    }
}
