// Stand-in for Sable's SubLevelContainer: the sub-levels that live in one level.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public abstract class SubLevelContainer {
    static final Map<ServerLevel, ServerSubLevelContainer> CONTAINERS = new WeakHashMap<>();

    final List<SubLevel> subLevels = new ArrayList<>();

    /** The level's container, or null where none was made. */
    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        return CONTAINERS.get(level);
    }

    public List<SubLevel> getAllSubLevels() {
        return List.copyOf(subLevels);
    }
}
