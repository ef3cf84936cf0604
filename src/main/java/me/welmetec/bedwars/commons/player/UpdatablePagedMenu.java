package me.welmetec.bedwars.commons.player;

import me.welmetec.bedwars.BedWars;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class UpdatablePagedMenu extends PagedMenu implements Listener {

    private BukkitTask task;

    /**Cria uma lista de menus com paginação que seram atualizados.
     * @param name Nome do menu
     */
    private UpdatablePagedMenu(String name) {
        this(name, 21);
    }

    /**Cria uma lista de menus com paginação que seram atualizados.
     * @param name Nome do menu
     * @param rows Quantidade de linhas (não usada)
     */
    private UpdatablePagedMenu(String name, int rows) {
        super(name, 21);
    }

    /**
     * Registers this listener and starts a repeating task, first run with no delay, then every
     * updateEveryTicks ticks.
     */
    private void register(long updateEveryTicks) {
        Bukkit.getPluginManager().registerEvents(this, BedWars.getInstance());
        task = new BukkitRunnable() {
            public void run() {
            }
        }.runTaskTimer(BedWars.getInstance(), 0, updateEveryTicks);
    }

    /**
     * Must follow register, since task is only assigned there.
     */
    private void cancel() {
        task.cancel();
        task = null;
    }

    /**Para ser usado para atualizar o menu.
     */
    public abstract void update();

}
