// Stand-in: Bukkit 1.8 EntityType (the types the project and the stand-ins spawn or test).
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(Item.class), ARROW(Arrow.class), FIREBALL(Fireball.class), PRIMED_TNT(TNTPrimed.class),
    ARMOR_STAND(ArmorStand.class), FIREWORK(Firework.class), CREEPER(LivingEntity.class), ZOMBIE(LivingEntity.class),
    WITHER(LivingEntity.class), PLAYER(Player.class), UNKNOWN(null);

    private final Class<? extends Entity> cls;

    EntityType(Class<? extends Entity> cls) {
        this.cls = cls;
    }

    public Class<? extends Entity> getEntityClass() { return cls; }

    /** The first type of that class (the generic LivingEntity class stands for no one type). */
    public static EntityType fromClass(Class<?> cls) {
        for (EntityType t : values())
            if (t.cls == cls && cls != LivingEntity.class && cls != Entity.class)
                return t;
        return UNKNOWN;
    }
}
