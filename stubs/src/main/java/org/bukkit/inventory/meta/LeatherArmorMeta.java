// Stand-in: Bukkit 1.8 LeatherArmorMeta (the dye colour).
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
    /** The colour of undyed leather. */
    public static final Color DEFAULT = Color.fromRGB(0xA06540);
    private Color color = DEFAULT;

    public Color getColor() { return color; }

    public void setColor(Color color) { this.color = color == null ? DEFAULT : color; }

    @Override
    public boolean isEmpty() { return super.isEmpty() && color.equals(DEFAULT); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((LeatherArmorMeta) o).color); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + color.hashCode(); }
}
