/*
 * Holds one skill's configuration: its name and description, a level curve, XP values keyed by id
 * or by '#'-prefixed tag, XP values keyed by entity name, and combat XP options. Keys are trimmed
 * and routed by their '#' prefix into separate maps, and getXpValue resolves an id through an
 * exact entry, then block tags, then item tags. Entities resolve through their registry id, then
 * entity tags from the same tag map. Map getters return copies, while the combat options object is
 * shared with callers.
 */
package net.bv.skills.skill;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class Skill {
    private final String id;
    private final String name;
    private String description;
    private Map<String, Integer> xpValues;
    private Map<String, Integer> tagXpValues;
    private Map<String, Integer> entityNameXpValues;
    private CombatXpOptions combatXpOptions;

    /**
     * Defaults give a quadratic curve: level n needs n² × 50 in calculateXpForLevel.
     */
    private int xpMultiplier = 50;
    private double xpExponent = 2.0;

    public Skill(String id, String name) {
        this.id = id;
        this.name = name;
        this.description = "";

        this.xpValues = new LinkedHashMap<>();
        this.tagXpValues = new LinkedHashMap<>();
        this.entityNameXpValues = new LinkedHashMap<>();
        this.combatXpOptions = new CombatXpOptions();
    }

    public int getXpMultiplier() {
        return xpMultiplier;
    }

    public void setXpMultiplier(int xpMultiplier) {
        this.xpMultiplier = xpMultiplier;
    }

    public double getXpExponent() {
        return xpExponent;
    }

    public void setXpExponent(double xpExponent) {
        this.xpExponent = xpExponent;
    }

    public int calculateXpForLevel(int level) {
        if (level <= 0)
            return 0;
        // Truncates toward zero: with defaults level 3 gives 9 × 50 = 450; with exponent 1.5,
        // level 2 gives 2.828 × 50 = 141.4, stored as 141.
        return (int) (Math.pow(level, xpExponent) * xpMultiplier);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addXpValue(String itemId, int xpValue) {
        setXpValue(itemId, xpValue);
    }

    public int getXpValue(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return 0;
        }

        String key = itemId.trim();
        // A tag key is looked up directly in the tag map and never matched against block or item
        // membership.
        if (key.startsWith("#")) {
            return tagXpValues.getOrDefault(key, 0);
        }

        if (xpValues.containsKey(key)) {
            return xpValues.get(key);
        }

        // Only a positive block-tag value is returned; a block tag configured as 0 or negative
        // falls through to the item-tag check.
        int blockTagXp = getXpValueFromBlockTags(key);
        if (blockTagXp > 0) {
            return blockTagXp;
        }

        return getXpValueFromItemTags(key);
    }

    public int getEntityXpValue(EntityType<?> entityType) {
        if (entityType == null) {
            return 0;
        }

        // Exact entries use the registry id's namespace:path string, so config keys must be
        // written in that form to match.
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(entityType);
        if (xpValues.containsKey(entityId.toString())) {
            return xpValues.get(entityId.toString());
        }

        return getXpValueFromEntityTags(entityType);
    }

    private int getXpValueFromBlockTags(String blockId) {
        try {
            ResourceLocation blockResourceLocation = new ResourceLocation(blockId);

            if (!BuiltInRegistries.f_256975_.m_7804_(blockResourceLocation)) {
                return 0;
            }

            Block block = BuiltInRegistries.f_256975_.m_7745_(blockResourceLocation);
            if (block == null) {
                return 0;
            }

            // Tags are tried in insertion order, so when an id belongs to several configured tags,
            // the one added first decides the value.
            for (Map.Entry<String, Integer> entry : tagXpValues.entrySet()) {
                String tagKey = entry.getKey();
                int xpValue = entry.getValue();
                // Keys here come only from setXpValue, which files them under the '#' prefix, so
                // dropping the first character leaves the tag id.
                String tagId = tagKey.substring(1);

                // If any configured tag id is malformed, the constructor throws and the whole scan
                // returns 0, even if a later tag would have matched.
                ResourceLocation tagLocation = new ResourceLocation(tagId);

                TagKey<Block> tag = TagKey.m_203882_(
                        BuiltInRegistries.f_256975_.m_123023_(),
                        tagLocation);

                if (block.m_49966_().m_204336_(tag)) {
                    return xpValue;
                }
            }

        } catch (Exception e) {
            // Invalid block or tag ids count as no match
        }

        return 0;
    }

    private int getXpValueFromItemTags(String itemId) {
        try {
            ResourceLocation itemResourceLocation = new ResourceLocation(itemId);

            if (!BuiltInRegistries.f_257033_.m_7804_(itemResourceLocation)) {
                return 0;
            }

            Item item = BuiltInRegistries.f_257033_.m_7745_(itemResourceLocation);
            if (item == null) {
                return 0;
            }

            for (Map.Entry<String, Integer> entry : tagXpValues.entrySet()) {
                String tagKey = entry.getKey();
                int xpValue = entry.getValue();
                String tagId = tagKey.substring(1);

                ResourceLocation tagLocation = new ResourceLocation(tagId);

                TagKey<Item> tag = TagKey.m_203882_(
                        BuiltInRegistries.f_257033_.m_123023_(),
                        tagLocation);

                if (item.m_7968_().m_204117_(tag)) {
                    return xpValue;
                }
            }

        } catch (Exception e) {
            // Invalid item or tag ids count as no match
        }

        return 0;
    }

    /**
     * Shares the tag map with the block and item lookups, so one '#' entry can reward blocks,
     * items and entities carrying that tag.
     */
    private int getXpValueFromEntityTags(EntityType<?> entityType) {
        try {
            for (Map.Entry<String, Integer> entry : tagXpValues.entrySet()) {
                String tagKey = entry.getKey();
                int xpValue = entry.getValue();
                String tagId = tagKey.substring(1);

                ResourceLocation tagLocation = new ResourceLocation(tagId);

                TagKey<EntityType<?>> tag = TagKey.m_203882_(
                        BuiltInRegistries.f_256780_.m_123023_(),
                        tagLocation);

                if (entityType.m_204039_(tag)) {
                    return xpValue;
                }
            }

        } catch (Exception e) {
            // Invalid tag ids count as no match
        }

        return 0;
    }

    public void addEntityNameXpValue(String entityName, int xpValue) {
        if (entityName == null || entityName.isBlank()) {
            return;
        }

        // Names are trimmed and lower-cased in the root locale, so " Zombie King " and "zombie
        // king" share one entry; a later put replaces the value.
        entityNameXpValues.put(normalizeName(entityName), xpValue);
    }

    public int getEntityNameXpValue(String entityName) {
        if (entityName == null || entityName.isBlank()) {
            return 0;
        }

        return entityNameXpValues.getOrDefault(normalizeName(entityName), 0);
    }

    public Map<String, Integer> getEntityNameXpValues() {
        // Returns a copy in insertion order; changes to it do not reach the skill.
        return new LinkedHashMap<>(entityNameXpValues);
    }

    private static String normalizeName(String entityName) {
        return entityName.trim().toLowerCase(Locale.ROOT);
    }

    public CombatXpOptions getCombatXpOptions() {
        return combatXpOptions;
    }

    public void setCombatXpOptions(CombatXpOptions combatXpOptions) {
        // Null falls back to defaults, so getCombatXpOptions never returns null.
        this.combatXpOptions = combatXpOptions != null ? combatXpOptions : new CombatXpOptions();
    }

    public Map<String, Integer> getXpValues() {
        return new LinkedHashMap<>(xpValues);
    }

    public Map<String, Integer> getTagXpValues() {
        return new LinkedHashMap<>(tagXpValues);
    }

    /**
     * Keys cannot collide here because setXpValue sends '#'-prefixed keys only to the tag map and
     * all others only to the id map.
     */
    public Map<String, Integer> getAllXpValuesCombined() {
        Map<String, Integer> combined = new LinkedHashMap<>();
        combined.putAll(xpValues);
        combined.putAll(tagXpValues);
        return combined;
    }

    public Map<String, Integer> getAllXpValues() {
        return getAllXpValuesCombined();
    }

    public void updateXpValues(Map<String, Integer> configValues) {
        // Clears before the null check, so a null config leaves no id or tag values; entity-name
        // values are not touched.
        clearXpValues();

        if (configValues == null) {
            return;
        }

        for (Map.Entry<String, Integer> entry : configValues.entrySet()) {
            // Entries with null values are skipped rather than stored as 0.
            if (entry.getValue() != null) {
                setXpValue(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setXpValue(String itemId, int xpValue) {
        if (itemId == null || itemId.isBlank()) {
            return;
        }

        String key = itemId.trim();

        // Whitespace is trimmed before the prefix test, so " #logs" is stored as the tag key
        // "#logs".
        if (key.startsWith("#")) {
            tagXpValues.put(key, xpValue);
        } else {
            xpValues.put(key, xpValue);
        }
    }

    public void removeXpValue(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return;
        }

        String key = itemId.trim();

        if (key.startsWith("#")) {
            tagXpValues.remove(key);
        } else {
            xpValues.remove(key);
        }
    }

    public boolean hasXpValue(String itemId) {
        // True only for a positive resolved value, including values reached through tags; an
        // explicit entry of 0 or less counts as absent.
        return getXpValue(itemId) > 0;
    }

    public void clearXpValues() {
        xpValues.clear();
        tagXpValues.clear();
    }

    public int getXpValueCount() {
        // Counts id and tag entries only; entity-name values are excluded, as in toString.
        return xpValues.size() + tagXpValues.size();
    }

    @Override
    public String toString() {
        return "Skill{" +
                "id='" + id + "'" +
                ", name='" + name + "'" +
                ", xpValues=" + (xpValues.size() + tagXpValues.size()) + " entries" +
                '}';
    }

    /**
     * Public mutable fields with defaults; since the getter returns this instance itself, changes
     * made through it apply to the skill directly.
     */
    public static class CombatXpOptions {
        public boolean includeXpValues = true;
        public boolean includeHealthXp = true;
        public boolean awardPlayerKills = true;
        public boolean awardTamedPetKills = true;
        public boolean awardNonMobKills = false;

        public int defaultXp = 0;
        public int playerXp = 120;
        public double xpPerMaxHealth = 0.35D;

        public int namedMobBonus = 10;

        public double namedMobMultiplier = 1.25D;

        public int babyMobBonus = 0;

        public double babyMobMultiplier = 0.35D;

        public int hostileMobBonus = 0;

        public double hostileMobMultiplier = 1.0D;
        public int passiveMobBonus = 0;
        public double passiveMobMultiplier = 0.35D;
        public int bossMobBonus = 0;
        public double bossMobMultiplier = 1.0D;
        public int playerKillBonus = 0;

        public double playerKillMultiplier = 1.0D;
        public int minimumXp = 1;
        public int maximumXp = 0;
    }
}
