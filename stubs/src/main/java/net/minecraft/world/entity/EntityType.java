// Stand-in for Minecraft's EntityType (not the real library): a factory, a name and a base health.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = register("player", null, 20);
    public static final EntityType<ItemEntity> f_20461_ = register("item", null, 0);
    public static final EntityType<Monster> f_20501_ = register("zombie", Monster::new, 20);
    public static final EntityType<Monster> f_20524_ = register("skeleton", Monster::new, 20);
    public static final EntityType<Animal> f_20557_ = register("cow", Animal::new, 10);
    public static final EntityType<TamableAnimal> f_20499_ = register("wolf", TamableAnimal::new, 8);
    /**
     * A fixed 22 here, where the game rolls each horse's max health at random.
     */
    public static final EntityType<AbstractHorse> f_20457_ = register("horse", AbstractHorse::new, 22);
    public static final EntityType<Monster> f_20565_ = register("ender_dragon", Monster::new, 200);
    public static final EntityType<Monster> f_20496_ = register("wither", Monster::new, 300);
    public static final EntityType<Monster> f_217015_ = register("warden", Monster::new, 500);
    public static final EntityType<Monster> f_20563_ = register("elder_guardian", Monster::new, 80);

    static {
        BuiltInRegistries.f_256780_.addToTag("skeletons", f_20524_);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final float health;
    private String name;

    private EntityType(EntityFactory<T> factory, float health) {
        this.factory = factory;
        this.health = health;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float health) {
        EntityType<T> type = BuiltInRegistries.f_256780_.register(id, new EntityType<>(factory, health));
        type.name = Items.displayName(id);
        return type;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.f_256780_.isInTag(this, tag);
    }

    public T m_20615_(Level level) {
        // The player and item types have a null factory, so this throws; the game gives null for a
        // player and an item entity for an item.
        return factory.create(this, level);
    }

    public Component m_20676_() {
        // A literal name here, where the game gives a translatable component.
        return Component.m_237113_(name);
    }

    /** Stand-in only: the base max health of this type. */
    public float baseHealth() {
        return health;
    }
}
