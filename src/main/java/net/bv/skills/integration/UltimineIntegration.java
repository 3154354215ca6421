package net.bv.skills.integration;

import dev.ftb.mods.ftbultimine.FTBUltimine;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.event.SkillEventHandler;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ties FTB Ultimine to the skills: ultimining needs the {@code ultimine} ability, and every block it
 * harvests is credited through {@link SkillEventHandler#handleUltimineFarmingBreak}, so a mature crop
 * gives farming XP once. Nothing happens when FTB Ultimine is not loaded.
 */
public class UltimineIntegration {
    private static final Logger LOGGER = LoggerFactory.getLogger(UltimineIntegration.class);

    public static void init() {
        if (!ModList.get().isLoaded("ftbultimine")) {
            LOGGER.info("FTB Ultimine not found");
            return;
        }
        // Hooks is the only class that names FTB Ultimine types, and it is loaded only here.
        Hooks.install();
        LOGGER.info("FTB Ultimine detected! Ultimining needs the ultimine ability");
    }

    static boolean hasUltimineAbility(ServerPlayer player) {
        return player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
            .map(skills -> skills.getAbilityLevel("ultimine") > 0)
            .orElse(false);
    }

    private static final class Hooks {
        static void install() {
            FTBUltimine.setPermission(UltimineIntegration::hasUltimineAbility);
            FTBUltimine.setHarvestCallback(SkillEventHandler::handleUltimineFarmingBreak);
        }
    }
}
