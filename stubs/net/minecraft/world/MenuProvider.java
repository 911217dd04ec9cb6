// Stand-in for Minecraft's MenuProvider: a block that opens a screen.
package net.minecraft.world;

public interface MenuProvider {
}
