/*
 * Checks what a sphere's stack shows and how its custom data is read: names, tooltip lines, glint
 * and max stack size for empty and filled spheres of both items, which stored markers make
 * hasVessel true, the reusable flag and the glint override, and the inventory tick that replaces
 * an empty sphere carrying leftover data with a plain one. Stacks are built by withTag, which
 * fills a custom-data tag through a lambda.
 */
package dev.create.pocketspheres.item;

import static dev.create.pocketspheres.item.PocketSphereItem.hasVessel;
import static org.junit.jupiter.api.Assertions.*;

import dev.create.pocketspheres.example.ExampleHost;
import dev.create.pocketspheres.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PocketSphereItemTest {
    @BeforeAll
    static void start() {
        ExampleHost.start();
    }

    private static ItemStack withTag(Item item, Consumer<CompoundTag> fill) {
        CompoundTag tag = new CompoundTag();
        fill.accept(tag);
        // Count 5, so the inventory tick test can see that a replacement keeps the count.
        ItemStack stack = new ItemStack(item, 5);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private static ItemStack filled(Item item) {
        return withTag(item, tag -> {
            // A vessel name plus the assembly flag, which together give a filled sphere its name
            // and glint.
            tag.putString("VesselName", "Skiff");
            tag.putBoolean("HasPhysicsAssembly", true);
        });
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /** Name, second tooltip line, the line after, glint and stack size. */
    private static String look(ItemStack stack) {
        List<String> lines = tooltip(stack);
        return String.join(" | ", stack.getItem().getName(stack).getString(), lines.get(2), lines.get(3),
                stack.getItem().isFoil(stack) + " " + stack.getMaxStackSize());
    }

    @Test
    void namesTooltipsGlintAndStackSizeShowWhatTheSphereHolds() {
        Item single = ModItems.POCKET_SPHERE.get();
        Item eternal = ModItems.ETERNAL_POCKET_SPHERE.get();
        // Filled spheres take the vessel name in parentheses, glint and stack to 1; empty ones
        // stack to 64 without glint.
        assertEquals("Pocket Sphere (Skiff) | Shatters after one deploy | Holds a physics assembly | true 1", look(filled(single)));
        assertEquals("Eternal Pocket Sphere (Skiff) | Comes back empty after a deploy | Holds a physics assembly | true 1", look(filled(eternal)));
        assertEquals("Pocket Sphere | Single use | Aim at an assembly within 45 blocks | false 64", look(new ItemStack(single)));
        assertEquals("Eternal Pocket Sphere | Reusable | Aim at an assembly within 45 blocks | false 64", look(new ItemStack(eternal)));
    }

    @Test
    void everyStoredMarkerCounts() {
        Item sphere = ModItems.POCKET_SPHERE.get();
        // A capsule string counts unless it is "Empty" or empty; a false assembly flag does not
        // count; a SubLevelData tag counts even when empty; a state of "STORED" counts.
        assertTrue(hasVessel(withTag(sphere, tag -> tag.putString("pirate_ship_capsule", "brig"))));
        assertFalse(hasVessel(withTag(sphere, tag -> tag.putString("pirate_ship_capsule", "Empty"))));
        assertFalse(hasVessel(withTag(sphere, tag -> tag.putString("pirate_ship_capsule", ""))));
        assertFalse(hasVessel(withTag(sphere, tag -> tag.putBoolean("HasPhysicsAssembly", false))));
        assertTrue(hasVessel(withTag(sphere, tag -> tag.put("SubLevelData", new CompoundTag()))));
        assertTrue(hasVessel(withTag(sphere, tag -> tag.putString("pirate_ship_state", "STORED"))));
    }

    @Test
    void reusableFlagAndGlintOverrideWin() {
        ItemStack reusable = withTag(ModItems.POCKET_SPHERE.get(), tag -> tag.putBoolean("reusable", true));
        // The reusable flag makes a plain pocket sphere's tooltip read as an eternal one.
        assertEquals("Empty Eternal Pocket Sphere", tooltip(reusable).get(1));
        ItemStack dull = filled(ModItems.POCKET_SPHERE.get());
        // The override set to false turns off glint even on a filled sphere.
        dull.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, false);
        assertFalse(dull.getItem().isFoil(dull));
    }

    @Test
    void inventoryTickSwapsAStaleEmptySphereForACleanOne() {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        Inventory inventory = player.getInventory();
        // An owner entry is not a stored marker, so this sphere counts as empty but its component
        // patch is not.
        ItemStack stale = withTag(ModItems.POCKET_SPHERE.get(), tag -> tag.putString("owner", "x"));
        ItemStack full = filled(ModItems.POCKET_SPHERE.get());
        inventory.setItem(3, stale);
        inventory.setItem(4, full);
        player.setItemInHand(InteractionHand.OFF_HAND, stale.copy());
        inventory.tick();
        for (ItemStack clean : List.of(inventory.getItem(3), player.getOffhandItem())) {
            // Each replacement keeps the item and count 5 and carries no components.
            assertTrue(clean.getCount() == 5 && clean.getItem() == stale.getItem() && clean.isComponentsPatchEmpty());
        }
        // The filled sphere is left as the very same stack object.
        assertSame(full, inventory.getItem(4));

        // A stack in neither a slot nor the offhand is left alone.
        stale.getItem().inventoryTick(stale, player.level(), player, 5, false);
        // Slot 5 stays empty, so the tick does not write a fresh stack into the slot it is told
        // about.
        assertTrue(inventory.getItem(5).isEmpty());
    }
}
