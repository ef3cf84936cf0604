// Stand-in: Bukkit 1.8 Fireball (an explosive projectile).
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Projectile {
    /**
     * Bukkit has setters for both of these; this stub has none.
     */
    private float yield = 1;
    private boolean incendiary = true;

    public Fireball(Location location) {
        super(location, EntityType.FIREBALL);
    }

    public float getYield() { return yield; }
    public boolean isIncendiary() { return incendiary; }
}
