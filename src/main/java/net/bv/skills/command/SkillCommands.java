/*
 * Registers the /skills command tree. Plain /skills prints the caller's level and XP for each
 * registered skill. The addxp branch is open only to sources passing its requires check, and takes
 * a player, a skill id and an amount. addXp checks the id with SkillRegistry before handing off to
 * SkillEventHandler.awardXp, and showSkills reads the data that SkillCapabilityProvider attaches.
 */
package net.bv.skills.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.event.SkillEventHandler;
import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The /skills command: lists the caller's skills, and lets operators award XP.
 */
public class SkillCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The amount argument has a minimum of 1, so zero or negative amounts are rejected before
        // addXp runs. The skill argument is a single word.
        dispatcher.register(Commands.m_82127_("skills")
            .executes(context -> showSkills(context.getSource()))
            .then(Commands.m_82127_("addxp")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("skill", StringArgumentType.word())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                            .executes(context -> addXp(
                                context.getSource(),
                                EntityArgument.m_91474_(context, "player"),
                                StringArgumentType.getString(context, "skill"),
                                IntegerArgumentType.getInteger(context, "amount"))))))));
    }

    /** Sends the caller one line per skill with its level and total XP. */
    private static int showSkills(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // If the capability is absent, nothing is sent, yet the command still returns 1.
        player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(skills -> {
            source.m_288197_(() -> Component.m_237113_("Your skills:"), false);
            // A skill the player never earned in shows "Level 0 (0 XP)", since both getters
            // default to 0.
            for (Skill skill : SkillRegistry.getAllSkills().values()) {
                String line = skill.getName() + ": Level " + skills.getLevel(skill.getId())
                    + " (" + skills.getXp(skill.getId()) + " XP)";
                source.m_288197_(() -> Component.m_237113_(line), false);
            }
        });
        return 1;
    }

    /** Awards XP through the same path as play, so level-ups bring their rewards, messages and sync. */
    private static int addXp(CommandSourceStack source, ServerPlayer target, String skillId, int amount) {
        // An unknown id gets an error listing every registered id and returns 0, so the command
        // counts as failed.
        if (!SkillRegistry.hasSkill(skillId)) {
            source.m_81352_(Component.m_237113_("Unknown skill '" + skillId + "'. Known skills: "
                + String.join(", ", SkillRegistry.getAllSkills().keySet())));
            return 0;
        }
        SkillEventHandler.awardXp(target, skillId, amount);
        // Not null here, because hasSkill passed above.
        String name = SkillRegistry.getSkill(skillId).getName();
        source.m_288197_(() -> Component.m_237113_("Gave " + amount + " " + name + " XP to "
            + target.m_7755_().getString()), true);
        return 1;
    }
}
