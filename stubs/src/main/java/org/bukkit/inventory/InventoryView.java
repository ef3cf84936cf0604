// Stand-in: Bukkit 1.8 InventoryView: the top inventory and the player's, with 1.8 raw slot numbers.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final PlayerInventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, PlayerInventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }

    public Inventory getBottomInventory() { return bottom; }

    public HumanEntity getPlayer() { return player; }

    public InventoryType getType() { return top.getType(); }

    public String getTitle() { return top.getTitle(); }

    /** Raw slots of the top part: the crafting view counts result, grid and armour (9). */
    private int topSlots() { return top.getType() == InventoryType.CRAFTING ? 9 : top.getSize(); }

    public int countSlots() { return topSlots() + 36; }

    /** The inventory a raw slot is in (null outside). */
    public Inventory getInventory(int raw) {
        if (raw < 0 || raw >= countSlots())
            return null;
        if (top.getType() == InventoryType.CRAFTING && raw >= 5 && raw < 9)
            return bottom;
        return raw < topSlots() ? top : bottom;
    }

    /** The slot index inside its inventory: storage 9-35 come first below the top, then hotbar 0-8. */
    public int convertSlot(int raw) {
        int t = topSlots();
        if (top.getType() == InventoryType.CRAFTING && raw >= 5 && raw < 9)
            return 39 - (raw - 5);
        if (raw < t)
            return raw;
        int s = raw - t;
        return s < 27 ? s + 9 : s - 27;
    }

    public InventoryType.SlotType getSlotType(int raw) {
        if (raw < 0 || raw >= countSlots())
            return InventoryType.SlotType.OUTSIDE;
        if (top.getType() == InventoryType.CRAFTING && raw < 9)
            return raw == 0 ? InventoryType.SlotType.RESULT : raw < 5 ? InventoryType.SlotType.CRAFTING : InventoryType.SlotType.ARMOR;
        if (raw >= topSlots() + 27)
            return InventoryType.SlotType.QUICKBAR;
        return InventoryType.SlotType.CONTAINER;
    }

    public ItemStack getItem(int raw) {
        Inventory inv = getInventory(raw);
        if (inv == null)
            return null;
        int slot = convertSlot(raw);
        return inv == top && top.getType() == InventoryType.CRAFTING && slot >= top.getSize() ? null : inv.getItem(slot);
    }
}
