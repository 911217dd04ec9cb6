/*
 * Checks the mod as the example host loads it: the two sphere items with their names and rarities,
 * the mod's own creative tab, which other tabs the contents listener fills, and the entries put
 * into Simulated's registrate lists. Every test reads the registrations made once by
 * ExampleHost.start in the BeforeAll hook.
 */
package dev.create.pocketspheres;

import static org.junit.jupiter.api.Assertions.*;

import dev.create.pocketspheres.example.ExampleHost;
import dev.create.pocketspheres.registry.ModCreativeTabs;
import dev.create.pocketspheres.registry.ModItems;
import dev.simulated_team.simulated.registrate.SimulatedRegistrate;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PocketSpheresModTest {
    /**
     * ItemStack's text for a one-item stack, single sphere first, as the tab lists must read.
     */
    private static final List<String> BOTH = List.of("1 Pocket Sphere", "1 Eternal Pocket Sphere");

    @BeforeAll
    static void start() {
        ExampleHost.start();
    }

    private static List<String> tab(String namespace, String path) {
        CreativeModeTab own = ModCreativeTabs.POCKET_SPHERES_TAB.get();
        // The mod's tab keeps its own items; any other key gets an empty built tab, so whatever
        // the list shows came only from listeners.
        CreativeModeTab tab = path.equals("pocketspheres_tab") ? own : CreativeModeTab.builder().build();
        return ExampleHost.buildTab(tab, ExampleHost.tabKey(namespace, path)).stream().map(ItemStack::toString).toList();
    }

    @Test
    void registersBothSpheresWithTheirNamesAndRarities() {
        ItemStack single = new ItemStack(ModItems.POCKET_SPHERE.get());
        ItemStack eternal = new ItemStack(ModItems.ETERNAL_POCKET_SPHERE.get());
        assertEquals("1 Pocket Sphere UNCOMMON", single + " " + single.getRarity());
        assertEquals("1 Eternal Pocket Sphere EPIC", eternal + " " + eternal.getRarity());
    }

    @Test
    void ownTabHasTitleIconAndBothSpheres() {
        CreativeModeTab tab = ModCreativeTabs.POCKET_SPHERES_TAB.get();
        assertEquals("Pocket Spheres", tab.getDisplayName().getString());
        assertEquals(ModItems.ETERNAL_POCKET_SPHERE.get(), tab.getIconItem().getItem());
        assertEquals(BOTH, tab("pocketspheres", "pocketspheres_tab"));
    }

    @Test
    void otherTabsGetBothSpheresOnlyWhenSimulatedOrTools() {
        // Both spheres appear for the simulated namespace under any path and for a simulated_parts
        // path under another namespace; minecraft:tool, a prefix of tools_and_utilities, and
        // building_blocks get nothing.
        assertEquals(BOTH, tab("minecraft", "tools_and_utilities"));
        assertEquals(BOTH, tab("simulated", "main"));
        assertEquals(BOTH, tab("other", "simulated_parts"));
        assertEquals(List.of(), tab("minecraft", "building_blocks"));
        assertEquals(List.of(), tab("minecraft", "tool"));
    }

    @Test
    void hooksBothSpheresIntoSimulatedsDrawer() {
        // Each supplier is resolved and cast to Object so containsAll can compare against the Item
        // instances.
        List<Object> tabItems = SimulatedRegistrate.TAB_ITEMS.stream().map(Supplier::get).map(Object.class::cast).toList();
        assertTrue(tabItems.containsAll(List.of(ModItems.POCKET_SPHERE.get(), ModItems.ETERNAL_POCKET_SPHERE.get())));
        ResourceLocation section = ResourceLocation.fromNamespaceAndPath("pocketspheres", "pocket_spheres");
        // The section map is keyed by item id, and both spheres map to the same
        // pocketspheres:pocket_spheres section.
        assertEquals(section, SimulatedRegistrate.ITEM_TO_SECTION.get(ModItems.POCKET_SPHERE.getId()));
        assertEquals(section, SimulatedRegistrate.ITEM_TO_SECTION.get(ModItems.ETERNAL_POCKET_SPHERE.getId()));
    }
}
