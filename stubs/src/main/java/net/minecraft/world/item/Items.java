// Stand-in for Minecraft 1.20.1's Items: the items the mod shows (icons, armour, totems), each with its registry
// id. Where the SRG name could not be tied to a vanilla item with certainty, the item fits the use ("guess").
package net.minecraft.world.item;

public class Items {
    private Items() {}

    /** AIR. */
    public static final Item f_41852_ = new Item("air", 0);
    /** guess: voice/subtitles icon. */
    public static final Item f_41859_ = new Item("note_block", 0);
    /** guess: utilities icon. */
    public static final Item f_41960_ = new Item("crafting_table", 0);
    /** guess: emotes and dances icon. */
    public static final Item f_41984_ = new Item("jukebox", 0);
    /** TORCH. */
    public static final Item f_42000_ = new Item("torch", 0);
    /** CHEST. */
    public static final Item f_42009_ = new Item("chest", 0);
    /** STONE_BUTTON. */
    public static final Item f_42083_ = new Item("stone_button", 0);
    /** OAK_BUTTON. */
    public static final Item f_42084_ = new Item("oak_button", 0);
    /** guess: Java memory icon. */
    public static final Item f_42153_ = new Item("ender_chest", 0);
    /** DAYLIGHT_DETECTOR. */
    public static final Item f_42206_ = new Item("daylight_detector", 0);
    /** guess: targeted block icon. */
    public static final Item f_42276_ = new Item("grass_block", 0);
    /** guess: settings icon. */
    public static final Item f_42350_ = new Item("comparator", 0);
    /** DIAMOND_SWORD. */
    public static final Item f_42388_ = new Item("diamond_sword", 1561);
    /** DIAMOND_PICKAXE. */
    public static final Item f_42390_ = new Item("diamond_pickaxe", 1561);
    /** FEATHER. */
    public static final Item f_42402_ = new Item("feather", 0);
    /** GUNPOWDER. */
    public static final Item f_42403_ = new Item("gunpowder", 0);
    /** BREAD. */
    public static final Item f_42406_ = new Item("bread", 0);
    /** guess: workshop icon. */
    public static final Item f_42407_ = new Item("armor_stand", 0);
    /** WATER_BUCKET. */
    public static final Item f_42447_ = new Item("water_bucket", 0);
    /** REDSTONE. */
    public static final Item f_42451_ = new Item("redstone", 0);
    /** LEATHER_BOOTS. */
    public static final Item f_42463_ = new Item("leather_boots", 65);
    /** IRON_LEGGINGS. */
    public static final Item f_42470_ = new Item("iron_leggings", 225);
    /** IRON_BOOTS. */
    public static final Item f_42471_ = new Item("iron_boots", 195);
    /** DIAMOND_HELMET. */
    public static final Item f_42472_ = new Item("diamond_helmet", 363);
    /** DIAMOND_CHESTPLATE. */
    public static final Item f_42473_ = new Item("diamond_chestplate", 528);
    /** GOLDEN_HELMET. */
    public static final Item f_42476_ = new Item("golden_helmet", 77);
    /** GOLDEN_BOOTS. */
    public static final Item f_42479_ = new Item("golden_boots", 91);
    /** NETHERITE_CHESTPLATE. */
    public static final Item f_42481_ = new Item("netherite_chestplate", 592);
    /** PAINTING. */
    public static final Item f_42487_ = new Item("painting", 0);
    /** guess: damage frame icon. */
    public static final Item f_42497_ = new Item("red_dye", 0);
    /** guess: pets icon. */
    public static final Item f_42500_ = new Item("bone", 0);
    /** PAPER. */
    public static final Item f_42516_ = new Item("paper", 0);
    /** COMPASS. */
    public static final Item f_42522_ = new Item("compass", 0);
    /** CLOCK. */
    public static final Item f_42524_ = new Item("clock", 0);
    /** GLOWSTONE_DUST. */
    public static final Item f_42525_ = new Item("glowstone_dust", 0);
    /** guess: screen effects icon. */
    public static final Item f_42545_ = new Item("purple_dye", 0);
    /** COOKED_BEEF. */
    public static final Item f_42580_ = new Item("cooked_beef", 0);
    /** ENDER_PEARL. */
    public static final Item f_42584_ = new Item("ender_pearl", 0);
    /** POTION. */
    public static final Item f_42589_ = new Item("potion", 0);
    /** guess: advanced tooltips icon. */
    public static final Item f_42614_ = new Item("name_tag", 0);
    /** MAP. */
    public static final Item f_42676_ = new Item("map", 0);
    /** PLAYER_HEAD. */
    public static final Item f_42680_ = new Item("player_head", 0);
    /** ZOMBIE_HEAD. */
    public static final Item f_42681_ = new Item("zombie_head", 0);
    /** NETHER_STAR. */
    public static final Item f_42686_ = new Item("nether_star", 0);
    /** FIREWORK_ROCKET. */
    public static final Item f_42688_ = new Item("firework_rocket", 0);
    /** ENCHANTED_BOOK. */
    public static final Item f_42690_ = new Item("enchanted_book", 0);
    /** RED_BANNER. */
    public static final Item f_42727_ = new Item("red_banner", 0);
    /** SHIELD. */
    public static final Item f_42740_ = new Item("shield", 336);
    /** ELYTRA. */
    public static final Item f_42741_ = new Item("elytra", 432);
    /** TOTEM_OF_UNDYING. */
    public static final Item f_42747_ = new Item("totem_of_undying", 0);
    /** DEBUG_STICK. */
    public static final Item f_42751_ = new Item("debug_stick", 0);
    /** guess: crosshair icon. */
    public static final Item f_42793_ = new Item("target", 0);
    /** AMETHYST_SHARD. */
    public static final Item f_151049_ = new Item("amethyst_shard", 0);
    /** guess: fireflies icon. */
    public static final Item f_151056_ = new Item("glow_berries", 0);
    /** SPYGLASS. */
    public static final Item f_151059_ = new Item("spyglass", 0);
    /** guess: star aura icon. */
    public static final Item f_151079_ = new Item("amethyst_cluster", 0);
    /** RECOVERY_COMPASS. */
    public static final Item f_220211_ = new Item("recovery_compass", 0);
    /** CHERRY_LEAVES. */
    public static final Item f_271517_ = new Item("cherry_leaves", 0);
}
