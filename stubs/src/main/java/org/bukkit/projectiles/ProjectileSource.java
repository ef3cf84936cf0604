// Stand-in: Bukkit 1.8 ProjectileSource (who shot a projectile).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
