// Stand-in: Bukkit 1.8 Projectile (an entity with a shooter).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public abstract class Projectile extends Entity {
    private ProjectileSource shooter;

    protected Projectile(Location location, EntityType type) {
        super(location, type);
    }

    public ProjectileSource getShooter() { return shooter; }

    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }
}
