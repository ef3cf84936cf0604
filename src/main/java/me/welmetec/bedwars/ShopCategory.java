package me.welmetec.bedwars;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopCategory {

    private String name;
    private ItemStack icon;
    private List<ItemSet> items;

    public ShopCategory(String n, ItemStack i, List<ItemSet> its) {
        this.name = n;
        this.icon = i;
        this.items = its;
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

    /**
     * The arena is found by the player's world name. The generator goes at the centre of the
     * player's block (+0.5 on x and z) and keeps the player's facing.
     */
    public static void spawnGenerator(Player p, String[] args) {
        if (args.length == 0) {
            p.sendMessage("§cUtilize /bw gen <diamond/emerald>");
            return;
        }
        Arena a;
        if ((a = Arena.getArena(p.getWorld().getName())) == null) {
            p.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
            return;
        }
        GeneratorType t = GeneratorType.fromName(args[0]);
        // An unknown generator name gets the same usage message as a missing one.
        if (t == null) {
            p.sendMessage("§cUtilize /bw gen <diamond/emerald>");
            return;
        }
        Location add = p.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
        add.setYaw(p.getLocation().getYaw());
        add.setPitch(p.getLocation().getPitch());
        a.addGenerator(add, t);
        p.sendMessage("§6[TBedWars] §aO gerador foi adicionado.");
    }
}
