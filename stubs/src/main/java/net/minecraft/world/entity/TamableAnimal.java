// Stand-in for Minecraft's TamableAnimal (not the real library): an animal with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void m_21828_(Player player) {
        owner = player.m_20148_();
    }

    public boolean m_21824_() {
        return owner != null;
    }

    /** getOwner: the owning player while they are in this level. */
    public LivingEntity m_269323_() {
        return owner == null ? null : m_9236_().m_6907_().stream()
                .filter(player -> player.m_20148_().equals(owner)).findFirst().orElse(null);
    }
}
