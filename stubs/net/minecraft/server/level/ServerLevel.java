// Stand-in for Minecraft's ServerLevel: the server's side of a world.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public int sendParticles(String type, double x, double y, double z, int count,
                             double xOffset, double yOffset, double zOffset, double speed) {
        effects.add("particles " + type);
        return count;
    }
}
