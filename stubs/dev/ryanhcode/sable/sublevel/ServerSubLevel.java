// Stand-in for Sable's ServerSubLevel: a named sub-level with its blocks (block ids by offset from its origin).
package dev.ryanhcode.sable.sublevel;

import java.util.Map;

import net.minecraft.core.BlockPos;

import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {
    private final String name;
    private final Map<BlockPos, String> blocks;
    private final Pose logicalPose;

    public ServerSubLevel(String name, Map<BlockPos, String> blocks, Vector3d position) {
        this.name = name;
        this.blocks = Map.copyOf(blocks);
        this.logicalPose = new Pose(position);
    }

    public String getName() {
        return name;
    }

    public Map<BlockPos, String> getBlocks() {
        return blocks;
    }

    public Pose logicalPose() {
        return logicalPose;
    }

    /** Sable interpolates from the last pose; nothing moves sub-levels here. */
    public void updateLastPose() {
    }
}
