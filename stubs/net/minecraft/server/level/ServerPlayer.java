// Stand-in for Minecraft's ServerPlayer: a player on the server.
package net.minecraft.server.level;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /**
     * Logged in the level; Minecraft sends the sound to this player only.
     */
    public void playNotifySound(String sound, SoundSource source, float volume, float pitch) {
        level().effects.add("sound " + sound);
    }
}
