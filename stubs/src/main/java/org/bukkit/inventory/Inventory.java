// Stand-in: Bukkit 1.8 Inventory; a concrete class (title, size, slots, viewers).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/**
 * A concrete class with the max stack fixed at 64 and no setter, unlike Bukkit, where Inventory is
 * an interface with getViewers and setMaxStackSize.
 */
public class Inventory implements Iterable<ItemStack> {
    private final InventoryType type;
    private final String title;
    protected final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();
    private int maxStack = 64;

    public Inventory(InventoryType type, int size, String title) {
        if (title != null && title.length() > 32)
            throw new IllegalArgumentException("Title must be no longer than 32 characters: " + title);
        this.type = type;
        this.title = title == null ? type.getDefaultTitle() : title;
        this.items = new ItemStack[size];
    }

    public int getSize() { return items.length; }

    public String getTitle() { return title; }

    public InventoryType getType() { return type; }

    /** The live viewer list (the stand-in's use). */
    public List<HumanEntity> viewersList() { return viewers; }

    public ItemStack getItem(int index) {
        ItemStack i = items[index];
        return i == null || i.getType() == Material.AIR ? null : i;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++)
            out[i] = getItem(i);
        return out;
    }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length)
            throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++)
            setItem(i, i < contents.length ? contents[i] : null);
    }

    /** Slots that addItem may fill (the player's inventory fills its 36 storage slots). */
    protected int storageSize() { return items.length; }

    /** Adds to similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < add.length; a++) {
            ItemStack item = add[a];
            if (item == null)
                throw new IllegalArgumentException("Item cannot be null");
            int amount = item.getAmount();
            int max = Math.min(maxStack, item.getMaxStackSize());
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                ItemStack s = getItem(i);
                if (s != null && s.isSimilar(item) && s.getAmount() < max) {
                    int put = Math.min(amount, max - s.getAmount());
                    s.setAmount(s.getAmount() + put);
                    amount -= put;
                }
            }
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                if (getItem(i) == null) {
                    ItemStack s = item.clone();
                    s.setAmount(Math.min(amount, max));
                    setItem(i, s);
                    amount -= s.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(a, rest);
            }
        }
        return left;
    }

    /** Removes the amounts of similar stacks; returns what could not be removed. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < remove.length; a++) {
            ItemStack item = remove[a];
            int amount = item.getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                ItemStack s = getItem(i);
                if (s != null && s.isSimilar(item)) {
                    int take = Math.min(amount, s.getAmount());
                    amount -= take;
                    if (take == s.getAmount())
                        setItem(i, null);
                    else
                        s.setAmount(s.getAmount() - take);
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(a, rest);
            }
        }
        return left;
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++)
            if (getItem(i) != null && items[i].equals(item))
                items[i] = null;
    }

    public void clear() {
        for (int i = 0; i < items.length; i++)
            items[i] = null;
    }

    /**
     * The iterator walks a copy of the slots, so set and remove change only that list, unlike
     * Bukkit's, whose set writes back into the inventory and whose remove is unsupported.
     */
    public ListIterator<ItemStack> iterator() {
        List<ItemStack> l = new ArrayList<>();
        for (int i = 0; i < items.length; i++)
            l.add(getItem(i));
        return l.listIterator();
    }
}
