// Stand-in: Bukkit 1.8 Arrow.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * An interface in Bukkit; a class here.
 */
public class Arrow extends Projectile {
    public Arrow(Location location) {
        super(location, EntityType.ARROW);
    }
}
