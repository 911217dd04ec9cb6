/*
 * Implements the pocket sphere in a single-use form and a reusable form. Whether a sphere is
 * filled is read only from its CUSTOM_DATA component, through hasVessel. A filled stack glints,
 * stacks to 1, and shows the stored vessel's name. Using it in the air or on a block asks
 * PhysicsAssemblyManager to deploy at a ray-traced or clicked point. An empty stack instead
 * captures the aimed assembly when used in the air, or is deposited into a crafter or container
 * when used on a block. On server ticks, an empty stack that still carries components is swapped
 * for a plain one.
 */
package dev.create.pocketspheres.item;

import dev.create.pocketspheres.physics.PhysicsAssemblyManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A physical pocket sphere item.
 *
 * An empty sphere captures the aimed physics assembly on right-click;
 * a filled sphere deploys the stored assembly again.
 * The reusable variant is the eternal sphere.
 */
public class PocketSphereItem extends Item {

    /** True for the reusable (eternal) variant. */
    private final boolean reusable;

    /**
     * The reusable flag picks the translation keys in getName and the tooltip; the one-argument
     * constructor makes a single-use sphere.
     */
    public PocketSphereItem(Properties props, boolean reusable) {
        super(props);
        this.reusable = reusable;
    }

    public PocketSphereItem(Properties props) {
        this(props, false);
    }

    public boolean isReusable() {
        return reusable;
    }

    /** Returns true if this stack currently represents a successfully captured ship. */
    public static boolean hasVessel(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        
        var customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            var tag = customData.copyTag();
            
            // Check for a pirate ship capsule
            if (tag.contains("pirate_ship_capsule")) {
                String capsule = tag.getString("pirate_ship_capsule");
                // An empty capsule value, or the word "empty" in any case, means no capsule, so
                // such a tag fails this check and the later ones are tried.
                if (!capsule.isEmpty() && !"empty".equalsIgnoreCase(capsule)) {
                    return true;
                }
            }
            
            // Check for a captured physics assembly
            if (tag.contains("HasPhysicsAssembly") && tag.getBoolean("HasPhysicsAssembly")) {
                return true;
            }
            
            // Check if it has block structure captured
            if (tag.contains("SubLevelData")) {
                return true;
            }

            // Check for a stored pirate ship state
            if ("stored".equalsIgnoreCase(tag.getString("pirate_ship_state"))) {
                return true;
            }
        }
        return false;
    }

    /** Replaces an empty sphere that still carries components with a clean stack. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Work happens only on the server and only for players; client ticks and other holders are
        // ignored.
        if (level.isClientSide() || !(entity instanceof Player player)) return;
        // For example, data holding only HasPhysicsAssembly=false is not a vessel but is a
        // non-empty patch, so the stack is replaced. The fresh stack also drops any other
        // component, such as a custom name or a glint override.
        if (hasVessel(stack) || stack.isComponentsPatchEmpty()) return;

        ItemStack clean = new ItemStack(stack.getItem(), stack.getCount());
        // The slot is used only when it holds this exact stack object; otherwise the offhand is
        // tried. If neither matches, nothing is swapped, but the change notifications below still
        // run.
        if (slotId >= 0 && slotId < player.getInventory().getContainerSize()
                && player.getInventory().getItem(slotId) == stack) {
            player.getInventory().setItem(slotId, clean);
        } else if (player.getOffhandItem() == stack) {
            player.setItemInHand(InteractionHand.OFF_HAND, clean);
        }
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    }

    /** Returns a human-readable name of the stored vessel, or a generic string if unknown. */
    public static String getVesselName(ItemStack stack) {
        var customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            var tag = customData.copyTag();
            if (tag.contains("VesselName"))
                return tag.getString("VesselName");
        }
        return "Physics Assembly";
    }

    // ── Visual helpers ──────────────────────────────────────────────────────

    @Override
    public boolean isFoil(ItemStack stack) {
        // A glint-override component wins whether it is true or false; without one, glint follows
        // the filled state.
        Boolean override = stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        if (override != null) return override;
        return hasVessel(stack);
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        // The limit depends on the stack's data, so the same item stacks to 64 when empty and to 1
        // when filled.
        return hasVessel(stack) ? 1 : 64;
    }

    @Override
    public Component getName(ItemStack stack) {
        if (hasVessel(stack)) {
            String name = getVesselName(stack);
            // The reusable field alone picks the key here. The tooltip also honours a "reusable"
            // data flag, so the name and the tooltip can disagree.
            return Component.translatable(
                reusable
                    ? "tooltip.pocketspheres.eternal.stored"
                    : "tooltip.pocketspheres.single_use.stored",
                name
            );
        }
        return super.getName(stack);
    }

    /**
     * Passes, leaving the interaction to the block and to useOn.
     */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Block interaction:
     *   - Filled sphere aimed at surface: deploy vessel down there honoring facing.
     *   - Empty sphere aimed at crafter/container: deposit without opening GUI.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        ItemStack itemInHand = context.getItemInHand();
        BlockPos pos = context.getClickedPos();

        if (hasVessel(itemInHand)) {
            // Aimed at a surface -> deploy the assembly at the clicked point
            if (level.isClientSide()) {
                // The client reports success at once without deploying; only the server calls the
                // manager.
                return InteractionResult.SUCCESS;
            }
            if (player instanceof ServerPlayer serverPlayer) {
                double spawnY;
                // A top-face click spawns one above the block's base; for example, a clicked
                // position at y=64 gives 65.0. Other faces use the exact hit height.
                if (context.getClickedFace() == Direction.UP) {
                    spawnY = pos.getY() + 1.0;
                } else {
                    spawnY = context.getClickLocation().y;
                }
                
                // The last argument is true because a block surface was clicked, matching the
                // hasBlock flag passed from use.
                boolean deployed = PhysicsAssemblyManager.deployAssembly(serverPlayer, itemInHand, new Vec3(context.getClickLocation().x, spawnY, context.getClickLocation().z), true);
                if (deployed) {
                    return InteractionResult.SUCCESS;
                }
            }
            return InteractionResult.PASS;
        }

        // Empty sphere: check Create Crafters first (must run before hasMenuProvider guard)
        BlockEntity be = level.getBlockEntity(pos);
        if (PocketSphereCrafterHelper.isCrafter(be)) {
            if (PocketSphereCrafterHelper.tryInsertIntoCrafter(be, itemInHand, player, level, pos)) {
                return InteractionResult.sidedSuccess(level.isClientSide());
            }
        }

        // Empty sphere: plain container — deposit directly, no GUI
        if (PocketSphereCrafterHelper.tryInsertIntoContainer(level, pos, context.getClickedFace(), itemInHand, player)) {
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player,
                                                InteractionHand hand) {
        ItemStack itemInHand = player.getItemInHand(hand);
        // The client answers success before the server decides; a failed server attempt ends as
        // pass.
        if (level.isClientSide())
            return InteractionResultHolder.sidedSuccess(itemInHand, true);

        if (!(player instanceof ServerPlayer serverPlayer))
            return InteractionResultHolder.pass(itemInHand);

        if (hasVessel(itemInHand)) {
            // Sphere is full – aim to find the deployment Y coordinate or drop 12 blocks ahead
            Vec3 eye = player.getEyePosition();
            Vec3 look = player.getViewVector(1.0F);
            Vec3 end = eye.add(look.scale(64.0));

            // The ray runs 64 blocks, and Fluid.ANY lets fluid surfaces stop it, so aiming at
            // water deploys on the water surface.
            BlockHitResult result = level.clip(new ClipContext(
                    eye, end,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.ANY,
                    player));

            Vec3 spawnPos;
            boolean hasBlock = false;
            if (result.getType() == HitResult.Type.BLOCK) {
                BlockPos targetPos = result.getBlockPos();
                double spawnY;
                // The same top-face rule as useOn: a hit on top of a block at y=70 spawns at 71.0.
                if (result.getDirection() == Direction.UP) {
                    spawnY = targetPos.getY() + 1.0;
                } else {
                    spawnY = result.getLocation().y;
                }
                spawnPos = new Vec3(result.getLocation().x, spawnY, result.getLocation().z);
                hasBlock = true;
            } else {
                // No surface hit – place 12 blocks directly ahead
                spawnPos = eye.add(look.scale(12.0));
            }
            boolean deployed = PhysicsAssemblyManager.deployAssembly(
                    serverPlayer, itemInHand, spawnPos, hasBlock);

            if (deployed) {
                return InteractionResultHolder.sidedSuccess(itemInHand, false);
            }
        } else {
            // Sphere is empty – capture the aimed assembly
            var contraption = PhysicsAssemblyManager.findAimedAssembly(serverPlayer, 45.0);
            if (contraption != null) {
                boolean captured = PhysicsAssemblyManager.captureAssembly(serverPlayer, itemInHand);
                if (captured) {
                    return InteractionResultHolder.sidedSuccess(itemInHand, false);
                }
            }
        }

        return InteractionResultHolder.pass(itemInHand);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // Eternal text is shown when either the item is reusable or its data has a true "reusable"
        // flag, so a single-use item can show eternal lines.
        boolean isEternal = reusable;
        var customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            var tag = customData.copyTag();
            if (tag.getBoolean("reusable")) {
                isEternal = true;
            }
        }

        // Two divider lines enclose the sphere's own lines, and anything added by super comes
        // after the closing divider.
        tooltip.add(Component.translatable("tooltip.pocketspheres.divider"));

        // Filled stacks get the stored name, a description and a deploy hint; empty stacks get
        // capture and aim hints. Which set appears follows the same hasVessel check that drives
        // name and glint.
        if (hasVessel(stack)) {
            String name = getVesselName(stack);
            if (isEternal) {
                tooltip.add(Component.translatable("tooltip.pocketspheres.eternal.stored", name));
                tooltip.add(Component.translatable("tooltip.pocketspheres.eternal.desc"));
            } else {
                tooltip.add(Component.translatable("tooltip.pocketspheres.single_use.stored", name));
                tooltip.add(Component.translatable("tooltip.pocketspheres.single_use.desc"));
            }
            tooltip.add(Component.translatable("tooltip.pocketspheres.contains_assembly"));
            tooltip.add(Component.translatable("tooltip.pocketspheres.deploy_hint"));
        } else {
            if (isEternal) {
                tooltip.add(Component.translatable("tooltip.pocketspheres.eternal.empty"));
                tooltip.add(Component.translatable("tooltip.pocketspheres.eternal.empty_desc"));
            } else {
                tooltip.add(Component.translatable("tooltip.pocketspheres.single_use.empty"));
                tooltip.add(Component.translatable("tooltip.pocketspheres.single_use.empty_desc"));
            }
            tooltip.add(Component.translatable("tooltip.pocketspheres.aim_hint"));
            tooltip.add(Component.translatable("tooltip.pocketspheres.capture_hint"));
        }
        tooltip.add(Component.translatable("tooltip.pocketspheres.divider"));

        super.appendHoverText(stack, context, tooltip, flag);
    }
}
