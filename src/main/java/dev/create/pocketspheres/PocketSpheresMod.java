package dev.create.pocketspheres;

import dev.create.pocketspheres.registry.ModCreativeTabs;
import dev.create.pocketspheres.registry.ModItems;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The id here must equal MODID, which is also the namespace of SIM_SECTION and the item ids mapped
 * below.
 */
@Mod("pocketspheres")
public class PocketSpheresMod {
    public static final String MODID = "pocketspheres";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    /**
     * The drawer section that both spheres are mapped to in Simulated's item-to-section map.
     */
    public static final ResourceLocation SIM_SECTION = ResourceLocation.fromNamespaceAndPath(MODID, "pocket_spheres");

    public PocketSpheresMod(IEventBus modEventBus) {
        LOGGER.info("[Create: PocketSpheres] Initializing mod...");

        // Register items and creative tabs to the mod event bus
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // Add our items to tabs where suitable
        modEventBus.addListener(this::addCreativeTab);

        // Register the custom compartment category dynamically using Reflection
        registerSimulatedSection();
    }

    /**
     * The casts cannot be checked at runtime, so a different element type would fail only when
     * Simulated reads the collections.
     */
    @SuppressWarnings("unchecked")
    private void registerSimulatedSection() {
        // Catching Throwable means a missing Simulated class, a renamed field or a read-only
        // collection only logs a note and never stops mod construction.
        try {
            // Load the Simulated class utilizing reflection
            Class<?> srClass = Class.forName("dev.simulated_team.simulated.registrate.SimulatedRegistrate");
            
            // Map out public static fields
            Field tabItemsField = srClass.getField("TAB_ITEMS");
            Field itemToSectionField = srClass.getField("ITEM_TO_SECTION");

            // Pull out standard static references directly from Simulated's core implementation
            List<Supplier<?>> tabItems = (List<Supplier<?>>) tabItemsField.get(null);
            // get(null) reads static fields; a non-static field throws here and is caught below.
            Map<ResourceLocation, ResourceLocation> itemToSection = (Map<ResourceLocation, ResourceLocation>) itemToSectionField.get(null);

            // Add our items to Simulated's tab
            tabItems.add(() -> ModItems.POCKET_SPHERE.get());
            tabItems.add(() -> ModItems.ETERNAL_POCKET_SPHERE.get());

            // Map our items to our custom "pocket_spheres" drawer slot
            itemToSection.put(ResourceLocation.fromNamespaceAndPath(MODID, "pocket_sphere"), SIM_SECTION);
            itemToSection.put(ResourceLocation.fromNamespaceAndPath(MODID, "eternal_pocket_sphere"), SIM_SECTION);

            LOGGER.info("[Create: PocketSpheres] Successfully hooked into Create Simulated compartment!");
        } catch (Throwable e) {
            // Log as info, not warning/stacktrace, since the hook is optional
            LOGGER.info("[Create: PocketSpheres] Simulated tab hook note: " + e.getMessage());
        }
    }

    /**
     * Substring match: e.g. the vanilla tab path "tools_and_utilities" qualifies, as does any tab
     * in a namespace containing "simulated".
     */
    private void addCreativeTab(BuildCreativeModeTabContentsEvent event) {
        String ns = event.getTabKey().location().getNamespace();
        String path = event.getTabKey().location().getPath();

        // Add our spheres to any Simulated tab or any tools tab.
        if (ns.contains("simulated") || path.contains("simulated") || path.contains("tools")) {
            event.accept(ModItems.POCKET_SPHERE.get());
            event.accept(ModItems.ETERNAL_POCKET_SPHERE.get());
        }
    }
}
