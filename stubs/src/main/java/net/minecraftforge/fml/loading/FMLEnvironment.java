// Stand-in for Forge's FMLEnvironment (not the real library): the host plays client and server in one.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
