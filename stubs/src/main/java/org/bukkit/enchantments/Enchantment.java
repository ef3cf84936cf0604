// Stand-in: Bukkit 1.8 Enchantment (named constants with the game's numeric ids).
package org.bukkit.enchantments;

public final class Enchantment {
    /**
     * Only three enchantments exist here, with no lookup by id or name.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment(0, "PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL", 5);
    public static final Enchantment DIG_SPEED = new Enchantment(32, "DIG_SPEED", 5);

    private final int id;
    private final String name;
    private final int maxLevel;

    private Enchantment(int id, String name, int maxLevel) {
        this.id = id;
        this.name = name;
        this.maxLevel = maxLevel;
    }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public int getStartLevel() { return 1; }

    @Override
    public String toString() { return "Enchantment[" + id + ", " + name + "]"; }
}
