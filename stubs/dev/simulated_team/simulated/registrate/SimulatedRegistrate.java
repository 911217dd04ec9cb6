// Stand-in for Simulated's SimulatedRegistrate: only the two collections the mod reaches by reflection.
package dev.simulated_team.simulated.registrate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SimulatedRegistrate {
    public static List<Supplier<?>> TAB_ITEMS = new ArrayList<>();
    public static Map<ResourceLocation, ResourceLocation> ITEM_TO_SECTION = new HashMap<>();
}
