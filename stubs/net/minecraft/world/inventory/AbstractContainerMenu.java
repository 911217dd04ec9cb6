// Stand-in for Minecraft's AbstractContainerMenu: the open screen, which has no client to sync here.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public void broadcastChanges() {
    }
}
