// Stand-in: Bukkit 1.8 InventoryType (with the default titles).
package org.bukkit.inventory;

/**
 * Only some of Bukkit's types, and no getDefaultSize.
 */
public enum InventoryType {
    CHEST("Chest"), FURNACE("Furnace"), WORKBENCH("Crafting"), CRAFTING("Crafting"), PLAYER("Player"),
    CREATIVE("Creative"), ENDER_CHEST("Ender Chest"), ANVIL("Repairing"), BEACON("container.beacon");

    private final String title;

    InventoryType(String title) {
        this.title = title;
    }

    public String getDefaultTitle() { return title; }

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE }
}
