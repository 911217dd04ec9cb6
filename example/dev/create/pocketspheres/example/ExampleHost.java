// The example: plays the host's part, loading the mod and using its items in a small world.
package dev.create.pocketspheres.example;

import dev.create.pocketspheres.PocketSpheresMod;
import dev.create.pocketspheres.registry.ModCreativeTabs;
import dev.create.pocketspheres.registry.ModItems;
import dev.simulated_team.simulated.registrate.SimulatedRegistrate;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    private static IEventBus modBus;

    private ExampleHost() {}

    /** Loads the mod once, as the host does: the mod bus, the mod's constructor, then the registry events. */
    public static synchronized IEventBus start() {
        if (modBus == null) {
            modBus = BusBuilder.builder().build();
            new PocketSpheresMod(modBus);
            modBus.post(new RegisterEvent(Registries.ITEM));
            modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        }
        return modBus;
    }

    public static ResourceKey<CreativeModeTab> tabKey(String namespace, String path) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    /** A tab's contents: its own items, then what the contents event's listeners add. */
    public static List<ItemStack> buildTab(CreativeModeTab tab, ResourceKey<CreativeModeTab> key) {
        return start().post(new BuildCreativeModeTabContentsEvent(tab, key)).getParentEntries();
    }

    public static void main(String[] args) {
        start();
        System.out.println("== Items ==");
        for (var holder : List.of(ModItems.POCKET_SPHERE, ModItems.ETERNAL_POCKET_SPHERE)) {
            ItemStack stack = new ItemStack(holder.get());
            System.out.println(holder.getId() + ": " + holder.get().getName(stack).getString() + ", " + stack.getRarity());
        }

        System.out.println("== Creative tabs ==");
        CreativeModeTab own = ModCreativeTabs.POCKET_SPHERES_TAB.get();
        System.out.println(ModCreativeTabs.POCKET_SPHERES_TAB.getId() + " \"" + own.getDisplayName().getString()
                + "\", icon " + own.getIconItem() + ": " + buildTab(own, tabKey("pocketspheres", "pocketspheres_tab")));
        for (String path : List.of("tools_and_utilities", "building_blocks")) {
            System.out.println("minecraft:" + path + ": " + buildTab(CreativeModeTab.builder().build(), tabKey("minecraft", path)));
        }

        System.out.println("== Simulated ==");
        System.out.println("TAB_ITEMS: " + SimulatedRegistrate.TAB_ITEMS.stream().map(item -> new ItemStack((Item) item.get())).toList());
        System.out.println("ITEM_TO_SECTION: " + SimulatedRegistrate.ITEM_TO_SECTION);
    }
}
