// Stand-in: Bukkit 1.8 PlayerDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private String deathMessage;
    private boolean keepInventory, keepLevel;
    private int newExp, newLevel;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        super(player, drops, droppedExp);
        this.deathMessage = deathMessage;
    }

    @Override
    public Player getEntity() { return (Player) entity; }

    public String getDeathMessage() { return deathMessage; }
    public void setDeathMessage(String m) { deathMessage = m; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean k) { keepInventory = k; }
    /**
     * These three have no setters here, unlike Bukkit, so they always give false and 0.
     */
    public boolean getKeepLevel() { return keepLevel; }
    public int getNewExp() { return newExp; }
    public int getNewLevel() { return newLevel; }
}
