// Stand-in: Bukkit 1.8 Material with the numeric ids of the 1.8 game (the constants the project,
// its resources and the stand-ins name).
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Material {
    AIR(0),
    STONE(1),
    GRASS(2),
    WOOD(5),
    BEDROCK(7),
    LAVA(10),
    LOG(17),
    LEAVES(18),
    GLASS(20),
    BED_BLOCK(26),
    LONG_GRASS(31),
    WOOL(35),
    RED_ROSE(38),
    TNT(46),
    BOOKSHELF(47),
    OBSIDIAN(49),
    FIRE(51),
    WOOD_STAIRS(53),
    CHEST(54),
    DIAMOND_BLOCK(57),
    WORKBENCH(58),
    FURNACE(61),
    LADDER(65),
    FENCE(85),
    STAINED_GLASS(95),
    IRON_FENCE(101),
    VINE(106),
    ENDER_PORTAL_FRAME(120),
    DRAGON_EGG(122),
    WOOD_STEP(126),
    ENDER_CHEST(130),
    EMERALD_BLOCK(133),
    BEACON(138),
    ANVIL(145),
    REDSTONE_BLOCK(152),
    STAINED_CLAY(159),
    STAINED_GLASS_PANE(160),
    LEAVES_2(161),
    LOG_2(162),
    BARRIER(166),
    HAY_BLOCK(170),
    CARPET(171),
    IRON_PICKAXE(257),
    FLINT_AND_STEEL(259),
    BOW(261),
    ARROW(262),
    DIAMOND(264),
    IRON_INGOT(265),
    GOLD_INGOT(266),
    IRON_SWORD(267),
    WOOD_SWORD(268),
    WOOD_PICKAXE(270),
    STONE_SWORD(272),
    STONE_PICKAXE(274),
    MUSHROOM_SOUP(282),
    GOLD_PICKAXE(285),
    LEATHER_HELMET(298),
    LEATHER_CHESTPLATE(299),
    LEATHER_LEGGINGS(300),
    LEATHER_BOOTS(301),
    CHAINMAIL_CHESTPLATE(303),
    CHAINMAIL_LEGGINGS(304),
    CHAINMAIL_BOOTS(305),
    IRON_CHESTPLATE(307),
    IRON_LEGGINGS(308),
    IRON_BOOTS(309),
    DIAMOND_CHESTPLATE(311),
    DIAMOND_LEGGINGS(312),
    DIAMOND_BOOTS(313),
    GOLD_CHESTPLATE(315),
    GOLD_LEGGINGS(316),
    GOLD_BOOTS(317),
    PAINTING(321),
    GOLDEN_APPLE(322),
    SIGN(323),
    BUCKET(325),
    WATER_BUCKET(326),
    LAVA_BUCKET(327),
    MINECART(328),
    SADDLE(329),
    SNOW_BALL(332),
    BOAT(333),
    LEATHER(334),
    MILK_BUCKET(335),
    PAPER(339),
    EGG(344),
    COMPASS(345),
    FISHING_ROD(346),
    RAW_FISH(349),
    INK_SACK(351),
    CAKE(354),
    BED(355),
    MAP(358),
    SHEARS(359),
    ENDER_PEARL(368),
    BLAZE_ROD(369),
    POTION(373),
    BLAZE_POWDER(377),
    EYE_OF_ENDER(381),
    EXP_BOTTLE(384),
    FIREBALL(385),
    BOOK_AND_QUILL(386),
    WRITTEN_BOOK(387),
    EMERALD(388),
    EMPTY_MAP(395),
    SKULL_ITEM(397),
    CARROT_STICK(398),
    NETHER_STAR(399),
    FIREWORK(401),
    ARMOR_STAND(416),
    BANNER(425);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();
    static {
        for (Material m : values())
            BY_ID.put(m.id, m);
    }

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** 1 for tools, weapons and armour, 16 for a few, else 64. */
    public int getMaxStackSize() {
        if (getMaxDurability() > 0 || this == BED || this == POTION || this == MUSHROOM_SOUP || this == SADDLE
                || this == WATER_BUCKET || this == LAVA_BUCKET || this == MILK_BUCKET
                || this == CAKE || this == BOAT || this == MINECART || this == WRITTEN_BOOK || this == BOOK_AND_QUILL)
            return 1;
        if (this == ENDER_PEARL || this == SNOW_BALL || this == EGG || this == SIGN || this == BUCKET || this == BANNER)
            return 16;
        return 64;
    }

    /** Uses before a tool, weapon or armour piece breaks; 0 for the rest. */
    public short getMaxDurability() {
        String n = name();
        if (this == BOW) return 384;
        if (this == FISHING_ROD || this == FLINT_AND_STEEL) return 64;
        if (this == SHEARS) return 238;
        if (this == CARROT_STICK) return 25;
        boolean tool = n.endsWith("_SWORD") || n.endsWith("_SPADE") || n.endsWith("_PICKAXE") || n.endsWith("_AXE")
                || n.endsWith("_HOE");
        if (tool) {
            if (n.startsWith("WOOD")) return 59;
            if (n.startsWith("STONE")) return 131;
            if (n.startsWith("IRON")) return 250;
            if (n.startsWith("GOLD")) return 32;
            if (n.startsWith("DIAMOND")) return 1561;
        }
        int piece = n.endsWith("_HELMET") ? 11 : n.endsWith("_CHESTPLATE") ? 16 : n.endsWith("_LEGGINGS") ? 15
                : n.endsWith("_BOOTS") ? 13 : 0;
        if (piece > 0) {
            int f = n.startsWith("LEATHER") ? 5 : n.startsWith("GOLD") ? 7 : n.startsWith("CHAINMAIL") || n.startsWith("IRON") ? 15
                    : n.startsWith("DIAMOND") ? 33 : 0;
            return (short) (piece * f);
        }
        return 0;
    }

    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** By name (any case, spaces or dashes for underscores) or by numeric id. */
    public static Material matchMaterial(String name) {
        if (name == null)
            return null;
        String n = name.trim();
        try {
            return getMaterial(Integer.parseInt(n));
        } catch (NumberFormatException e) {
            return getMaterial(n.toUpperCase(Locale.ROOT).replaceAll("[\\s-]", "_").replaceFirst("^MINECRAFT:", ""));
        }
    }
}
