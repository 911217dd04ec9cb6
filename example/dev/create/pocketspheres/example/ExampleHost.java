// The example: plays the host's part, loading the mod and using its items in a small world.
package dev.create.pocketspheres.example;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import dev.create.pocketspheres.PocketSpheresMod;
import dev.create.pocketspheres.registry.ModCreativeTabs;
import dev.create.pocketspheres.registry.ModItems;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.registrate.SimulatedRegistrate;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Vector3d;

/**
 * Static helpers only; one mod bus is shared by the whole JVM, so the main method and every test
 * class that calls start work against the same registered items and tabs.
 */
public final class ExampleHost {
    /**
     * Null until the first start call, then the bus that every later call returns.
     */
    private static IEventBus modBus;

    private ExampleHost() {}

    /** Loads the mod once, as the host does: the mod bus, the mod's constructor, then the registry events. */
    public static synchronized IEventBus start() {
        // The null check under synchronized runs the setup exactly once, so repeated calls from
        // test setup neither rebuild the mod nor post the registry events a second time.
        if (modBus == null) {
            modBus = BusBuilder.builder().build();
            // The mod is constructed on the bus before any event is posted; listeners it adds here
            // would miss events posted earlier.
            new PocketSpheresMod(modBus);
            // Items are posted before creative tabs, following the host order given above; the
            // mod's tab shows mod items and uses one as its icon.
            modBus.post(new RegisterEvent(Registries.ITEM));
            modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        }
        return modBus;
    }

    /**
     * For example ("pocketspheres", "pocketspheres_tab") gives the key of the mod's own tab; the
     * contents listeners tell tabs apart by this key.
     */
    public static ResourceKey<CreativeModeTab> tabKey(String namespace, String path) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    /** A tab's contents: its own items, then what the contents event's listeners add. */
    public static List<ItemStack> buildTab(CreativeModeTab tab, ResourceKey<CreativeModeTab> key) {
        // start() makes sure the mod's listeners are on the bus; post hands back the same event
        // after every listener has added to it, so the list holds the tab's own items followed by
        // the additions.
        return start().post(new BuildCreativeModeTabContentsEvent(tab, key)).getParentEntries();
    }

    /** Ground at y 63, the sub-level "Sky Skiff" ahead, and a player holding an empty sphere. */
    public static ServerPlayer world() {
        // A new level on every call, so each caller gets its own floor, sub-level container and
        // player.
        ServerLevel level = new ServerLevel();
        // A 17 by 17 floor from -8 to 8 in x and z at y 63, so the player at y 64 stands on it and
        // aims can hit its top surface.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), new BlockState(null));
        }
        // The container registers itself as this level's; the skiff has three blocks, two planks
        // side by side in x and wool above the first, with its origin at (0.5, 66, 10.5), ten
        // blocks ahead in z.
        new ServerSubLevelContainer(level).add(new ServerSubLevel("Sky Skiff", Map.of(
                new BlockPos(0, 0, 0), "minecraft:oak_planks", new BlockPos(1, 0, 0), "minecraft:oak_planks",
                new BlockPos(0, 1, 0), "minecraft:white_wool"), new Vector3d(0.5, 66, 10.5)));
        ServerPlayer player = new ServerPlayer(level);
        // Feet on the floor; the tests take the eye as 1.62 higher, at y 65.62.
        player.setPos(0.5, 64, 0.5);
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.POCKET_SPHERE.get()));
        return player;
    }

    /**
     * Aims first so use sees the new look direction, then prints the result, the player's
     * messages, what the hand holds afterwards and the level's sub-levels.
     */
    private static void rightClick(ServerPlayer player, Vec3 target) {
        player.lookAt(target);
        System.out.println("Right-click at " + target + ": "
                + player.getItemInHand(MAIN_HAND).getItem().use(player.level(), player, MAIN_HAND).result());
        player.messages.forEach(message -> System.out.println("  " + message));
        // Cleared so the next click prints only its own messages.
        player.messages.clear();
        System.out.println("  held: " + player.getItemInHand(MAIN_HAND));
        printSubLevels(player);
    }

    private static void printSubLevels(ServerPlayer player) {
        List<SubLevel> subLevels = SubLevelContainer.getContainer(player.serverLevel()).getAllSubLevels();
        System.out.println("  sub-levels in the level: " + subLevels.size());
        for (SubLevel subLevel : subLevels) {
            // The cast assumes every entry in this level is a ServerSubLevel.
            ServerSubLevel live = (ServerSubLevel) subLevel;
            Vector3d at = live.logicalPose().position();
            System.out.println("  " + live.getName() + " (" + live.getBlocks().size() + " blocks) at " + new Vec3(at.x, at.y, at.z));
        }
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
            // The built tab is empty, so the printed list holds only what listeners add for the
            // key: both spheres for tools_and_utilities, nothing for building_blocks.
            System.out.println("minecraft:" + path + ": " + buildTab(CreativeModeTab.builder().build(), tabKey("minecraft", path)));
        }

        System.out.println("== Simulated ==");
        // TAB_ITEMS holds suppliers; each is resolved and cast to Item so it prints as a stack.
        System.out.println("TAB_ITEMS: " + SimulatedRegistrate.TAB_ITEMS.stream().map(item -> new ItemStack((Item) item.get())).toList());
        System.out.println("ITEM_TO_SECTION: " + SimulatedRegistrate.ITEM_TO_SECTION);

        System.out.println("== Capture, then deploy on the ground ==");
        ServerPlayer player = world();
        printSubLevels(player);
        // The first click aims at the skiff's origin and captures it; the second aims at the floor
        // five blocks ahead and deploys it there.
        rightClick(player, new Vec3(0.5, 66, 10.5));
        rightClick(player, new Vec3(0.5, 64, 5.5));
    }
}
