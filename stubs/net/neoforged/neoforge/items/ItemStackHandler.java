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

    /** Plain slots: an empty one takes the whole stack, an occupied one nothing. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (!stacks[slot].isEmpty() || !isItemValid(slot, stack)) return stack;
        if (!simulate) stacks[slot] = stack.copy();
        return ItemStack.EMPTY;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
