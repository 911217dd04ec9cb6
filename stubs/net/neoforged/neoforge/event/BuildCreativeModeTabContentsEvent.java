// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: collects one tab's contents from its listeners.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    /** Starts from the tab's own items. */
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
        this.entries = tab.getDisplayItems();
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    @Override
    public void accept(ItemLike item) {
        // Duplicates are simply appended here; NeoForge rejects a stack already in the tab.
        entries.add(new ItemStack(item));
    }

    public List<ItemStack> getParentEntries() {
        return entries;
    }
}
