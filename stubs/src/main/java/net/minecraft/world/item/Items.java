// Stand-in for Minecraft's Items (not the real library): the items the mod and its data name.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Stone, the ores and oak log get plain items here, where Minecraft registers them as block items.
 */
public class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_41909_ = register("sugar_cane");
    public static final Item f_41911_ = register("bamboo");
    public static final Item f_41952_ = register("brown_mushroom");
    public static final Item f_41953_ = register("red_mushroom");
    public static final Item f_41982_ = register("cactus");
    public static final Item f_42009_ = register("chest");
    public static final Item f_42046_ = register("pumpkin");
    public static final Item f_42127_ = register("barrier");
    public static final Item f_42383_ = register("iron_sword");
    public static final Item f_42385_ = register("iron_pickaxe");
    public static final Item f_42390_ = register("diamond_pickaxe");
    public static final Item f_42393_ = register("netherite_sword");
    public static final Item f_42402_ = register("feather");
    public static final Item f_42405_ = register("wheat");
    public static final Item f_42406_ = register("bread");
    public static final Item f_42411_ = register("bow");
    public static final Item f_42416_ = register("iron_ingot");
    public static final Item f_42450_ = register("saddle");
    public static final Item f_42499_ = register("bone_meal");
    public static final Item f_42516_ = register("paper");
    public static final Item f_42517_ = register("book");
    public static final Item f_42523_ = register("fishing_rod");
    public static final Item f_42526_ = register("cod");
    public static final Item f_42527_ = register("salmon");
    public static final Item f_42528_ = register("tropical_fish");
    public static final Item f_42529_ = register("pufferfish");
    public static final Item f_42533_ = register("cocoa_beans");
    public static final Item f_42546_ = register("glistering_melon_slice");
    public static final Item f_42572_ = register("cookie");
    public static final Item f_42575_ = register("melon_slice");
    public static final Item f_42588_ = register("nether_wart");
    public static final Item f_42593_ = register("blaze_powder");
    public static final Item f_42612_ = register("experience_bottle");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42619_ = register("carrot");
    public static final Item f_42620_ = register("potato");
    public static final Item f_42648_ = register("rabbit_foot");
    public static final Item f_42674_ = register("baked_potato");
    public static final Item f_42677_ = register("golden_carrot");
    public static final Item f_42686_ = register("nether_star");
    public static final Item f_42690_ = register("enchanted_book");
    public static final Item f_42715_ = register("nautilus_shell");
    public static final Item f_42732_ = register("beetroot");
    public static final Item f_42734_ = register("beetroot_soup");
    public static final Item f_42740_ = register("shield");
    public static final Item f_42750_ = register("knowledge_book");
    public static final Item f_42780_ = register("sweet_berries");
    public static final Item f_151079_ = register("glow_berries");

    static {
        // Block items the stand-in blocks drop as themselves, and items the skills file names.
        for (String id : new String[]{"diamond", "totem_of_undying", "stone", "coal_ore", "iron_ore", "diamond_ore", "oak_log"}) {
            register(id);
        }
        // This fishes tag holds only the four raw fish; Minecraft's own tag also lists cooked cod
        // and cooked salmon.
        BuiltInRegistries.f_257033_.addToTag("fishes", f_42526_, f_42527_, f_42528_, f_42529_);
    }

    private static Item register(String id) {
        return BuiltInRegistries.f_257033_.register(id, new Item());
    }

    /** "golden_carrot" becomes "Golden Carrot". */
    public static String displayName(String path) {
        // Minecraft's Items has no such method; its display names come from translated language
        // keys.
        return Arrays.stream(path.split("_"))
                .map(part -> Character.toUpperCase(part.charAt(0)) + part.substring(1))
                .collect(Collectors.joining(" "));
    }
}
