package dev.create.pocketspheres.physics;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.create.pocketspheres.example.ExampleHost;
import dev.create.pocketspheres.item.PocketSphereItem;
import dev.create.pocketspheres.registry.ModItems;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelSerializer;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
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
    private static final Vec3 SKIFF = new Vec3(0.5, 66, 10.5);
    private static final Vec3 GROUND = new Vec3(0.5, 64, 5.5);

    @BeforeAll
    static void start() {
        ExampleHost.start();
    }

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
        player.messages.clear();
        return player;
    }

    private static List<?> subLevels(ServerPlayer player) {
        return SubLevelContainer.getContainer(player.serverLevel()).getAllSubLevels();
    }

    private static ServerSubLevel only(ServerPlayer player) {
        assertEquals(1, subLevels(player).size());
        return (ServerSubLevel) subLevels(player).get(0);
    }

    private static void assertAt(ServerSubLevel subLevel, double x, double y, double z) {
        Vector3d at = subLevel.logicalPose().position();
        assertEquals(List.of(x, y, z), List.of(at.x, at.y, at.z).stream().map(v -> Math.round(v * 1000) / 1000.0).toList());
    }

    private static ServerSubLevel subLevel(ServerSubLevelContainer container, double x, double y, double z) {
        ServerSubLevel subLevel = new ServerSubLevel("", Map.of(), new Vector3d(x, y, z));
        container.add(subLevel);
        return subLevel;
    }

    @Test
    void capturesTheAimedSubLevelIntoTheSphere() {
        ServerPlayer player = ExampleHost.world();
        ServerSubLevel skiff = only(player);

        rightClick(player, new Vec3(0.5, 66, -10.5));
        assertFalse(PocketSphereItem.hasVessel(player.getItemInHand(MAIN_HAND)));
        assertEquals(List.of(), player.messages);

        ItemStack held = rightClick(player, SKIFF);
        assertTrue(PocketSphereItem.hasVessel(held));
        assertEquals("Sky Skiff", PocketSphereItem.getVesselName(held));
        assertTrue(skiff.isRemoved());
        assertEquals(List.of(), subLevels(player));
        assertEquals(List.of("[action bar] Captured Sky Skiff"), player.messages);
    }

    @Test
    void deploysInTheAirOnTheSurfaceHitOrTwelveBlocksAhead() {
        ServerPlayer player = capturedWith(ModItems.POCKET_SPHERE.get());
        assertTrue(rightClick(player, GROUND).isEmpty());
        ServerSubLevel deployed = only(player);
        assertEquals("Sky Skiff", deployed.getName());
        assertEquals(3, deployed.getBlocks().size());
        assertAt(deployed, -0.5, 64.05, 5.0);
        assertEquals(List.of("[chat] The pocket sphere shattered", "[action bar] Assembly deployed"), player.messages);

        // Straight up there is no surface: the eye is at y 65.62, so the centre is at 77.62.
        player = capturedWith(ModItems.POCKET_SPHERE.get());
        rightClick(player, new Vec3(0.5, 100, 0.5));
        assertAt(only(player), -0.5, 76.62, 0.0);
    }

    @Test
    void deploysOnABlockFace() {
        ServerPlayer player = capturedWith(ModItems.POCKET_SPHERE.get());
        Item sphere = player.getItemInHand(MAIN_HAND).getItem();
        UseOnContext top = new UseOnContext(player, MAIN_HAND, new BlockHitResult(new Vec3(2.5, 64, 2.5), Direction.UP, new BlockPos(2, 63, 2)));
        assertEquals(InteractionResult.SUCCESS, sphere.useOn(top));
        assertAt(only(player), 1.5, 64.05, 2.0);

        player = capturedWith(ModItems.POCKET_SPHERE.get());
        UseOnContext side = new UseOnContext(player, MAIN_HAND, new BlockHitResult(new Vec3(3, 63.5, 2.5), Direction.EAST, new BlockPos(2, 63, 2)));
        assertEquals(InteractionResult.SUCCESS, sphere.useOn(side));
        assertAt(only(player), 2.0, 63.55, 2.0);
    }

    @Test
    void aimsAtTheBestScoredSubLevelInRangeAndCone() {
        ServerLevel level = new ServerLevel();
        ServerSubLevelContainer container = new ServerSubLevelContainer(level);
        ServerPlayer player = new ServerPlayer(level);
        player.lookAt(new Vec3(0, 1.62, 1));

        subLevel(container, 0, 1.62, 46);
        subLevel(container, 10, 1.62, 9.6);
        assertNull(PhysicsAssemblyManager.findAimedAssembly(player, 45.0));

        // Dot 0.9 at 30 blocks scores 60; dot 0.75 at 5 blocks scores 70.
        subLevel(container, 30 * Math.sqrt(1 - 0.81), 1.62, 27);
        ServerSubLevel near = subLevel(container, 5 * Math.sqrt(1 - 0.5625), 1.62, 3.75);
        assertSame(near, PhysicsAssemblyManager.findAimedAssembly(player, 45.0));
    }

    @Test
    void aStackOfSeveralSplitsOffOneFilledSphereOrDropsItWhenFull() {
        ServerPlayer player = ExampleHost.world();
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.POCKET_SPHERE.get(), 3));
        ItemStack held = rightClick(player, SKIFF);
        assertEquals(2, held.getCount());
        assertFalse(PocketSphereItem.hasVessel(held));
        ItemStack filled = player.getInventory().getItem(1);
        assertEquals(1, filled.getCount());
        assertEquals(1, filled.getMaxStackSize());
        assertTrue(PocketSphereItem.hasVessel(filled));

        player = ExampleHost.world();
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.POCKET_SPHERE.get(), 3));
        for (int slot = 1; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(ModItems.ETERNAL_POCKET_SPHERE.get(), 64));
        rightClick(player, SKIFF);
        assertTrue(PocketSphereItem.hasVessel(player.level().droppedItems.get(0)));
    }

    @Test
    void placementPutsTheBoundsOverTheTarget() {
        // Bounds x 10 to 20 and y 64 to 68 around a pose origin at (12, 66, 0).
        ServerSubLevel subLevel = new ServerSubLevel("Barge", Map.of(new BlockPos(-2, -2, 0), "minecraft:stone",
                new BlockPos(7, 1, 0), "minecraft:stone"), new Vector3d(12, 66, 0));
        CompoundTag tag = new CompoundTag();
        tag.put(PhysicsAssemblyManager.TAG_SUBLEVEL_DATA, SubLevelSerializer.toData(subLevel, List.of()).fullTag());
        ItemStack sphere = new ItemStack(ModItems.ETERNAL_POCKET_SPHERE.get());
        sphere.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        ServerPlayer player = new ServerPlayer(new ServerLevel());
        new ServerSubLevelContainer(player.serverLevel());
        player.setItemInHand(MAIN_HAND, sphere);
        assertTrue(PhysicsAssemblyManager.deployAssembly(player, sphere, new Vec3(100, 70, 0), true));
        assertAt(only(player), 97, 72.05, -0.5);

        player.setItemInHand(MAIN_HAND, sphere);
        assertTrue(PhysicsAssemblyManager.deployAssembly(player, sphere, new Vec3(100, 70, 0), false));
        assertAt((ServerSubLevel) subLevels(player).get(1), 97, 70, -0.5);
    }

    @Test
    void eternalOrReusableSpheresComeBackEmpty() {
        ServerPlayer player = capturedWith(ModItems.ETERNAL_POCKET_SPHERE.get());
        ItemStack back = rightClick(player, GROUND);
        assertSame(ModItems.ETERNAL_POCKET_SPHERE.get(), back.getItem());
        assertTrue(back.isComponentsPatchEmpty());
        assertEquals(List.of("[action bar] Assembly deployed"), player.messages);

        player = capturedWith(ModItems.POCKET_SPHERE.get());
        ItemStack held = player.getItemInHand(MAIN_HAND);
        CompoundTag tag = held.get(DataComponents.CUSTOM_DATA).copyTag();
        tag.putBoolean("reusable", true);
        held.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        back = rightClick(player, GROUND);
        assertSame(ModItems.POCKET_SPHERE.get(), back.getItem());
        assertTrue(back.isComponentsPatchEmpty());
    }

    @Test
    void aDeployThatFailsToLoadReportsAndKeepsTheSphere() {
        ItemStack filled = capturedWith(ModItems.POCKET_SPHERE.get()).getItemInHand(MAIN_HAND);
        ServerPlayer elsewhere = new ServerPlayer(new ServerLevel());
        elsewhere.setItemInHand(MAIN_HAND, filled);
        assertSame(filled, rightClick(elsewhere, GROUND));
        assertTrue(PocketSphereItem.hasVessel(filled));
        assertEquals(List.of("[chat] Deploy failed: this level holds no sub-levels"), elsewhere.messages);
    }
}
