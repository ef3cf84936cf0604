// Stand-in: Bukkit 1.8 EntityType (the types the project and the stand-ins spawn or test).
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM("Item", Item.class, 1), EXPERIENCE_ORB("XPOrb", Entity.class, 2), ARROW("Arrow", Arrow.class, 10),
    SNOWBALL("Snowball", Projectile.class, 11), FIREBALL("Fireball", Fireball.class, 12),
    SMALL_FIREBALL("SmallFireball", Fireball.class, 13), PRIMED_TNT("PrimedTnt", TNTPrimed.class, 20),
    ARMOR_STAND("ArmorStand", ArmorStand.class, 30), FIREWORK("FireworksRocketEntity", Firework.class, 22),
    CREEPER("Creeper", LivingEntity.class, 50), SKELETON("Skeleton", LivingEntity.class, 51),
    ZOMBIE("Zombie", LivingEntity.class, 54), SLIME("Slime", LivingEntity.class, 55),
    ENDER_DRAGON("EnderDragon", LivingEntity.class, 63), WITHER("WitherBoss", LivingEntity.class, 64),
    BLAZE("Blaze", LivingEntity.class, 61), PIG("Pig", LivingEntity.class, 90), SHEEP("Sheep", LivingEntity.class, 91),
    COW("Cow", LivingEntity.class, 92), CHICKEN("Chicken", LivingEntity.class, 93),
    IRON_GOLEM("VillagerGolem", LivingEntity.class, 99), VILLAGER("Villager", LivingEntity.class, 120),
    SILVERFISH("Silverfish", LivingEntity.class, 60), ENDERMAN("Enderman", LivingEntity.class, 58),
    WITCH("Witch", LivingEntity.class, 66), PLAYER(null, Player.class, -1), UNKNOWN(null, null, -1);

    private final String name;
    private final Class<? extends Entity> cls;
    private final short typeId;

    EntityType(String name, Class<? extends Entity> cls, int typeId) {
        this.name = name;
        this.cls = cls;
        this.typeId = (short) typeId;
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
