// Stand-in: Bukkit 1.8 ClickType.
package org.bukkit.event.inventory;

/**
 * Fewer constants than Bukkit's ClickType, which also has MIDDLE, DOUBLE_CLICK, CONTROL_DROP and
 * the window-border clicks.
 */
public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, NUMBER_KEY,
    DROP, CREATIVE, UNKNOWN;

    public boolean isRightClick() { return this == RIGHT || this == SHIFT_RIGHT; }
}
