// Stand-in for Minecraft's Inventory: a player's 36 main slots, the selected one held in the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public int selected;

    private final Player player;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void setChanged() {
    }

    /** Tops up matching stacks, then fills empty slots; false when some of the stack is left over. */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    /**
     * Ticks each stack as the host does: main slots by their index, the offhand as slot 0 of its
     * own list.
     */
    public void tick() {
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) items[i].getItem().inventoryTick(items[i], player.level(), player, i, i == selected);
        }
        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) offhand.getItem().inventoryTick(offhand, player.level(), player, 0, false);
    }
}
