// Stand-in: Bukkit 1.8 PlayerInventory: slots 0-8 hotbar, 9-35 storage, 36-39 armour (boots..helmet).
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 40, "container.inventory");
    }

    @Override
    protected int storageSize() { return 36; }

    @Override
    public int getSize() { return 36; }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[36];
        for (int i = 0; i < 36; i++)
            out[i] = getItem(i);
        return out;
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > 36)
            throw new IllegalArgumentException("Invalid inventory size; expected 36 or less");
        for (int i = 0; i < 36; i++)
            setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public void clear() {
        for (int i = 0; i < 40; i++)
            items[i] = null;
    }

    public ItemStack[] getArmorContents() {
        return new ItemStack[] { items[36], items[37], items[38], items[39] };
    }

    public void setArmorContents(ItemStack[] armor) {
        for (int i = 0; i < 4; i++)
            setItem(36 + i, armor == null || i >= armor.length ? null : armor[i]);
    }

    public void setHelmet(ItemStack i) { setItem(39, i); }
    public void setChestplate(ItemStack i) { setItem(38, i); }
    public void setLeggings(ItemStack i) { setItem(37, i); }
    public void setBoots(ItemStack i) { setItem(36, i); }

    /** The held stack; an empty hand is an AIR stack of amount 0 (never null, as in the game). */
    public ItemStack getItemInHand() {
        ItemStack i = getItem(held);
        return i == null ? new ItemStack(org.bukkit.Material.AIR, 0) : i;
    }

    public void setItemInHand(ItemStack item) { setItem(held, item); }

    public int getHeldItemSlot() { return held; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8)
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }
}
