// Stand-in server: damage, death and respawn, with the events the game fires.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public final class Combat {
    private Combat() {
    }

    /**
     * Damages the victim: EntityDamageByEntityEvent when there is a damager (an entity or a
     * projectile), else EntityDamageEvent; not cancelled → health goes down, at 0 the victim dies.
     * Creative and spectator players take only VOID damage. Returns whether damage was dealt.
     */
    public static boolean damage(LivingEntity victim, Entity damager, EntityDamageEvent.DamageCause cause, double amount) {
        if (victim.isDead() || victim.getHealth() <= 0)
            return false;
        if (victim instanceof Player && cause != EntityDamageEvent.DamageCause.VOID
                && (((Player) victim).getGameMode() == GameMode.CREATIVE || ((Player) victim).getGameMode() == GameMode.SPECTATOR))
            return false;
        EntityDamageEvent evt = damager == null ? new EntityDamageEvent(victim, cause, amount)
                : new EntityDamageByEntityEvent(damager, victim, cause, amount);
        Bukkit.getPluginManager().callEvent(evt);
        if (evt.isCancelled())
            return false;
        Entity source = damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity
                ? (Entity) ((Projectile) damager).getShooter() : damager;
        if (source instanceof Player)
            victim.setKiller((Player) source);
        victim.setLastDamage(evt.getDamage());
        // Health drops by the event's damage with no armour or effect reduction, unlike the game
        // server.
        double health = Math.max(0, victim.getHealth() - evt.getDamage());
        victim.setHealth(Math.min(health, victim.getMaxHealth()));
        return true;
    }

    /** Death at 0 health: PlayerDeathEvent (drops, message, keepInventory) then respawn; other entities are removed. */
    public static void die(LivingEntity e) {
        if (!(e instanceof Player)) {
            // Non-player deaths drop no items and no experience here, unlike mob loot in the game.
            Bukkit.getPluginManager().callEvent(new EntityDeathEvent(e, new ArrayList<>(), 0));
            e.remove();
            return;
        }
        Player p = (Player) e;
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack i : p.getInventory().getContents())
            if (i != null)
                drops.add(i);
        for (ItemStack i : p.getInventory().getArmorContents())
            if (i != null)
                drops.add(i);
        Player killer = p.getKiller();
        String message = killer != null && killer != p ? p.getName() + " was slain by " + killer.getName() : p.getName() + " died";
        PlayerDeathEvent evt = new PlayerDeathEvent(p, drops, 0, message);
        evt.setKeepInventory("true".equals(p.getWorld().getGameRuleValue("keepInventory")));
        Location before = p.getLocation();
        Bukkit.getPluginManager().callEvent(evt);
        Out.server("death " + p.getName() + (evt.getDeathMessage() == null ? "" : ": " + evt.getDeathMessage()));
        if (evt.getDeathMessage() != null && !evt.getDeathMessage().isEmpty())
            Bukkit.broadcastMessage(evt.getDeathMessage());
        if (!evt.getKeepInventory()) {
            p.getInventory().clear();
            for (ItemStack i : evt.getDrops())
                before.getWorld().dropItemNaturally(before, i);
        }
        if (!evt.getKeepLevel()) {
            p.setLevel(evt.getNewLevel());
            p.setExp(evt.getNewExp());
        }
        boolean moved = !p.getLocation().equals(before);
        // Respawn happens at once and fires no PlayerRespawnEvent, which the real server fires
        // when a player respawns.
        respawn(p);
        if (!moved)
            p.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
    }

    /** Brings a dead player back: full health and food, no fire, no effects, killer forgotten. */
    public static void respawn(Player p) {
        if (p.getHealth() > 0)
            return;
        p.resetHealth(p.getMaxHealth());
        p.setFoodLevel(20);
        p.setFireTicks(0);
        p.setFallDistance(0);
        p.setKiller(null);
        for (org.bukkit.potion.PotionEffect pe : p.getActivePotionEffects())
            p.removePotionEffect(pe.getType());
    }
}
