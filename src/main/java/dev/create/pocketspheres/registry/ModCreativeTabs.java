/*
 * Registers one creative tab in the "pocketspheres" namespace through a deferred register, with
 * the eternal sphere as its icon. The tab lists the normal sphere and then the eternal sphere. The
 * item suppliers are resolved only when the tab is built or shown. register must be called with
 * the mod's event bus, or the tab is never created.
 */
package dev.create.pocketspheres.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB, "pocketspheres");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> POCKET_SPHERES_TAB =
            CREATIVE_MODE_TABS.register("pocketspheres_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.pocketspheres"))
                    .icon(() -> new ItemStack(ModItems.ETERNAL_POCKET_SPHERE.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted here.
                        output.accept(ModItems.POCKET_SPHERE.get());
                        output.accept(ModItems.ETERNAL_POCKET_SPHERE.get());
                    })
                    .build());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
