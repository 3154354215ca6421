package net.bv.skills.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.config.RidingSkillEffectConfig;
import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Riding skill: XP for distance ridden, and the mount_speed, mount_jump and bonded_feeding
 * abilities.
 */
public class MountSkillEventHandler {

    private static final UUID MOUNT_SPEED_MODIFIER_ID = UUID.fromString("dd12f232-1e2f-4947-a323-d95e5eb75ed7");
    private static final UUID MOUNT_JUMP_MODIFIER_ID = UUID.fromString("94087a71-be80-4f29-99cb-c950345fedd8");

    /** One ride per player, dropped (and its boosts taken off the mount) when the player dismounts. */
    private static final Map<UUID, Ride> RIDES = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        Entity vehicle = player.m_20202_();
        Ride ride = RIDES.get(player.m_20148_());
        if (ride != null && ride.vehicle != vehicle) {
            // Dismounted or switched mounts: the old mount loses its boosts and the distance
            // ridden on it is dropped.
            ride.applyBoosts(0, 0);
            RIDES.remove(player.m_20148_());
            ride = null;
        }
        if (vehicle == null) return;

        if (ride == null) {
            ride = new Ride(vehicle);
            RIDES.put(player.m_20148_(), ride);
        }

        int speedLevel = getAbilityLevel(player, "mount_speed");
        int jumpLevel = getAbilityLevel(player, "mount_jump");
        ride.applyBoosts(speedLevel, jumpLevel);

        // Only horizontal movement counts, so a mount jumping in place earns nothing.
        double dx = vehicle.m_20185_() - ride.lastX;
        double dz = vehicle.m_20189_() - ride.lastZ;
        ride.lastX = vehicle.m_20185_();
        ride.lastZ = vehicle.m_20189_();
        ride.distance += Math.sqrt(dx * dx + dz * dz);

        double blocksPerAward = RidingSkillEffectConfig.blocksPerXpAward();
        if (ride.distance < blocksPerAward) return;
        // Whole awards are paid out and the remainder carries over to the next one.
        int awards = (int) (ride.distance / blocksPerAward);
        ride.distance -= awards * blocksPerAward;

        Skill ridingSkill = SkillRegistry.getSkill("riding");
        if (ridingSkill == null) return;
        int xp = ridingSkill.getEntityXpValue(vehicle.m_6095_());
        if (xp > 0) {
            SkillEventHandler.awardXp(player, "riding", xp * awards);
        }
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        if (!(event.getTarget() instanceof Animal mount)) return;

        boolean tamed = mount instanceof AbstractHorse horse
                ? horse.m_30614_()
                : mount instanceof TamableAnimal tamable && tamable.m_21824_();
        if (!tamed || !mount.m_6898_(event.getItemStack())) return;

        int level = getAbilityLevel(player, "bonded_feeding");
        if (level > 0) {
            // The vanilla feeding heal still follows; this is added on top of it.
            mount.m_5634_(RidingSkillEffectConfig.bondedFeedingExtraHeal(level));
        }
    }

    private static int getAbilityLevel(Player player, String abilityId) {
        return player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(data -> data.getAbilityLevel(abilityId))
                .orElse(0);
    }

    /**
     * Replaces one transient modifier; an amount of 0 just removes it. Nothing happens when the
     * mount lacks the attribute (only horses have jump strength).
     */
    private static void setModifier(LivingEntity mount, Attribute attribute, UUID id, String name,
                                    double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = mount.m_21051_(attribute);
        if (instance == null) return;
        instance.m_22120_(id);
        if (amount != 0) {
            instance.m_22118_(new AttributeModifier(id, name, amount, operation));
        }
    }

    /**
     * A player's current ride: the vehicle, its last seen position, the distance not yet paid
     * out, and the ability levels whose boosts are on the mount now.
     */
    private static class Ride {
        final Entity vehicle;
        double lastX;
        double lastZ;
        double distance;
        int speedLevel;
        int jumpLevel;

        Ride(Entity vehicle) {
            this.vehicle = vehicle;
            this.lastX = vehicle.m_20185_();
            this.lastZ = vehicle.m_20189_();
        }

        /** Changes the mount's modifiers only when a level changed since the last tick. */
        void applyBoosts(int newSpeedLevel, int newJumpLevel) {
            if (!(vehicle instanceof LivingEntity mount)) return;
            if (newSpeedLevel != speedLevel) {
                setModifier(mount, Attributes.f_22279_, MOUNT_SPEED_MODIFIER_ID, "bvskills mount speed",
                        RidingSkillEffectConfig.mountSpeedBonus(newSpeedLevel),
                        AttributeModifier.Operation.MULTIPLY_BASE);
                speedLevel = newSpeedLevel;
            }
            if (newJumpLevel != jumpLevel) {
                setModifier(mount, Attributes.f_22288_, MOUNT_JUMP_MODIFIER_ID, "bvskills mount jump",
                        RidingSkillEffectConfig.mountJumpBonus(newJumpLevel),
                        AttributeModifier.Operation.MULTIPLY_BASE);
                jumpLevel = newJumpLevel;
            }
        }
    }
}
