// Stand-in: Bukkit 1.8 EntityDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private final List<ItemStack> drops;
    private int droppedExp;

    public EntityDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp) {
        super(what);
        this.drops = drops;
        this.droppedExp = droppedExp;
    }

    public List<ItemStack> getDrops() { return drops; }
    /**
     * No getDroppedExp here, unlike Bukkit, so the value set is never read.
     */
    public void setDroppedExp(int e) { droppedExp = e; }
}
