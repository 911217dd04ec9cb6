/*
 * Checks putting an empty sphere into a block by using it on that block: into a mechanical
 * crafter's inventory, or into any block that exposes an item-handler capability. Each test gets a
 * fresh level, a player holding two empty spheres and a one-slot handler; useOn clicks POS on the
 * chosen face, and the assertions compare what moved from hand to slot. The cases cover which
 * target wins when both exist, an occupied crafter, a block with a menu, creative mode and a
 * filled sphere.
 */
package dev.create.pocketspheres.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.CONSUME;
import static net.minecraft.world.InteractionResult.PASS;
import static net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlockEntity;
import dev.create.pocketspheres.example.ExampleHost;
import dev.create.pocketspheres.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PocketSphereCrafterHelperTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Instance fields: JUnit makes a new test instance per test method, so each test starts with
     * its own level, player and empty handler.
     */
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final ItemStackHandler handler = new ItemStackHandler(1);

    @BeforeEach
    void holdTwoEmptySpheres() {
        // Only the first call loads the mod; later ones return the same bus.
        ExampleHost.start();
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.POCKET_SPHERE.get(), 2));
    }

    private InteractionResult useOn(Direction face) {
        ItemStack held = player.getItemInHand(MAIN_HAND);
        // Only the face and POS vary between tests; the hit point stays the same.
        return held.getItem().useOn(new UseOnContext(player, MAIN_HAND, new BlockHitResult(new Vec3(0.5, 64.5, 0), face, POS)));
    }

    /** The handler's slot holds one sphere, or none, and the hand what is left of two. */
    private void assertHolds(int count, ItemStackHandler target) {
        // With count 1 the slot holds one sphere and the hand the other; with count 0 the slot is
        // empty and the hand still holds both.
        assertEquals(count, target.getStackInSlot(0).getCount());
        assertEquals(2 - count, player.getItemInHand(MAIN_HAND).getCount());
    }

    @Test
    void putsAnEmptySphereIntoACrafter() {
        MechanicalCrafterBlockEntity crafter = new MechanicalCrafterBlockEntity(handler);
        level.setBlockEntity(POS, crafter);
        assertEquals(CONSUME, useOn(Direction.NORTH));
        assertEquals("1 Pocket Sphere", handler.getStackInSlot(0).toString());
        assertHolds(1, handler);
        // Both flags show that a deposit into the crafter also syncs it and runs its recipe check.
        assertTrue(crafter.dataSent && crafter.recipeChecked);
    }

    @Test
    void putsAnEmptySphereIntoAContainer() {
        // The same handler answers for every side, including null.
        level.registerCapability(BLOCK, POS, side -> handler);
        assertEquals(CONSUME, useOn(Direction.NORTH));
        assertHolds(1, handler);
    }

    @Test
    void crafterTakesItsCapabilityFirstThenSetsASlotItsInventoryRefuses() {
        ItemStackHandler refusing = new ItemStackHandler(1) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return false;
            }
        };
        level.setBlockEntity(POS, new MechanicalCrafterBlockEntity(refusing));
        level.registerCapability(BLOCK, POS, side -> handler);
        // With both a capability and a crafter at POS, the capability handler takes the sphere and
        // the crafter's slot stays empty.
        useOn(Direction.NORTH);
        assertHolds(1, handler);
        assertTrue(refusing.getStackInSlot(0).isEmpty());

        handler.setStackInSlot(0, ItemStack.EMPTY);
        // With no capability left, the sphere lands in the crafter's slot although isItemValid
        // refuses it, so that path writes the slot directly.
        level.registerCapability(BLOCK, POS, side -> null);
        useOn(Direction.NORTH);
        assertEquals(1, refusing.getStackInSlot(0).getCount());
    }

    @Test
    void occupiedCrafterRefuses() {
        // The crafter's one slot already holds a sphere, so the use passes and the hand keeps
        // both.
        handler.setStackInSlot(0, new ItemStack(ModItems.ETERNAL_POCKET_SPHERE.get()));
        level.setBlockEntity(POS, new MechanicalCrafterBlockEntity(handler));
        assertEquals(PASS, useOn(Direction.NORTH));
        assertEquals(2, player.getItemInHand(MAIN_HAND).getCount());
    }

    @Test
    void containerTriesTheClickedFaceFirstAndLeavesMenusAlone() {
        ItemStackHandler unsided = new ItemStackHandler(1);
        // UP answers with handler, the null side with unsided, every other face with nothing.
        level.registerCapability(BLOCK, POS, side -> side == Direction.UP ? handler : side == null ? unsided : null);
        level.setBlock(POS, new BlockState(new MenuProvider() {}));
        // A block whose state carries a menu provider makes the use pass with nothing moved.
        assertEquals(PASS, useOn(Direction.UP));
        level.setBlock(POS, BlockState.AIR);
        useOn(Direction.UP);
        assertHolds(1, handler);
        // NORTH has no sided handler, so the sphere falls back to the null-side one.
        useOn(Direction.NORTH);
        assertEquals(1, unsided.getStackInSlot(0).getCount());
    }

    @Test
    void creativeKeepsItsSphere() {
        level.registerCapability(BLOCK, POS, side -> handler);
        player.setCreative(true);
        useOn(Direction.NORTH);
        // In creative the slot still gets a sphere but the hand keeps its two.
        assertEquals(1, handler.getStackInSlot(0).getCount());
        assertEquals(2, player.getItemInHand(MAIN_HAND).getCount());
    }

    @Test
    void filledSphereIsNeverDeposited() {
        level.registerCapability(BLOCK, POS, side -> handler);
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("HasPhysicsAssembly", true);
        player.getItemInHand(MAIN_HAND).set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // A sphere holding an assembly is never put into a block; the use passes and both stay in
        // hand.
        assertEquals(PASS, useOn(Direction.NORTH));
        assertHolds(0, handler);
    }
}
