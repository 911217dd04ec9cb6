/*
 * Moves a single item from a player's held stack into a block that was clicked. The block is
 * either a block entity whose class name contains "crafter" or any block that exposes an item
 * handler and has no menu. Both insert methods copy one item and insert it. Only on success do
 * they shrink the held stack for non-creative players and play a sound. The crafter path tries the
 * block's item handler capability first, then falls back to a getInventory method found by
 * reflection; any exception in either path makes it return false.
 */
package dev.create.pocketspheres.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Helper for inserting pocket sphere items into Create Crafter blocks.
 * Uses item handler capabilities where available, falls back to reflection.
 */
public final class PocketSphereCrafterHelper {

    private PocketSphereCrafterHelper() {}

    /**
     * Matches on the lowercased simple class name, so a class named, for example, FooCrafterEntity
     * counts; a null block entity gives false.
     */
    public static boolean isCrafter(BlockEntity be) {
        if (be == null) return false;
        String name = be.getClass().getSimpleName().toLowerCase();
        return name.contains("crafter");
    }

    /** Inserts one pocket sphere into the crafter's single-item slot. */
    public static boolean tryInsertIntoCrafter(BlockEntity be, ItemStack itemInHand, Player player,
                                                Level level, BlockPos pos) {
        try {
            // Try the item handler capability first
            var itemCap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
            // The capability is asked for with a null side. Slot 0 must be empty, but
            // ItemHandlerHelper.insertItem may put the item into any slot that accepts it. If a
            // remainder is left, control falls through to the reflection path below.
            if (itemCap != null && itemCap.getSlots() > 0) {
                ItemStack current = itemCap.getStackInSlot(0);
                if (!current.isEmpty()) return false;
                // A one-item copy is inserted, so the held stack changes only through the shrink
                // that follows a successful insert.
                ItemStack toInsert = itemInHand.copyWithCount(1);
                ItemStack remainder = ItemHandlerHelper.insertItem(itemCap, toInsert, false);
                if (remainder.isEmpty()) {
                    if (player != null && !player.isCreative()) itemInHand.shrink(1);
                    be.setChanged();
                    // Flag 3 notifies neighbours and sends the change to clients, so the new
                    // contents show up client-side.
                    level.sendBlockUpdated(pos, level.getBlockState(pos), level.getBlockState(pos), 3);
                    level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6f, 1.0f);
                    return true;
                }
            }

            // Fallback: reflect on getInventory()
            Object inv = be.getClass().getMethod("getInventory").invoke(be);
            if (!(inv instanceof IItemHandler handler)) return false;
            if (handler.getSlots() <= 0) return false;
            if (!handler.getStackInSlot(0).isEmpty()) return false;

            ItemStack toInsert = itemInHand.copyWithCount(1);
            ItemStack remainder = handler.insertItem(0, toInsert, false);
            if (!remainder.isEmpty()) {
                // When the handler refuses the item but allows direct writes, the copy is written
                // into slot 0 anyway, and the insert still counts as done.
                if (handler instanceof IItemHandlerModifiable mod) {
                    mod.setStackInSlot(0, toInsert);
                } else {
                    return false;
                }
            }

            if (player != null && !player.isCreative()) itemInHand.shrink(1);
            be.setChanged();
            // sendData and checkCompletedRecipe are each optional; each is wrapped in its own
            // catch, so a missing method does not undo or fail the insert.
            try { be.getClass().getMethod("sendData").invoke(be); } catch (Throwable ignored) {}
            level.sendBlockUpdated(pos, level.getBlockState(pos), level.getBlockState(pos), 3);
            try { be.getClass().getMethod("checkCompletedRecipe", boolean.class).invoke(be, false); } catch (Throwable ignored) {}
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6f, 1.0f);
            return true;
        } catch (Throwable ignored) {}
        return false;
    }

    /** Inserts one pocket sphere into a plain container. Returns true on success. */
    public static boolean tryInsertIntoContainer(Level level, BlockPos pos, Direction face,
                                                    ItemStack itemInHand, Player player) {
        BlockState state = level.getBlockState(pos);
        // Any block whose state yields a menu provider is rejected here, so the normal click on it
        // goes ahead instead.
        if (state.getMenuProvider(level, pos) != null) return false;

        var itemCap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, face);
        // The clicked face is tried first, then the side-less capability, because some blocks
        // expose handlers only for one of these.
        if (itemCap == null) itemCap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        if (itemCap == null) return false;

        ItemStack toInsert = itemInHand.copyWithCount(1);
        ItemStack remainder = ItemHandlerHelper.insertItem(itemCap, toInsert, false);
        // With a count of 1 the remainder is either empty or the whole item; on failure the copy
        // is simply dropped and the held stack is untouched.
        if (remainder.isEmpty()) {
            if (player != null && !player.isCreative()) itemInHand.shrink(1);
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.5f, 1.0f);
            return true;
        }
        return false;
    }
}
