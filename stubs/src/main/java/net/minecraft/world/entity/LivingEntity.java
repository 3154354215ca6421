// Stand-in for Minecraft's LivingEntity (not the real library): health, age and held items.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float maxHealth;
    private float health;
    private boolean baby;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.maxHealth = type.baseHealth();
        this.health = maxHealth;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(maxHealth, health));
    }

    public void m_5634_(float amount) {
        // Unlike the game, no LivingHealEvent is posted, and an entity at zero health is healed
        // too.
        m_21153_(health + amount);
    }

    public boolean m_6162_() {
        return baby;
    }

    public void m_6863_(boolean baby) {
        this.baby = baby;
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.f_41583_);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    /** die: Forge posts LivingDeathEvent first, and a canceled death does not happen. */
    public void m_6667_(DamageSource source) {
        if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // Here a death only zeroes health; the game's die also drops loot and marks the entity
            // dead.
            health = 0;
        }
    }

    /** The attributes this entity has; every living entity has a movement speed. */
    protected final Map<Attribute, AttributeInstance> attributes =
            new HashMap<>(Map.of(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_)));

    /** getAttribute: null when the entity lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }
}
