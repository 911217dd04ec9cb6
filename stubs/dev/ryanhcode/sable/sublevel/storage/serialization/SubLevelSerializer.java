// Stand-in for Sable's SubLevelSerializer: sub-levels to tags and back into a level.
package dev.ryanhcode.sable.sublevel.storage.serialization;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.Pose;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3d;

public final class SubLevelSerializer {
    private SubLevelSerializer() {}

    public static SubLevelData toData(ServerSubLevel subLevel, List<?> dependencies) {
        return new SubLevelData(subLevel.getName(), subLevel.getBlocks(),
                new Pose(new Vector3d(subLevel.logicalPose().position())));
    }

    public static SubLevelData fromData(CompoundTag tag) {
        Map<BlockPos, String> blocks = new HashMap<>();
        CompoundTag blockTag = tag.getCompound("blocks");
        for (String key : blockTag.getAllKeys()) {
            String[] xyz = key.split(",");
            blocks.put(new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])),
                    blockTag.getString(key));
        }
        CompoundTag position = tag.getCompound("pose").getCompound("position");
        return new SubLevelData(tag.getString("name"), blocks,
                new Pose(new Vector3d(position.getDouble("x"), position.getDouble("y"), position.getDouble("z"))));
    }

    /** Makes the sub-level live in the level's container at the data's pose. */
    public static ServerSubLevel fullyLoad(ServerLevel level, SubLevelData data) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) throw new IllegalStateException("this level holds no sub-levels");
        if (data.blocks().isEmpty()) return null; // no blocks to place
        ServerSubLevel subLevel = new ServerSubLevel(data.name(), data.blocks(), new Vector3d(data.pose().position()));
        container.add(subLevel);
        return subLevel;
    }
}
