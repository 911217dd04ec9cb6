// Stand-in for Minecraft's BlockState: a placed block, which may open a screen.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;

public class BlockState {
    public static final BlockState AIR = new BlockState(null);

    private final MenuProvider menu;

    public BlockState(MenuProvider menu) {
        this.menu = menu;
    }

    public MenuProvider getMenuProvider(Level level, BlockPos pos) {
        return menu;
    }
}
