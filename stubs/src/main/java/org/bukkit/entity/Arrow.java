// Stand-in: Bukkit 1.8 Arrow.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
    private int knockback;
    private boolean critical;

    public Arrow(Location location) {
        super(location, EntityType.ARROW);
    }

    public int getKnockbackStrength() { return knockback; }
    public void setKnockbackStrength(int k) { knockback = k; }
    public boolean isCritical() { return critical; }
    public void setCritical(boolean c) { critical = c; }
}
