// Stand-in: Bukkit 1.8 Fireball (an explosive projectile).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Fireball extends Projectile {
    private float yield = 1;
    private boolean incendiary = true;
    private Vector direction = new Vector();

    public Fireball(Location location) {
        super(location, EntityType.FIREBALL);
    }

    public float getYield() { return yield; }
    public boolean isIncendiary() { return incendiary; }
}
