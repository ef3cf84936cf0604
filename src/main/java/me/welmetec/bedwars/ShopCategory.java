/*
 * Holds a shop category's name, icon and item sets as ShopConfig builds them. It also contains a
 * command helper that adds a diamond or emerald generator to the arena of the player's current
 * world. The helper checks for an argument, an arena and a known generator type, in that order,
 * and reports each failure to the player.
 */
package me.welmetec.bedwars;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopCategory {

    private String name;
    private ItemStack icon;
    private List<ItemSet> items;

    public ShopCategory(String name, ItemStack icon, List<ItemSet> items) {
        this.name = name;
        this.icon = icon;
        this.items = items;
    }

    public final String getName() {
        return this.name;
    }

    public final ItemStack getIcon() {
        return this.icon;
    }

    public final List<ItemSet> getItems() {
        return this.items;
    }

    public ShopCategory() {}

    public static void spawnGenerator(Player p, String[] args) {
        if (args.length == 0) {
            p.sendMessage("§cUtilize /bw gen <diamond/emerald>");
            return;
        }
        Arena arena;
        // Arenas are looked up by world name, so the player must stand in the arena's world.
        if ((arena = Arena.getArena(p.getWorld().getName())) == null) {
            p.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
            return;
        }
        GeneratorType type = GeneratorType.fromName(args[0]);
        if (type == null) {
            p.sendMessage("§cUtilize /bw gen <diamond/emerald>");
            return;
        }
        // Centres the point on the block under the player (+0.5 on x and z) and keeps the player's
        // yaw and pitch.
        Location location = p.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
        location.setYaw(p.getLocation().getYaw());
        location.setPitch(p.getLocation().getPitch());
        arena.addGenerator(location, type);
        p.sendMessage("§6[TBedWars] §aO gerador foi adicionado.");
    }
}
