// Stand-in for Minecraft's ParticleTypes: names only, since no client draws them here.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String REVERSE_PORTAL = "reverse_portal";
    public static final String END_ROD = "end_rod";
    public static final String ITEM_SNOWBALL = "item_snowball";
    public static final String PORTAL = "portal";
    public static final String FLASH = "flash";

    private ParticleTypes() {}
}
