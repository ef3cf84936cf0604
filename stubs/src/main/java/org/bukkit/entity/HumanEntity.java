// Stand-in: Bukkit 1.8 HumanEntity (inventories, open view, game mode, permissions).
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private final Inventory crafting = new Inventory(InventoryType.CRAFTING, 5, "container.crafting");
    private InventoryView openView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();

    public HumanEntity(Location location, EntityType type, String name) {
        super(location, type);
        this.name = name;
    }

    public String getName() { return name; }

    public PlayerInventory getInventory() { return inventory; }

    public Inventory getEnderChest() { return enderChest; }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(org.bukkit.Material.AIR) : cursor; }

    public void setItemOnCursor(ItemStack item) { cursor = item; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    /** Opens a view of the inventory over the player's own (the open one is closed first). */
    public InventoryView openInventory(Inventory inv) {
        if (openView != null)
            closeInventory();
        openView = new InventoryView(inv, inventory, this);
        inv.viewersList().add(this);
        opened(inv);
        return openView;
    }

    /** Told the player what was opened (Player prints it). */
    protected void opened(Inventory inv) {
    }

    /** Closes the open view, firing InventoryCloseEvent. */
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null)
            return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (openView == view) {
            openView = null;
            view.getTopInventory().viewersList().remove(this);
        }
    }

    /** The open view, or the player's own inventory view (crafting grid on top) when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(crafting, inventory, this);
    }

    /** Whether a view other than the player's own is open (the stand-in's use). */
    public boolean hasOpenView() { return openView != null; }

    public void setOp(boolean op) { this.op = op; }

    /** Ops have every permission; others the nodes granted (a node "a.b.*" grants "a.b.c"; "*" grants all). */
    public boolean hasPermission(String node) {
        if (op || node == null || node.isEmpty() || permissions.contains(node.toLowerCase()) || permissions.contains("*"))
            return true;
        String n = node.toLowerCase();
        int dot;
        while ((dot = n.lastIndexOf('.')) > 0) {
            n = n.substring(0, dot);
            if (permissions.contains(n + ".*"))
                return true;
        }
        return false;
    }

    /** Grants a permission node (console `perm`). */
    public void addPermission(String node) { permissions.add(node.toLowerCase()); }
}
