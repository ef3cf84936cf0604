// Stand-in: Bukkit 1.8 ArmorStand (holograms are invisible stands with a visible custom name).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends LivingEntity {
    /**
     * Only visibility reads back here; Bukkit also has getters for gravity, arms, base plate and
     * armor.
     */
    private boolean visible = true, gravity = true, arms, basePlate = true;
    private ItemStack helmet, chestplate, leggings, boots;

    public ArmorStand(Location location) {
        super(location, EntityType.ARMOR_STAND);
    }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public void setGravity(boolean g) { gravity = g; }
    public void setArms(boolean a) { arms = a; }
    public void setBasePlate(boolean b) { basePlate = b; }
    public void setHelmet(ItemStack i) { helmet = i; }
    public void setChestplate(ItemStack i) { chestplate = i; }
    public void setLeggings(ItemStack i) { leggings = i; }
    public void setBoots(ItemStack i) { boots = i; }
}
