// Stand-in: Bukkit 1.8 ProjectileSource (who shot a projectile).
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

public interface ProjectileSource {
    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
