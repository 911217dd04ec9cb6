/*
 * Defines two pocket sphere items in a deferred item register under the "pocketspheres" namespace;
 * the suppliers only run, and the holders only resolve, after register attaches the register to
 * the mod event bus.
 */
package dev.create.pocketspheres.registry;

import dev.create.pocketspheres.item.PocketSphereItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("pocketspheres");

    /**
     * The only difference from the eternal sphere below is uncommon rarity and the false
     * constructor flag.
     */
    public static final DeferredHolder<Item, PocketSphereItem> POCKET_SPHERE =
            ITEMS.register("pocket_sphere",
                    () -> new PocketSphereItem(
                            new Item.Properties()
                                    .stacksTo(64)
                                    .rarity(Rarity.UNCOMMON),
                            false));

    /**
     * Epic rarity, with the constructor flag set to true.
     */
    public static final DeferredHolder<Item, PocketSphereItem> ETERNAL_POCKET_SPHERE =
            ITEMS.register("eternal_pocket_sphere",
                    () -> new PocketSphereItem(
                            new Item.Properties()
                                    .stacksTo(64)
                                    .rarity(Rarity.EPIC),
                            true));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
