/*
 * Starts the skills mod under Forge and carries each player's skill data across death. The
 * constructor adds the common-setup listener to the mod bus and registers this instance on the
 * Forge bus, so the @SubscribeEvent methods below receive command, capability, death and respawn
 * events. Setup loads configs, registers networking, loads skill definitions, syncs them into
 * config, then registers the gameplay handlers; the integrations run later through enqueueWork.
 * Death and respawn share the static deathCache: death serializes the skill capability into it,
 * and respawn removes that entry, loads it into the new player's capability and sends a sync
 * packet.
 */
package net.bv.skills;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.client.SkillsClientEvents;
import net.bv.skills.command.SkillCommands;
import net.bv.skills.config.FortuneBlockConfig;
import net.bv.skills.config.RecipeUnlockConfig;
import net.bv.skills.config.RidingSkillEffectConfig;
import net.bv.skills.config.SkillConfigSync;
import net.bv.skills.config.SkillEffectConfig;
import net.bv.skills.event.ItemLockHandler;
import net.bv.skills.event.MountSkillEventHandler;
import net.bv.skills.event.PlayerEventHandler;
import net.bv.skills.event.RecipeLockHandler;
import net.bv.skills.event.SkillEventHandler;
import net.bv.skills.integration.UltimineIntegration;
import net.bv.skills.network.NetworkHandler;
import net.bv.skills.network.SkillSyncPacket;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BV Skills Mod - Main Class
 * A skill-based progression system for Minecraft
 */
@Mod("bvskills")
public class SkillsMod {
    public static final String MOD_ID = "bvskills";
    public static final Logger LOGGER = LoggerFactory.getLogger(SkillsMod.class);
    
    /**
     * Holds one skill snapshot per player UUID, written on death and removed on the next respawn.
     * A second death before a respawn overwrites the earlier snapshot.
     */
    private static final Map<UUID, CompoundTag> deathCache = new HashMap<>();
    
    public SkillsMod() {
        LOGGER.info("========================================");
        LOGGER.info("BV Skills Mod - Starting Initialization");
        LOGGER.info("Mod ID: {}", MOD_ID);
        LOGGER.info("========================================");
        
        // FMLCommonSetupEvent is a mod-lifecycle event, so its listener goes on the mod bus rather
        // than the Forge bus used for gameplay events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::setup);
        LOGGER.info("✓ Registered setup event listener");
        
        // Registering the instance rather than the class lets the non-static @SubscribeEvent
        // methods below receive events.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("✓ Registered to Forge event bus");
        // The Skills button on the inventory screen exists only on the client.
        if (FMLEnvironment.dist == Dist.CLIENT) MinecraftForge.EVENT_BUS.register(SkillsClientEvents.class);
        
        LOGGER.info("✓ BV Skills Mod constructor completed successfully");
    }
    
    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("========================================");
        LOGGER.info("BV Skills - Common Setup Phase");
        LOGGER.info("========================================");

        // Load configs
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(MOD_ID);
        // Each loader gets the same subfolder of the Forge config directory that is later passed
        // to SkillConfigSync.
        FortuneBlockConfig.load(configDir);
        SkillEffectConfig.load(configDir);
        RidingSkillEffectConfig.load(configDir);
        RecipeUnlockConfig.load(configDir);
        LOGGER.info("✓ Fortune blocks config loaded");
        LOGGER.info("✓ Skill effects config loaded");
        LOGGER.info("✓ Riding effects config loaded");
        LOGGER.info("✓ Recipe unlock config loaded");

        // Initialize network
        NetworkHandler.register();
        LOGGER.info("✓ Network handler registered");

        // Load skills from JSON
        SkillRegistry.loadSkills();
        // The config sync below runs only after loadSkills has filled the registry, so the
        // definitions it writes are the ones just loaded.
        LOGGER.info("✓ Loaded {} skills from JSON", SkillRegistry.getAllSkills().size());

        // Sync skill definitions into config files
        SkillConfigSync.syncSkillsToConfig(configDir);
        LOGGER.info("✓ Config sync completed");
        
        // Register event handlers
        MinecraftForge.EVENT_BUS.register(new SkillEventHandler());
        MinecraftForge.EVENT_BUS.register(new MountSkillEventHandler());
        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler());
        MinecraftForge.EVENT_BUS.register(new ItemLockHandler());
        MinecraftForge.EVENT_BUS.register(new RecipeLockHandler());
        LOGGER.info("✓ Event handlers registered");
        
        // Forge runs common setup off the main thread; enqueueWork defers both integrations until
        // it can run them on the main thread.
        event.enqueueWork(() -> {
            UltimineIntegration.init();
            LOGGER.info("✓ Ultimine integration initialized");
            
            // Only try Tide integration if Tide 2 is actually loaded
            initOptionalTideIntegration();
        });
        
        LOGGER.info("========================================");
        LOGGER.info("✓ BV Skills Mod - Setup Complete!");
        LOGGER.info("========================================");
    }
    
    /**
     * Initialize Tide integration only if Tide 2 is present.
     * Uses reflection to avoid hard dependency on Tide classes.
     */
    private void initOptionalTideIntegration() {
        // The loaded-mod check comes before any reflection, so nothing is looked up when Tide is
        // absent.
        if (!ModList.get().isLoaded("tide")) {
            LOGGER.info("Tide 2 not found (optional)");
            return;
        }

        try {
            // Looking the class up by name keeps this class free of compile-time references to it;
            // catching Throwable also covers class-loading errors, which are only logged so setup
            // continues.
            Class<?> tideIntegrationClass = Class.forName("net.bv.skills.integration.TideIntegration");
            // A null receiver means init must be a public static method taking no arguments.
            tideIntegrationClass.getMethod("init").invoke(null);
            LOGGER.info("✓ Tide integration initialized");
        } catch (Throwable t) {
            LOGGER.warn("Tide 2 is installed, but BV Skills could not initialize its optional integration", t);
        }
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        SkillCommands.register(event.getDispatcher());
        LOGGER.info("✓ Skill commands registered");
    }
    
    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability, and it is skipped when the entity already exposes
        // PLAYER_SKILLS so a second provider for the same capability is not attached.
        if (event.getObject() instanceof Player) {
            if (!event.getObject().getCapability(SkillCapabilityProvider.PLAYER_SKILLS).isPresent()) {
                event.addCapability(
                    new ResourceLocation(MOD_ID, "skills"),
                    new SkillCapabilityProvider()
                );
            }
        }
    }
    
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        // The ServerPlayer pattern restricts caching to the server side; deaths seen on a client
        // are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(skills -> {
                // A fresh tag per death means the snapshot holds only what saveNBTData writes now,
                // replacing any earlier entry for this player.
                CompoundTag data = new CompoundTag();
                skills.saveNBTData(data);
                deathCache.put(player.m_20148_(), data);
                LOGGER.info("Cached skill data for {} before death: XP={}", 
                    player.m_7755_().getString(), skills.getAllSkillXp());
            });
        }
    }
    
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Removing rather than reading consumes the snapshot once; a respawn with no cached
            // entry leaves the new player's capability as it was.
            CompoundTag cachedData = deathCache.remove(player.m_20148_());
            if (cachedData != null) {
                player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(skills -> {
                    skills.loadNBTData(cachedData);
                    LOGGER.info("Restored skill data for {} after respawn: XP={}", 
                        player.m_7755_().getString(), skills.getAllSkillXp());
                        
                    // After loading, the client receives the restored XP, levels, enchantment
                    // buffs and abilities so its view matches the server's.
                    NetworkHandler.sendToPlayer(
                        new SkillSyncPacket(skills.getAllSkillXp(), skills.getAllSkillLevels(), skills.getAllEnchantmentBuffs(), skills.getAllAbilities()),
                        player
                    );
                });
            }
        }
    }
}
