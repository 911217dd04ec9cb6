// Stand-in for Sable's ServerSubLevelContainer: adds and removes a server level's sub-levels.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import net.minecraft.server.level.ServerLevel;

public class ServerSubLevelContainer extends SubLevelContainer {
    /** Becomes the level's container. */
    public ServerSubLevelContainer(ServerLevel level) {
        CONTAINERS.put(level, this);
    }

    public void add(ServerSubLevel subLevel) {
        subLevels.add(subLevel);
    }

    public void removeSubLevel(ServerSubLevel subLevel, SubLevelRemovalReason reason) {
        subLevels.remove(subLevel);
        subLevel.markRemoved();
    }
}
