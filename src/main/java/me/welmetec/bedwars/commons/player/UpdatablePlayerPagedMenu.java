package me.welmetec.bedwars.commons.player;

import me.welmetec.bedwars.BedWars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class UpdatablePlayerPagedMenu extends PagedPlayerMenu implements Listener {

    private BukkitTask task;

    /**Cria uma lista de menus com paginação que seram atualizados.
     * @param player Player
     * @param name Nome do menu
     */
    private UpdatablePlayerPagedMenu(Player player, String name) {
        this(player, name, 1);
    }

    /**Cria uma lista de menus com paginação que seram atualizados.
     * @param name Nome do menu
     * @param rows Quantidade de linhas
     */
    public UpdatablePlayerPagedMenu(Player player, String name, int rows) {
        super(player, name, rows);
    }

    /**
     * The listener must be registered so that quit, kick and close stop the updates; with delay 0
     * the first update runs on the first scheduler tick.
     */
    public final void register(long updateEveryTicks) {
        Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
        this.task = new BukkitRunnable() {
            public void run() {
                UpdatablePlayerPagedMenu.this.update();
            }
        }.runTaskTimer(BedWars.getInstance(), 0, updateEveryTicks);
    }

    /**
     * Requires a prior register call, since task is only set there. Also unregisters the listener,
     * so quit, kick and close no longer call it.
     */
    public void cancel() {
        this.task.cancel();
        this.task = null;
        HandlerList.unregisterAll(this);
    }

    /**Para ser usado para atualizar o menu.
     */
    public abstract void update();

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
        // Stops updates and drops all handlers once the owning player leaves.
        if(evt.getPlayer().equals(player)) {
            cancel();
            HandlerList.unregisterAll(this);
        }
    }

    /**
     * MONITOR runs after all other priorities, so the cancelled flag is final when read.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt) {
        if(evt.isCancelled())
            return;
        if(evt.getPlayer().equals(player)) {
            cancel();
            HandlerList.unregisterAll(this);
        }
    }

    @EventHandler
    private void onInventoryClose(InventoryCloseEvent evt) {
        // Only a close by this player of the inventory from getCurrentInventory ends the updates.
        if(evt.getPlayer().equals(player) && evt.getInventory().equals(this.getCurrentInventory())) {
            cancel();
            HandlerList.unregisterAll(this);
        }
    }

}
