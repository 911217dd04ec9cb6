// Stand-in for Minecraft's BlockEntity: the data object behind a block.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    public void setChanged() {
    }
}
