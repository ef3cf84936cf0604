// Stand-in: Bukkit 1.8 TNTPrimed (explodes when its fuse reaches 0 on the server's tick).
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    private int fuseTicks = 80;
    private float yield = 4;
    private boolean incendiary;

    public TNTPrimed(Location location) {
        super(location, EntityType.PRIMED_TNT);
    }

    public int getFuseTicks() { return fuseTicks; }
    public void setFuseTicks(int t) { fuseTicks = t; }
    public float getYield() { return yield; }
    public boolean isIncendiary() { return incendiary; }
}
