// Stand-in: Bukkit 1.8 InventoryClickEvent (raw slots of the view; -1 hotbar key when none).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryType.SlotType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final ClickType click;
    private final SlotType slotType;
    private final int whichSlot, rawSlot, hotbarKey;
    private ItemStack current;
    private Event.Result result = Event.Result.DEFAULT;

    /**
     * Takes no InventoryAction, unlike Bukkit's constructor, and there is no getAction, getRawSlot
     * or getCursor.
     */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, int key) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.whichSlot = view.convertSlot(slot);
        this.click = click;
        this.hotbarKey = key;
    }

    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }

    public ClickType getClick() { return click; }

    public int getSlot() { return whichSlot; }

    public int getHotbarButton() { return hotbarKey; }

    public Inventory getClickedInventory() { return rawSlot < 0 ? null : transaction.getInventory(rawSlot); }

    /**
     * With no setCurrentItem here, unlike Bukkit, a click outside the view always gives null.
     */
    public ItemStack getCurrentItem() {
        if (slotType == SlotType.OUTSIDE)
            return current;
        return transaction.getItem(rawSlot);
    }

    public boolean isRightClick() { return click.isRightClick(); }

    public boolean isCancelled() { return result == Event.Result.DENY; }

    public void setCancelled(boolean cancel) { result = cancel ? Event.Result.DENY : Event.Result.DEFAULT; }
}
