// Stand-in for Minecraft's Item (with NeoForge's onItemUseFirst): the defaults that the mod's item overrides.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    final Properties properties;
    private ResourceLocation id;

    public Item(Properties properties) {
        this.properties = properties;
    }

    /** Set by the registry when the item is registered under this id. */
    public void setId(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Component getName(ItemStack stack) {
        // Throws NullPointerException until setId has run; Minecraft builds the key from the
        // item's registered id.
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    public boolean isFoil(ItemStack stack) {
        return false;
    }

    public int getMaxStackSize(ItemStack stack) {
        Integer size = stack.get(DataComponents.MAX_STACK_SIZE);
        return size != null ? size : properties.maxStackSize;
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Ignores food; Minecraft's default first lets a food item be eaten here.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
