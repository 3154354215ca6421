package net.bv.skills.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.config.RecipeUnlockConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Keeps the recipes listed in RecipeUnlockConfig out of a player's recipe book until the player
 * reaches the listed level; UnlockRecipeReward puts them in at that level.
 */
public class RecipeLockHandler {

    /** Recipes the game adds on its own (e.g. on picking up an ingredient) go again within this many ticks. */
    private static final int CHECK_INTERVAL_TICKS = 20;

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeLockedRecipes(player);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer player && player.f_19797_ % CHECK_INTERVAL_TICKS == 0) {
            removeLockedRecipes(player);
        }
    }

    private static void removeLockedRecipes(ServerPlayer player) {
        List<Recipe<?>> locked = new ArrayList<>();
        for (Map.Entry<String, RecipeUnlockConfig.Unlock> entry : RecipeUnlockConfig.getUnlocks().entrySet()) {
            // Entries that are not valid ids are left out.
            ResourceLocation recipeId = ResourceLocation.m_135820_(entry.getKey());
            if (recipeId == null || !player.m_8952_().m_12711_(recipeId)) continue;

            RecipeUnlockConfig.Unlock unlock = entry.getValue();
            int level = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                    .map(data -> data.getLevel(unlock.skill()))
                    .orElse(0);
            if (level < unlock.level()) {
                player.m_20194_().m_129894_().m_44043_(recipeId).ifPresent(locked::add);
            }
        }
        if (!locked.isEmpty()) {
            player.m_7279_(locked);
        }
    }
}
