// Stand-in for Forge's FMLPaths (not the real library): folders under the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return gameDir.resolve(relative);
    }

    /** Stand-in only: the host sets the game directory. */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }
}
