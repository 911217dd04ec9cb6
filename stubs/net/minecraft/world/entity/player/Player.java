// Stand-in for Minecraft's Player: hands, an inventory, and the messages shown to the player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    /**
     * A menu with no slots, where Minecraft starts each player on its inventory menu.
     */
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu() {};
    /** Each message shown, as "[action bar] text" or "[chat] text". */
    public final List<String> messages = new ArrayList<>();

    private final Inventory inventory = new Inventory(this);
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean creative;

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? offhand : inventory.getItem(inventory.selected);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) offhand = stack;
        else inventory.setItem(inventory.selected, stack);
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** Leaves the stack in the level at the player's feet. */
    public void drop(ItemStack stack, boolean traceItem) {
        // traceItem is ignored and nothing is returned, where Minecraft spawns and returns an item
        // entity.
        level().droppedItems.add(stack);
    }
}
