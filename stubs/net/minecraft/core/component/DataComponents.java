// Stand-in for Minecraft's DataComponents: the item stack components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE =
            new DataComponentType<>("enchantment_glint_override");

    private DataComponents() {}
}
