// Stand-in for Sable's SubLevelData: a sub-level read out of, or to be written into, a tag.
package dev.ryanhcode.sable.sublevel.storage.serialization;

import dev.ryanhcode.sable.sublevel.Pose;

import java.util.IntSummaryStatistics;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.joml.Vector3d;

public record SubLevelData(String name, Map<BlockPos, String> blocks, Pose pose) {
    private static final String[] AXES = {"X", "Y", "Z"};

    /** The name, the blocks by "x,y,z" offset, pose.position and the world bounds of the blocks. */
    public CompoundTag fullTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        CompoundTag blockTag = new CompoundTag();
        blocks.forEach((pos, id) -> blockTag.putString(pos.getX() + "," + pos.getY() + "," + pos.getZ(), id));
        tag.put("blocks", blockTag);

        Vector3d origin = pose.position();
        CompoundTag position = new CompoundTag();
        CompoundTag bounds = new CompoundTag();
        for (int axis = 0; axis < 3; axis++) {
            int component = axis;
            position.putDouble(AXES[axis].toLowerCase(), origin.get(axis));
            IntSummaryStatistics offsets = blocks.keySet().stream()
                    .mapToInt(pos -> component == 0 ? pos.getX() : component == 1 ? pos.getY() : pos.getZ())
                    .summaryStatistics();
            bounds.putDouble("min" + AXES[axis], origin.get(axis) + (blocks.isEmpty() ? 0 : offsets.getMin()));
            bounds.putDouble("max" + AXES[axis], origin.get(axis) + (blocks.isEmpty() ? 0 : offsets.getMax() + 1));
        }
        CompoundTag poseTag = new CompoundTag();
        poseTag.put("position", position);
        tag.put("pose", poseTag);
        tag.put("world_bounds", bounds);
        return tag;
    }
}
