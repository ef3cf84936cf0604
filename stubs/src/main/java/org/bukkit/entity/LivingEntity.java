// Stand-in: Bukkit 1.8 LivingEntity (health, potion effects, eye line, projectiles).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

import standin.Combat;

public class LivingEntity extends Entity implements ProjectileSource {
    private double health = 20, maxHealth = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Player killer;
    private double lastDamage;

    public LivingEntity(Location location, EntityType type) {
        super(location, type);
    }

    public double getHealth() { return health; }

    /** Sets the health; reaching 0 kills (players die through PlayerDeathEvent). */
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth)
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
        double before = this.health;
        this.health = health;
        if (health <= 0 && before > 0)
            Combat.die(this);
    }

    /** The stand-in's own setter without the death handling (respawn, load). */
    public void resetHealth(double health) { this.health = health; }

    public double getMaxHealth() { return maxHealth; }

    public void setMaxHealth(double max) {
        if (max <= 0)
            throw new IllegalArgumentException("Must be greater than 0");
        maxHealth = max;
        if (health > max)
            health = max;
    }

    public void setLastDamage(double d) { lastDamage = d; }

    public Player getKiller() { return killer; }

    /** Who dealt the last player damage (the stand-in sets it on each hit). */
    public void setKiller(Player killer) { this.killer = killer; }

    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        PotionEffect old = effects.get(effect.getType());
        if (old != null && !force && old.getAmplifier() > effect.getAmplifier())
            return false;
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    public double getEyeHeight() { return getType() == EntityType.PLAYER ? 1.62 : 1.0; }

    public Location getEyeLocation() {
        Location l = getLocation();
        l.setY(l.getY() + getEyeHeight());
        return l;
    }

    /** The first block along the line of sight that is not air (or not in the given set), within distance. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector dir = eye.getDirection().multiply(0.1);
        Block last = eye.getBlock();
        for (int i = 0; i <= maxDistance * 10; i++) {
            Block b = eye.getBlock();
            last = b;
            boolean see = transparent == null ? b.getType() == Material.AIR : transparent.contains(b.getType());
            if (!see)
                return b;
            eye.add(dir);
        }
        return last;
    }

    /** Spawns the projectile at the eye, moving along the line of sight, shot by this entity. */
    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> cls) {
        Location eye = getEyeLocation();
        T p = (T) getWorld().spawn(eye, cls);
        p.setShooter(this);
        p.setVelocity(eye.getDirection().multiply(cls == Arrow.class ? 3 : 1));
        return p;
    }
}
