// Stand-in for Minecraft's Entity: a position and a look direction in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 look = new Vec3(0, 0, 1);

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void lookAt(Vec3 target) {
        look = target.subtract(getEyePosition()).normalize();
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    /**
     * Eye height is fixed at 1.62, a standing player's; Minecraft uses each entity's own, which
     * changes with pose.
     */
    public Vec3 getEyePosition() {
        return position.add(new Vec3(0, 1.62, 0));
    }

    public Vec3 getViewVector(float partialTicks) {
        return look;
    }
}
