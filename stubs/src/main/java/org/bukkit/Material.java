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
    DIRT(3),
    COBBLESTONE(4),
    WOOD(5),
    SAPLING(6),
    BEDROCK(7),
    WATER(8),
    STATIONARY_WATER(9),
    LAVA(10),
    STATIONARY_LAVA(11),
    SAND(12),
    GRAVEL(13),
    GOLD_ORE(14),
    IRON_ORE(15),
    COAL_ORE(16),
    LOG(17),
    LEAVES(18),
    SPONGE(19),
    GLASS(20),
    LAPIS_BLOCK(22),
    SANDSTONE(24),
    BED_BLOCK(26),
    WEB(30),
    LONG_GRASS(31),
    WOOL(35),
    YELLOW_FLOWER(37),
    RED_ROSE(38),
    GOLD_BLOCK(41),
    IRON_BLOCK(42),
    DOUBLE_STEP(43),
    STEP(44),
    BRICK(45),
    TNT(46),
    BOOKSHELF(47),
    MOSSY_COBBLESTONE(48),
    OBSIDIAN(49),
    TORCH(50),
    FIRE(51),
    MOB_SPAWNER(52),
    WOOD_STAIRS(53),
    CHEST(54),
    DIAMOND_BLOCK(57),
    WORKBENCH(58),
    FURNACE(61),
    LADDER(65),
    COBBLESTONE_STAIRS(67),
    SNOW(78),
    ICE(79),
    SNOW_BLOCK(80),
    CACTUS(81),
    CLAY(82),
    FENCE(85),
    PUMPKIN(86),
    NETHERRACK(87),
    SOUL_SAND(88),
    GLOWSTONE(89),
    STAINED_GLASS(95),
    SMOOTH_BRICK(98),
    IRON_FENCE(101),
    THIN_GLASS(102),
    MELON_BLOCK(103),
    VINE(106),
    NETHER_BRICK(112),
    ENCHANTMENT_TABLE(116),
    ENDER_PORTAL_FRAME(120),
    ENDER_STONE(121),
    DRAGON_EGG(122),
    WOOD_STEP(126),
    EMERALD_ORE(129),
    ENDER_CHEST(130),
    EMERALD_BLOCK(133),
    BEACON(138),
    COBBLE_WALL(139),
    ANVIL(145),
    TRAPPED_CHEST(146),
    REDSTONE_BLOCK(152),
    QUARTZ_BLOCK(155),
    STAINED_CLAY(159),
    STAINED_GLASS_PANE(160),
    LEAVES_2(161),
    LOG_2(162),
    SLIME_BLOCK(165),
    BARRIER(166),
    PRISMARINE(168),
    SEA_LANTERN(169),
    HAY_BLOCK(170),
    CARPET(171),
    HARD_CLAY(172),
    COAL_BLOCK(173),
    PACKED_ICE(174),
    IRON_SPADE(256),
    IRON_PICKAXE(257),
    IRON_AXE(258),
    FLINT_AND_STEEL(259),
    APPLE(260),
    BOW(261),
    ARROW(262),
    COAL(263),
    DIAMOND(264),
    IRON_INGOT(265),
    GOLD_INGOT(266),
    IRON_SWORD(267),
    WOOD_SWORD(268),
    WOOD_SPADE(269),
    WOOD_PICKAXE(270),
    WOOD_AXE(271),
    STONE_SWORD(272),
    STONE_SPADE(273),
    STONE_PICKAXE(274),
    STONE_AXE(275),
    DIAMOND_SWORD(276),
    DIAMOND_SPADE(277),
    DIAMOND_PICKAXE(278),
    DIAMOND_AXE(279),
    STICK(280),
    BOWL(281),
    MUSHROOM_SOUP(282),
    GOLD_SWORD(283),
    GOLD_SPADE(284),
    GOLD_PICKAXE(285),
    GOLD_AXE(286),
    STRING(287),
    FEATHER(288),
    SULPHUR(289),
    WOOD_HOE(290),
    SEEDS(295),
    WHEAT(296),
    BREAD(297),
    LEATHER_HELMET(298),
    LEATHER_CHESTPLATE(299),
    LEATHER_LEGGINGS(300),
    LEATHER_BOOTS(301),
    CHAINMAIL_HELMET(302),
    CHAINMAIL_CHESTPLATE(303),
    CHAINMAIL_LEGGINGS(304),
    CHAINMAIL_BOOTS(305),
    IRON_HELMET(306),
    IRON_CHESTPLATE(307),
    IRON_LEGGINGS(308),
    IRON_BOOTS(309),
    DIAMOND_HELMET(310),
    DIAMOND_CHESTPLATE(311),
    DIAMOND_LEGGINGS(312),
    DIAMOND_BOOTS(313),
    GOLD_HELMET(314),
    GOLD_CHESTPLATE(315),
    GOLD_LEGGINGS(316),
    GOLD_BOOTS(317),
    FLINT(318),
    PORK(319),
    GRILLED_PORK(320),
    PAINTING(321),
    GOLDEN_APPLE(322),
    SIGN(323),
    WOOD_DOOR(324),
    BUCKET(325),
    WATER_BUCKET(326),
    LAVA_BUCKET(327),
    MINECART(328),
    SADDLE(329),
    REDSTONE(331),
    SNOW_BALL(332),
    BOAT(333),
    LEATHER(334),
    MILK_BUCKET(335),
    CLAY_BRICK(336),
    CLAY_BALL(337),
    PAPER(339),
    BOOK(340),
    SLIME_BALL(341),
    EGG(344),
    COMPASS(345),
    FISHING_ROD(346),
    WATCH(347),
    GLOWSTONE_DUST(348),
    RAW_FISH(349),
    COOKED_FISH(350),
    INK_SACK(351),
    BONE(352),
    SUGAR(353),
    CAKE(354),
    BED(355),
    DIODE(356),
    COOKIE(357),
    MAP(358),
    SHEARS(359),
    MELON(360),
    RAW_BEEF(363),
    COOKED_BEEF(364),
    RAW_CHICKEN(365),
    COOKED_CHICKEN(366),
    ROTTEN_FLESH(367),
    ENDER_PEARL(368),
    BLAZE_ROD(369),
    GHAST_TEAR(370),
    GOLD_NUGGET(371),
    NETHER_STALK(372),
    POTION(373),
    GLASS_BOTTLE(374),
    SPIDER_EYE(375),
    BLAZE_POWDER(377),
    MAGMA_CREAM(378),
    BREWING_STAND_ITEM(379),
    EYE_OF_ENDER(381),
    SPECKLED_MELON(382),
    MONSTER_EGG(383),
    EXP_BOTTLE(384),
    FIREBALL(385),
    BOOK_AND_QUILL(386),
    WRITTEN_BOOK(387),
    EMERALD(388),
    ITEM_FRAME(389),
    FLOWER_POT_ITEM(390),
    CARROT_ITEM(391),
    POTATO_ITEM(392),
    BAKED_POTATO(393),
    EMPTY_MAP(395),
    GOLDEN_CARROT(396),
    SKULL_ITEM(397),
    CARROT_STICK(398),
    NETHER_STAR(399),
    PUMPKIN_PIE(400),
    FIREWORK(401),
    FIREWORK_CHARGE(402),
    ENCHANTED_BOOK(403),
    QUARTZ(406),
    EXPLOSIVE_MINECART(407),
    IRON_BARDING(417),
    GOLD_BARDING(418),
    DIAMOND_BARDING(419),
    LEASH(420),
    NAME_TAG(421),
    ARMOR_STAND(416),
    MUTTON(423),
    COOKED_MUTTON(424),
    BANNER(425),
    GOLD_RECORD(2256),
    GREEN_RECORD(2257);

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
