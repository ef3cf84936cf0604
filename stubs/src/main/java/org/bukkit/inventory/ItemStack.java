// Stand-in: Bukkit 1.8 ItemStack (type, amount, durability, meta).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null)
            throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(int typeId, int amount, short damage) { this(Material.getMaterial(typeId), amount, damage); }

    public ItemStack(ItemStack other) {
        this(other.type, other.amount, other.durability);
        this.meta = other.meta == null ? null : other.meta.clone();
    }

    public Material getType() { return type; }

    public int getTypeId() { return type.getId(); }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /**
     * Only skulls, leather armour and fireworks get their own meta kind here; Bukkit also gives
     * books, potions, maps and others theirs, where this gives a plain ItemMeta.
     */
    private static ItemMeta newMeta(Material type) {
        switch (type) {
        case SKULL_ITEM:
            return new SkullMeta();
        case LEATHER_HELMET: case LEATHER_CHESTPLATE: case LEATHER_LEGGINGS: case LEATHER_BOOTS:
            return new LeatherArmorMeta();
        case FIREWORK:
            return new FireworkMeta();
        default:
            return new ItemMeta();
        }
    }

    /** A copy of the meta (a fresh one of the material's kind when none is set); null for air. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR)
            return null;
        return meta == null ? newMeta(type) : meta.clone();
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public boolean setItemMeta(ItemMeta m) {
        // Always returns true and stores any meta kind, unlike Bukkit, which returns false for
        // meta that does not fit the material.
        meta = m == null ? null : m.clone();
        return true;
    }

    public boolean containsEnchantment(Enchantment e) { return meta != null && meta.hasEnchant(e); }

    public int getEnchantmentLevel(Enchantment e) { return meta == null ? 0 : meta.getEnchantLevel(e); }

    /** Adds an enchantment within its level range (as the game allows it on any item here). */
    public void addEnchantment(Enchantment e, int level) {
        if (level < e.getStartLevel() || level > e.getMaxLevel())
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
                    + ", bounds are " + e.getStartLevel() + " to " + e.getMaxLevel() + ")");
        addUnsafeEnchantment(e, level);
    }

    public void addUnsafeEnchantment(Enchantment e, int level) {
        ItemMeta m = getItemMeta();
        m.addEnchant(e, level, true);
        meta = m;
    }

    public int removeEnchantment(Enchantment e) {
        int level = getEnchantmentLevel(e);
        if (meta != null)
            meta.removeEnchant(e);
        return level;
    }

    /** Same type, durability and meta (amount aside). */
    public boolean isSimilar(ItemStack o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        boolean m1 = hasItemMeta(), m2 = o.hasItemMeta();
        return type == o.type && durability == o.durability && m1 == m2 && (!m1 || meta.equals(o.meta));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() { return new ItemStack(this); }

    @Override
    public String toString() {
        // Adds the durability when non-zero, which Bukkit's toString leaves out.
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", " + durability : "")
                + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
