// Stand-in for NeoForge's ItemStackHandler: a fixed number of slots held in memory.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (stack.isEmpty() || !isItemValid(slot, stack)
                || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) return stack;
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - existing.getCount());
        if (moved <= 0) return stack;
        if (!simulate) stacks[slot] = stack.copyWithCount(existing.getCount() + moved);
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
