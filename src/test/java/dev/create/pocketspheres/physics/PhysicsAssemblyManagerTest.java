/*
 * Drives capture and deploy through the sphere's use and useOn in the example's world: aiming at
 * the Sky Skiff removes it from the level into a filled sphere, and using the filled sphere puts
 * it back at a surface hit, a clicked block face or a point ahead. findAimedAssembly is tested on
 * its own in a level of empty sub-levels placed by angle and distance. Other cases cover splitting
 * a stack, a full inventory, reusable spheres coming back empty and deploys that fail. Messages
 * are checked as the strings in player.messages.
 */
package dev.create.pocketspheres.physics;

import static dev.create.pocketspheres.item.PocketSphereItem.hasVessel;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.create.pocketspheres.example.ExampleHost;
import dev.create.pocketspheres.registry.ModItems;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PhysicsAssemblyManagerTest {
    /**
     * SKIFF is the skiff's origin in ExampleHost.world; GROUND is a floor point five blocks ahead
     * of the player.
     */
    private static final Vec3 SKIFF = new Vec3(0.5, 66, 10.5);
    private static final Vec3 GROUND = new Vec3(0.5, 64, 5.5);

    @BeforeAll
    static void start() {
        ExampleHost.start();
    }

    /**
     * Returns what the hand holds after use, which may be a different stack from the one used.
     */
    private static ItemStack rightClick(ServerPlayer player, Vec3 target) {
        player.lookAt(target);
        player.getItemInHand(MAIN_HAND).getItem().use(player.level(), player, MAIN_HAND);
        return player.getItemInHand(MAIN_HAND);
    }

    /** The example's world, where a fresh sphere of this item has just captured the Sky Skiff. */
    private static ServerPlayer capturedWith(Item item) {
        ServerPlayer player = ExampleHost.world();
        player.setItemInHand(MAIN_HAND, new ItemStack(item));
        rightClick(player, SKIFF);
        // Cleared so a test sees only the messages from later clicks.
        player.messages.clear();
        return player;
    }

    private static List<SubLevel> subLevels(ServerPlayer player) {
        return SubLevelContainer.getContainer(player.serverLevel()).getAllSubLevels();
    }

    /** Where the level's one sub-level stands. */
    private static String place(ServerPlayer player) {
        // Fails unless exactly one sub-level exists, so the position read is unambiguous.
        assertEquals(1, subLevels(player).size());
        Vector3d at = ((ServerSubLevel) subLevels(player).get(0)).logicalPose().position();
        return new Vec3(at.x, at.y, at.z).toString();
    }

    private static ServerSubLevel subLevel(ServerSubLevelContainer container, double x, double z) {
        // At y 1.62, the height the player looks along, so only x and z set each sub-level's angle
        // and distance.
        ServerSubLevel subLevel = new ServerSubLevel("", Map.of(), new Vector3d(x, 1.62, z));
        container.add(subLevel);
        return subLevel;
    }

    @Test
    void capturesTheAimedSubLevelIntoTheSphere() {
        ServerPlayer player = ExampleHost.world();
        SubLevel skiff = subLevels(player).get(0);
        // Aiming behind the player finds nothing: the sphere stays empty and the skiff stays in
        // the level.
        assertFalse(hasVessel(rightClick(player, new Vec3(0.5, 66, -10.5))));
        assertEquals(List.of(skiff), subLevels(player));

        ItemStack held = rightClick(player, SKIFF);
        assertEquals("Pocket Sphere (Sky Skiff)", held.getItem().getName(held).getString());
        assertTrue(skiff.isRemoved() && subLevels(player).isEmpty());
        assertEquals(List.of("[action bar] Captured Sky Skiff"), player.messages);
    }

    @Test
    void deploysInTheAirOnTheSurfaceHitOrTwelveBlocksAhead() {
        ServerPlayer player = capturedWith(ModItems.POCKET_SPHERE.get());
        assertTrue(rightClick(player, GROUND).isEmpty());
        // The expected origin is the hit minus the blocks' horizontal centre, which is 1.0 in x
        // and 0.5 in z since the blocks span x 0 to 2 and z 0 to 1: x 0.5 - 1.0 = -0.5, z 5.5 -
        // 0.5 = 5.0, and y is 64 + 0.05.
        assertEquals("(-0.50, 64.05, 5.00)", place(player));
        ServerSubLevel deployed = (ServerSubLevel) subLevels(player).get(0);
        assertEquals("Sky Skiff", deployed.getName());
        assertEquals(3, deployed.getBlocks().size());
        assertEquals(List.of("[chat] The pocket sphere shattered", "[action bar] Assembly deployed"), player.messages);

        // Straight up there is no surface: the centre goes 12 blocks above the eye at y 65.62.
        player = capturedWith(ModItems.POCKET_SPHERE.get());
        rightClick(player, new Vec3(0.5, 100, 0.5));
        // Centre at (0.5, 77.62, 0.5); subtracting the blocks' centre offsets of 1.0, 1.0 and 0.5
        // gives (-0.5, 76.62, 0.0).
        assertEquals("(-0.50, 76.62, 0.00)", place(player));
    }

    @Test
    void deploysOnABlockFace() {
        ServerPlayer player = capturedWith(ModItems.POCKET_SPHERE.get());
        Item sphere = player.getItemInHand(MAIN_HAND).getItem();
        // Hit (2.5, 64, 2.5) on the top face: 2.5 - 1.0 = 1.5 in x, 2.5 - 0.5 = 2.0 in z, 64 +
        // 0.05 in y.
        sphere.useOn(new UseOnContext(player, MAIN_HAND, new BlockHitResult(new Vec3(2.5, 64, 2.5), Direction.UP, new BlockPos(2, 63, 2))));
        assertEquals("(1.50, 64.05, 2.00)", place(player));

        player = capturedWith(ModItems.POCKET_SPHERE.get());
        // On the east face the hit (3, 63.5, 2.5) gives 3 - 1.0 = 2.0, 63.5 + 0.05 = 63.55 and 2.5
        // - 0.5 = 2.0.
        sphere.useOn(new UseOnContext(player, MAIN_HAND, new BlockHitResult(new Vec3(3, 63.5, 2.5), Direction.EAST, new BlockPos(2, 63, 2))));
        assertEquals("(2.00, 63.55, 2.00)", place(player));
    }

    @Test
    void aimsAtTheBestScoredSubLevelInRangeAndCone() {
        ServerLevel level = new ServerLevel();
        ServerSubLevelContainer container = new ServerSubLevelContainer(level);
        ServerPlayer player = new ServerPlayer(level);
        // Looks straight along +z at eye height.
        player.lookAt(new Vec3(0, 1.62, 1));
        // The first sits 46 blocks out, past the 45-block range; the second is about 13.9 blocks
        // away at a dot of about 0.69, outside the cone.
        subLevel(container, 0, 46);
        subLevel(container, 10, 9.6);
        assertNull(PhysicsAssemblyManager.findAimedAssembly(player, 45.0));

        // Dot 0.9 at 30 blocks scores 60; dot 0.75 at 5 blocks scores 70.
        subLevel(container, 30 * Math.sqrt(1 - 0.81), 27);
        // Distance 5, dot 3.75 / 5 = 0.75; it wins although it is the wider angle.
        ServerSubLevel near = subLevel(container, 5 * Math.sqrt(1 - 0.5625), 3.75);
        assertSame(near, PhysicsAssemblyManager.findAimedAssembly(player, 45.0));
    }

    @Test
    void aStackOfSeveralSplitsOffOneFilledSphereOrDropsItWhenFull() {
        ServerPlayer player = ExampleHost.world();
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.POCKET_SPHERE.get(), 3));
        assertFalse(hasVessel(rightClick(player, SKIFF)));
        // The held stack stays empty with one sphere taken from it, and the filled one goes to
        // slot 1, the first free slot.
        assertEquals(2, player.getItemInHand(MAIN_HAND).getCount());
        ItemStack filled = player.getInventory().getItem(1);
        assertTrue(hasVessel(filled) && filled.getCount() == 1 && filled.getMaxStackSize() == 1);

        player = ExampleHost.world();
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.POCKET_SPHERE.get(), 3));
        // Slots 1 to 35 are full, so the filled sphere has nowhere to go and is dropped into the
        // level.
        for (int slot = 1; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(ModItems.ETERNAL_POCKET_SPHERE.get(), 64));
        rightClick(player, SKIFF);
        assertTrue(hasVessel(player.level().droppedItems.get(0)));
    }

    @Test
    void eternalOrReusableSpheresComeBackEmpty() {
        ServerPlayer player = capturedWith(ModItems.ETERNAL_POCKET_SPHERE.get());
        ItemStack back = rightClick(player, GROUND);
        assertTrue(back.getItem() == ModItems.ETERNAL_POCKET_SPHERE.get() && back.isComponentsPatchEmpty());
        // Only the deploy message; the eternal sphere does not shatter.
        assertEquals(List.of("[action bar] Assembly deployed"), player.messages);

        player = capturedWith(ModItems.POCKET_SPHERE.get());
        ItemStack held = player.getItemInHand(MAIN_HAND);
        CompoundTag tag = held.get(DataComponents.CUSTOM_DATA).copyTag();
        // The reusable flag on a single sphere also brings it back empty instead of shattering.
        tag.putBoolean("reusable", true);
        held.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        back = rightClick(player, GROUND);
        assertTrue(back.getItem() == ModItems.POCKET_SPHERE.get() && back.isComponentsPatchEmpty());
    }

    @Test
    void aDeployThatFailsToLoadReportsAndKeepsTheSphere() {
        ItemStack filled = capturedWith(ModItems.POCKET_SPHERE.get()).getItemInHand(MAIN_HAND);
        ServerPlayer elsewhere = new ServerPlayer(new ServerLevel());
        elsewhere.setItemInHand(MAIN_HAND, filled);
        // The other level has no sub-level container, so the deploy reports in chat and the sphere
        // keeps its assembly.
        assertTrue(hasVessel(rightClick(elsewhere, GROUND)));
        assertEquals(List.of("[chat] Deploy failed: this level holds no sub-levels"), elsewhere.messages);

        ServerPlayer player = ExampleHost.world();
        // A sub-level with no blocks, behind the player; capturing it and deploying leaves the
        // sphere still holding an assembly.
        SubLevelContainer.getContainer(player.serverLevel()).add(new ServerSubLevel("", Map.of(), new Vector3d(0.5, 66, -10.5)));
        rightClick(player, new Vec3(0.5, 66, -10.5));
        assertTrue(hasVessel(rightClick(player, GROUND)));
    }
}
