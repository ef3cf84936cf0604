// Stand-in: Bukkit 1.8 ItemMeta; a concrete class (name, lore, enchantments, flags).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    /** Stand-in extra: the enchantment glint without an enchantment (set by standin.Out.glow). */
    private boolean glint;

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    public boolean hasEnchant(Enchantment e) { return enchants.containsKey(e); }

    public int getEnchantLevel(Enchantment e) { return enchants.getOrDefault(e, 0); }

    /**
     * Gives a modifiable copy; in the Bukkit server the returned map is immutable, so writing to
     * it there throws.
     */
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    /** Adds the enchantment; beyond its maximum level only when ignoreLevelRestriction. */
    public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < e.getStartLevel() || level > e.getMaxLevel()))
            return false;
        Integer old = enchants.put(e, level);
        return old == null || old != level;
    }

    public boolean removeEnchant(Enchantment e) { return enchants.remove(e) != null; }

    public void addItemFlags(ItemFlag... f) { flags.addAll(Arrays.asList(f)); }

    public boolean hasGlint() { return glint; }

    public void setGlint(boolean glint) { this.glint = glint; }

    /** Whether this meta carries nothing (an item with an empty meta has none). */
    public boolean isEmpty() { return displayName == null && !hasLore() && enchants.isEmpty() && flags.isEmpty() && !glint; }

    @SuppressWarnings("unchecked")
    @Override
    public ItemMeta clone() {
        try {
            ItemMeta m = (ItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = (LinkedHashMap<Enchantment, Integer>) enchants.clone();
            m.flags = EnumSet.copyOf(flags);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass())
            return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && enchants.equals(m.enchants) && flags.equals(m.flags) && glint == m.glint;
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, enchants, flags, glint); }

    @Override
    public String toString() {
        return "name=" + displayName + ", lore=" + lore + (enchants.isEmpty() ? "" : ", enchants=" + enchants)
                + (flags.isEmpty() ? "" : ", flags=" + flags) + (glint ? ", glowing" : "");
    }
}
