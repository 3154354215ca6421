// Stand-in for the game host (not Minecraft or Forge): a server with one level, the mod loaded as Forge
// loads it, and the client of the first player who logs in. Its main is the example start.
package net.minecraftforge.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class StandInHost {
    public final MinecraftServer server;
    public final ServerLevel level;

    private StandInHost(MinecraftServer server) {
        this.server = server;
        this.level = server.m_129783_();
    }

    /** Starts a server in gameDir and loads the @Mod class as Forge does; the other mods named count as loaded. */
    public static StandInHost start(Path gameDir, Class<?> modClass, String... otherMods) {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        List<String> mods = new ArrayList<>(List.of("minecraft", "forge"));
        mods.addAll(List.of(otherMods));
        ModList.get().setLoaded(mods);
        FMLPaths.setGameDir(gameDir);
        Minecraft.m_91087_().f_91074_ = null;
        Minecraft.m_91087_().f_91080_ = null;
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);

        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.open();
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        context.getModEventBus().post(setup);
        setup.runEnqueuedWork();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        return new StandInHost(server);
    }

    public ServerPlayer login(String name) {
        return login(name, null);
    }

    /** A player joins with their saved data, if any; the first one also gets the host's client, as in single player. */
    public ServerPlayer login(String name, CompoundTag savedData) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        if (savedData != null) {
            player.m_20258_(savedData);
        }
        if (Minecraft.m_91087_().f_91074_ == null) {
            LocalPlayer client = new LocalPlayer(new ClientLevel(), name);
            client.m_20084_(player.m_20148_());
            Minecraft.m_91087_().f_91074_ = client;
        }
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** Runs a line as the player's typed command, then one server tick. */
    public void runCommand(ServerPlayer player, String line) {
        server.m_129892_().m_230957_(new CommandSourceStack(player), line);
        server.tickServer();
    }

    /** The example start: args[0] is the @Mod class; each line read is the player's command. */
    public static void main(String[] args) throws Exception {
        StandInHost host = start(Path.of("run"), Class.forName(args[0]), List.of(args).subList(1, args.length).toArray(String[]::new));
        ServerPlayer player = host.login("Steve");
        // The single-player host lets its player use operator commands.
        player.permissionLevel = 4;
        System.out.println("Logged in as Steve. Type a command, e.g. /skills, or a client action, e.g. inventory");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int chatShown = 0;
        int actionBarShown = 0;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            String typed = line.trim();
            if (typed.startsWith("/")) {
                host.runCommand(player, typed);
            } else {
                clientAction(typed.split("\\s+"));
            }
            for (; chatShown < player.chat.size(); chatShown++) {
                System.out.println("[chat] " + player.chat.get(chatShown).replaceAll("§.", ""));
            }
            for (; actionBarShown < player.actionBar.size(); actionBarShown++) {
                System.out.println("[action bar] " + player.actionBar.get(actionBarShown).replaceAll("§.", ""));
            }
        }
    }

    /** A typed client action: the window's keys and mouse, on the open screen at GUI coordinates. */
    private static void clientAction(String[] a) throws IOException {
        Minecraft mc = Minecraft.m_91087_();
        Screen screen = mc.f_91080_;
        try {
            if (screen == null && !a[0].equals("inventory")) {
                throw new IllegalArgumentException();
            }
            switch (a[0]) {
                case "inventory" -> mc.m_91152_(new InventoryScreen(mc.f_91074_));
                case "click" -> screen.m_6375_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
                case "scroll" -> screen.m_6050_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "esc" -> screen.m_7379_();
                case "show" -> {
                    GuiGraphics g = new GuiGraphics(mc);
                    screen.m_88315_(g, a.length > 3 ? Integer.parseInt(a[2]) : 0, a.length > 3 ? Integer.parseInt(a[3]) : 0, 0);
                    Path file = Path.of(a[1]).toAbsolutePath();
                    g.savePng(file);
                    System.out.println("Saved " + file + " (" + screen.getClass().getName() + ")");
                }
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Client actions (with a screen open): inventory, click X Y, scroll X Y AMOUNT, esc, show FILE [X Y]");
        }
    }
}
