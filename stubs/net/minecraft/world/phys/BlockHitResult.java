// Stand-in for Minecraft's BlockHitResult: the block and face a ray met, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    /** A ray that met no block: no block position. */
    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, Direction.UP, null);
    }

    @Override
    public Type getType() {
        return blockPos == null ? Type.MISS : Type.BLOCK;
    }

    public Direction getDirection() {
        return direction;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
