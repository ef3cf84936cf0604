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
    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean g) { gravity = g; }
    public boolean isSmall() { return small; }
    public void setSmall(boolean s) { small = s; }
    public boolean hasArms() { return arms; }
    public void setArms(boolean a) { arms = a; }
    public boolean hasBasePlate() { return basePlate; }
    public void setBasePlate(boolean b) { basePlate = b; }
    public boolean isMarker() { return marker; }
    public void setMarker(boolean m) { marker = m; }
    public ItemStack getHelmet() { return helmet; }
    public void setHelmet(ItemStack i) { helmet = i; }
    public ItemStack getChestplate() { return chestplate; }
    public void setChestplate(ItemStack i) { chestplate = i; }
    public ItemStack getLeggings() { return leggings; }
    public void setLeggings(ItemStack i) { leggings = i; }
    public ItemStack getBoots() { return boots; }
    public void setBoots(ItemStack i) { boots = i; }
    public ItemStack getItemInHand() { return itemInHand; }
    public void setItemInHand(ItemStack i) { itemInHand = i; }
    public EulerAngle getHeadPose() { return headPose; }
    public void setHeadPose(EulerAngle p) { headPose = p; }
}
