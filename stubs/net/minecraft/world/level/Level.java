// Stand-in for Minecraft's Level: the blocks, block entities and block capabilities of a world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level {
    // The face a ray enters through, by axis (x, y, z) and by whether it travels up that axis.
    private static final Direction[][] ENTRY_FACES = {
            {Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};

    /** Sounds and particles, recorded since no client plays or draws them. */
    public final List<String> effects = new ArrayList<>();
    /** Stacks dropped into the world. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<List<Object>, Function<Object, Object>> capabilities = new HashMap<>();

    /** Only the server's side of a level runs here. */
    public boolean isClientSide() {
        return false;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public void setBlockEntity(BlockPos pos, BlockEntity blockEntity) {
        blockEntities.put(pos, blockEntity);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Gives the block at pos a capability; the provider gets the side asked for, or null. */
    @SuppressWarnings("unchecked")
    public <T, C> void registerCapability(BlockCapability<T, C> capability, BlockPos pos, Function<C, T> provider) {
        capabilities.put(List.of(capability, pos), (Function<Object, Object>) provider);
    }

    @SuppressWarnings("unchecked")
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        Function<Object, Object> provider = capabilities.get(List.of(capability, pos));
        return provider == null ? null : (T) provider.apply(context);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void playSound(Player player, BlockPos pos, String sound, SoundSource source, float volume, float pitch) {
        effects.add("sound " + sound);
    }

    /** The first block the ray enters, with the point and face it enters by; a miss at the ray's end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        BlockHitResult nearest = BlockHitResult.miss(to);
        double nearestT = Double.MAX_VALUE;
        for (BlockPos pos : blocks.keySet()) {
            double[] low = {pos.getX(), pos.getY(), pos.getZ()};
            double enter = 0;
            double exit = 1;
            Direction face = null;
            for (int axis = 0; axis < 3 && enter <= exit; axis++) {
                if (delta[axis] == 0) {
                    if (start[axis] < low[axis] || start[axis] > low[axis] + 1) exit = -1;
                    continue;
                }
                double t1 = (low[axis] - start[axis]) / delta[axis];
                double t2 = (low[axis] + 1 - start[axis]) / delta[axis];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    face = ENTRY_FACES[axis][delta[axis] > 0 ? 1 : 0];
                }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (face != null && enter <= exit && enter < nearestT) {
                nearestT = enter;
                nearest = new BlockHitResult(from.add(new Vec3(delta[0], delta[1], delta[2]).scale(enter)), face, pos);
            }
        }
        return nearest;
    }
}
