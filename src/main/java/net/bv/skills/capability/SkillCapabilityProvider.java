/*
 * Gives each holder one PlayerSkills object, exposed through the PLAYER_SKILLS capability and
 * saved to and loaded from a CompoundTag. getCapability hands out the same LazyOptional around
 * that object for the matching capability and an empty one for any other. serializeNBT and
 * deserializeNBT pass straight through to PlayerSkills. PlayerSkills keeps four string-to-int maps
 * and rebuilds them wholesale on load or sync. addXp is the one place levels change.
 */
package net.bv.skills.capability;

import java.util.HashMap;
import java.util.Map;

import net.bv.skills.utils.SkillUtils;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one PlayerSkills to each player and saves it with the player.
 */
public class SkillCapabilityProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * Handle that getCapability compares by identity; other code fetches a player's data with it.
     */
    public static final Capability<PlayerSkills> PLAYER_SKILLS = CapabilityManager.get(new CapabilityToken<>() {
    });

    private final PlayerSkills skills = new PlayerSkills();
    /**
     * Built once around the single skills object, so every lookup reaches the same data.
     */
    private final LazyOptional<PlayerSkills> optional = LazyOptional.of(() -> skills);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side is ignored; any other capability gets an empty optional.
        return cap == PLAYER_SKILLS ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        skills.saveNBTData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Goes through replaceAll, so keys absent from the tag are dropped rather than kept from
        // before.
        skills.loadNBTData(tag);
    }

    /**
     * XP is a running total per skill. The level is the highest level whose threshold the total
     * has reached. Buffs are keyed by buff type name, abilities by base ability id.
     */
    public static class PlayerSkills {
        /**
         * Keys are skill ids, buff type names or ability ids; a missing key reads as 0 through the
         * getters.
         */
        private final Map<String, Integer> xp = new HashMap<>();
        private final Map<String, Integer> levels = new HashMap<>();
        private final Map<String, Integer> buffs = new HashMap<>();
        private final Map<String, Integer> abilities = new HashMap<>();

        public int getXp(String skillId) {
            return xp.getOrDefault(skillId, 0);
        }

        public int getLevel(String skillId) {
            return levels.getOrDefault(skillId, 0);
        }

        /** Returns true when the level rose. */
        public boolean addXp(String skillId, int amount) {
            int total = getXp(skillId) + amount;
            xp.put(skillId, total);

            int oldLevel = getLevel(skillId);
            // The level is recomputed from 0 on each call, not stepped up from the stored level.
            // Suppose the thresholds for levels 0, 1 and 2 are 0, 100 and 250, and the total is
            // 180. Level 1 passes (100 <= 180 and 100 > 0), level 2 fails (250 > 180), so the
            // level is 1.
            int level = 0;
            // A threshold that does not grow (an unknown skill gives 0 for every level) ends the climb.
            while (SkillUtils.xpForLevel(skillId, level + 1) <= total
                    && SkillUtils.xpForLevel(skillId, level + 1) > SkillUtils.xpForLevel(skillId, level)) {
                level++;
            }
            levels.put(skillId, level);
            // Only a rise counts; if the thresholds changed and the recomputed level fell, the
            // lower level is stored and false is returned.
            return level > oldLevel;
        }

        public int getAbilityLevel(String abilityId) {
            return abilities.getOrDefault(abilityId, 0);
        }

        public void setAbilityLevel(String abilityId, int level) {
            abilities.put(abilityId, level);
        }

        public int getEnchantmentBuff(String buffType) {
            return buffs.getOrDefault(buffType, 0);
        }

        public void setEnchantmentBuff(String buffType, int level) {
            buffs.put(buffType, level);
        }

        public Map<String, Integer> getAllSkillXp() {
            // A copy, so callers can't change the stored XP through the returned map.
            return new HashMap<>(xp);
        }

        public Map<String, Integer> getAllSkillLevels() {
            return new HashMap<>(levels);
        }

        public Map<String, Integer> getAllEnchantmentBuffs() {
            return new HashMap<>(buffs);
        }

        public Map<String, Integer> getAllAbilities() {
            return new HashMap<>(abilities);
        }

        /** The client's copy is replaced by what the server synced. */
        public void replaceAll(Map<String, Integer> xp, Map<String, Integer> levels,
                               Map<String, Integer> buffs, Map<String, Integer> abilities) {
            // Each map is cleared and then refilled from the argument, so later changes to the
            // argument maps don't reach these.
            replace(this.xp, xp);
            replace(this.levels, levels);
            replace(this.buffs, buffs);
            replace(this.abilities, abilities);
        }

        public void saveNBTData(CompoundTag tag) {
            // Each map goes under its own name, and loadNBTData reads the same four names back, so
            // renaming one loses saved data.
            tag.m_128365_("xp", toTag(xp));
            tag.m_128365_("levels", toTag(levels));
            tag.m_128365_("buffs", toTag(buffs));
            tag.m_128365_("abilities", toTag(abilities));
        }

        public void loadNBTData(CompoundTag tag) {
            replaceAll(fromTag(tag.m_128469_("xp")), fromTag(tag.m_128469_("levels")),
                    fromTag(tag.m_128469_("buffs")), fromTag(tag.m_128469_("abilities")));
        }

        private static void replace(Map<String, Integer> target, Map<String, Integer> values) {
            target.clear();
            target.putAll(values);
        }

        private static CompoundTag toTag(Map<String, Integer> values) {
            CompoundTag tag = new CompoundTag();
            // Each entry becomes an int under its own key.
            values.forEach(tag::m_128405_);
            return tag;
        }

        private static Map<String, Integer> fromTag(CompoundTag tag) {
            Map<String, Integer> values = new HashMap<>();
            for (String key : tag.m_128431_()) {
                values.put(key, tag.m_128451_(key));
            }
            return values;
        }
    }
}
