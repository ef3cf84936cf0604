// Stand-in: Bukkit 1.8 InventoryAction.
package org.bukkit.event.inventory;

/**
 * Fewer constants than Bukkit's, which also has, for example, PICKUP_ONE, PLACE_SOME,
 * DROP_ONE_SLOT and COLLECT_TO_CURSOR.
 */
public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, PLACE_ALL, PLACE_ONE, SWAP_WITH_CURSOR,
    DROP_ALL_CURSOR, MOVE_TO_OTHER_INVENTORY,
    HOTBAR_SWAP, UNKNOWN
}
