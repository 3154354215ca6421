// Stand-in for Forge's CapabilityToken (not the real library): captures the capability's type.
package net.minecraftforge.common.capabilities;

public abstract class CapabilityToken<T> {
    String getType() {
        return getClass().getGenericSuperclass().getTypeName();
    }
}
