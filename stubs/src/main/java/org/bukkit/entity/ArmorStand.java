// Stand-in: Bukkit 1.8 ArmorStand (holograms are invisible stands with a visible custom name).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends LivingEntity {
    private boolean visible = true, gravity = true, small, arms, basePlate = true, marker;
    private ItemStack helmet, chestplate, leggings, boots, itemInHand;
    private EulerAngle headPose = new EulerAngle(0, 0, 0);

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
