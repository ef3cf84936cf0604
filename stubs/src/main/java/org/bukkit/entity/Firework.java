// Stand-in: Bukkit 1.8 Firework (a rocket carrying a FireworkMeta).
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Bukkit's Firework is an interface; this stub is a class built from a location.
 */
public class Firework extends Entity {
    private FireworkMeta meta = (FireworkMeta) new ItemStack(Material.FIREWORK).getItemMeta();

    public Firework(Location location) {
        super(location, EntityType.FIREWORK);
    }

    public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }

    public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }

    /** Explodes at once: prints the effects and removes the rocket. */
    public void detonate() {
        // Only prints the effects; a real server shows the explosion to players.
        standin.Out.server("firework in " + getWorld().getName() + " at " + getLocation().getBlockX() + " "
                + getLocation().getBlockY() + " " + getLocation().getBlockZ() + ": " + meta.getEffects());
        remove();
    }
}
