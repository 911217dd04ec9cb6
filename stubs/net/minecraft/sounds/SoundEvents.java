// Stand-in for Minecraft's SoundEvents: names only, since no client plays them here.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final String CHEST_LOCKED = "block.chest.locked";
    public static final String BEACON_ACTIVATE = "block.beacon.activate";
    public static final String GLASS_BREAK = "block.glass.break";
    public static final String PLAYER_LEVELUP = "entity.player.levelup";
    public static final String ITEM_FRAME_ADD_ITEM = "entity.item_frame.add_item";

    private SoundEvents() {}
}
