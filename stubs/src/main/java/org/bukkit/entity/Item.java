// Stand-in: Bukkit 1.8 Item (a dropped item stack).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's Item is an interface; this stub is a class holding its stack.
 */
public class Item extends Entity {
    private ItemStack stack;
    private int pickupDelay = 10;

    public Item(Location location, ItemStack stack) {
        super(location, EntityType.DROPPED_ITEM);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack.clone(); }

    public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }

    public int getPickupDelay() { return pickupDelay; }

    public void setPickupDelay(int delay) { this.pickupDelay = delay; }
}
