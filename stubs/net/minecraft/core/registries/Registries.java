// Stand-in for Minecraft's Registries: the keys of the registries the mod fills.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class Registries {
    /**
     * Typed ResourceKey<Item>, where Minecraft's is ResourceKey<Registry<Item>>; likewise below.
     */
    public static final ResourceKey<Item> ITEM =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "item"));
    public static final ResourceKey<CreativeModeTab> CREATIVE_MODE_TAB =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab"));

    private Registries() {}
}
