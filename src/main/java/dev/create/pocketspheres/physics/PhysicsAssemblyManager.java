/*
 * Moves Sable physics sub-levels into item stacks and back out again on the server.
 * findAimedAssembly picks the sub-level the player is looking at. captureAssembly serializes that
 * sub-level into the stack's custom data and then removes it from the world. deployAssembly reads
 * the data back, moves the saved pose relative to a clicked point, loads the sub-level and then
 * either consumes the sphere or swaps it for an empty one. The three tag keys below are the only
 * state that capture and deploy share.
 */
package dev.create.pocketspheres.physics;

import dev.create.pocketspheres.item.PocketSphereItem;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelSerializer;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3dc;

public class PhysicsAssemblyManager {
    /**
     * captureAssembly writes all three keys together, but deployAssembly only checks for the
     * sub-level data key.
     */
    public static final String TAG_SUBLEVEL_DATA = "SubLevelData";
    public static final String TAG_ASSEMBLY_NAME = "VesselName";
    public static final String TAG_HAS_ASSEMBLY = "HasPhysicsAssembly";

    /**
     * Scores each live server sub-level within maxDistance of the eye by how closely its pose
     * position lines up with the look direction. Returns null when the level has no container or
     * when no candidate falls inside the cone.
     */
    public static ServerSubLevel findAimedAssembly(ServerPlayer player, double maxDistance) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(player.serverLevel());
        if (container == null) return null;

        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVector = player.getViewVector(1.0F);

        ServerSubLevel bestMatch = null;
        double bestScore = -1;

        for (SubLevel sl : container.getAllSubLevels()) {
            if (sl == null || sl.isRemoved() || !(sl instanceof ServerSubLevel serverSl)) continue;

            Vector3dc slPos = serverSl.logicalPose().position();
            double dx = slPos.x() - eyePos.x;
            double dy = slPos.y() - eyePos.y;
            double dz = slPos.z() - eyePos.z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

            if (dist > maxDistance) continue;

            // The view vector is unit length, so this gives the cosine of the angle to the target.
            // Dividing by 1.0 when the target is within 0.001 of the eye avoids a division by
            // zero.
            double dot = (lookVector.x * dx + lookVector.y * dy + lookVector.z * dz) / (dist > 0.001 ? dist : 1.0);
            // A cosine of 0.72 is a cone of roughly 44 degrees around the look direction.
            if (dot >= 0.72) {
                // Direction dominates distance in this score. A target at dot 0.9 and 10 blocks
                // scores 80, which beats a target at dot 0.8 and 2 blocks, which scores 78.
                double score = (dot * 100.0) - dist;
                if (score > bestScore) {
                    bestScore = score;
                    bestMatch = serverSl;
                }
            }
        }
        return bestMatch;
    }

    /**
     * Returns true only when the assembly was stored and removed. A missing container fails
     * silently, and other failures report the exception message in chat.
     */
    public static boolean captureAssembly(ServerPlayer player, ItemStack sphere) {
        ServerSubLevel target = findAimedAssembly(player, 45.0);
        if (target == null) {
            player.displayClientMessage(Component.translatable("message.pocketspheres.no_target"), true);
            player.playNotifySound(SoundEvents.CHEST_LOCKED, SoundSource.PLAYERS, 0.8F, 1.0F);
            return false;
        }

        ServerLevel level = player.serverLevel();
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) return false;

        try {
            // The full serialized tag of the sub-level is what deployAssembly later feeds to
            // SubLevelSerializer.fromData.
            CompoundTag dataTag = SubLevelSerializer.toData(target, Collections.emptyList()).fullTag();
            
            String name = target.getName();
            if (name == null || name.trim().isEmpty()) {
                name = "Physics Assembly";
            }

            CompoundTag containerTag = new CompoundTag();
            containerTag.put(TAG_SUBLEVEL_DATA, dataTag);
            containerTag.putString(TAG_ASSEMBLY_NAME, name);
            containerTag.putBoolean(TAG_HAS_ASSEMBLY, true);

            // A filled sphere has to be a stack of its own, so a stack of several empty spheres
            // gives up one copy to carry the data.
            if (sphere.getCount() > 1) {
                // Stack > 1: split off a single sphere that holds the data
                ItemStack blueprint = sphere.copyWithCount(1);
                blueprint.set(DataComponents.CUSTOM_DATA, CustomData.of(containerTag));
                // With a max stack size of 1, a filled sphere can't merge with other spheres.
                blueprint.set(DataComponents.MAX_STACK_SIZE, 1);

                sphere.shrink(1); // Consume one Empty Sphere

                // If the inventory has no room, the filled sphere is dropped at the player instead
                // of being lost.
                if (!player.getInventory().add(blueprint)) {
                    player.drop(blueprint, false);
                }
            } else {
                // Stack = 1: store the data on the sphere itself
                sphere.set(DataComponents.CUSTOM_DATA, CustomData.of(containerTag));
                sphere.set(DataComponents.MAX_STACK_SIZE, 1);
            }

            Vector3dc targetPos = target.logicalPose().position();
            // The position is read before removal so the effects can still play at the target.
            // Removal happens only after the data is on the stack, so an exception in
            // serialization leaves the world unchanged.
            container.removeSubLevel(target, SubLevelRemovalReason.REMOVED);

            // Capture effects: beacon activation sound + reverse portal at the target + end rod around the player
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.5F);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, targetPos.x(), targetPos.y() + 1.0, targetPos.z(), 80, 1.5, 1.5, 1.5, 0.15);
            level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 25, 0.5, 0.5, 0.5, 0.05);

            player.displayClientMessage(Component.translatable("message.pocketspheres.captured_named", name), true);
            return true;
        } catch (Exception e) {
            player.displayClientMessage(Component.translatable("message.pocketspheres.capture_error", e.getMessage()), false);
            return false;
        }
    }

    /**
     * Returns false without any effects when the stack has no custom data or no stored sub-level
     * data. The sphere is touched only after the sub-level has loaded.
     */
    public static boolean deployAssembly(ServerPlayer player, ItemStack sphere, Vec3 hitTarget, boolean placeOnFloor) {
        CustomData customData = sphere.get(DataComponents.CUSTOM_DATA);
        if (customData == null) return false;

        CompoundTag containerTag = customData.copyTag();
        if (!containerTag.contains(TAG_SUBLEVEL_DATA)) return false;

        ServerLevel level = player.serverLevel();

        try {
            CompoundTag subLevelTag = containerTag.getCompound(TAG_SUBLEVEL_DATA);
            Vec3 spawnPos = hitTarget;

            // Compute local coordinates within the structure bounds and translate relative to click target
            if (subLevelTag.contains("world_bounds") && subLevelTag.contains("pose")) {
                CompoundTag b = subLevelTag.getCompound("world_bounds");
                CompoundTag pose = subLevelTag.getCompound("pose");
                if (pose.contains("position") && b.contains("minY")) {
                    CompoundTag p = pose.getCompound("position");
                    double px = p.getDouble("x");
                    double py = p.getDouble("y");
                    double pz = p.getDouble("z");

                    double minX = b.getDouble("minX");
                    double minY = b.getDouble("minY");
                    double minZ = b.getDouble("minZ");
                    double maxX = b.getDouble("maxX");
                    double maxY = b.getDouble("maxY");
                    double maxZ = b.getDouble("maxZ");

                    double pyOffset = py - minY;
                    double centerX = (minX + maxX) / 2.0;
                    double centerZ = (minZ + maxZ) / 2.0;

                    double dx = px - centerX;
                    double dz = pz - centerZ;

                    double targetX = hitTarget.x + dx;
                    double targetZ = hitTarget.z + dz;
                    double targetY;

                    if (placeOnFloor) {
                        // Rest the structure's bottom on the target height
                        targetY = hitTarget.y + pyOffset + 0.05;
                    } else {
                        // Center the structure vertically on the target
                        double centerY = (minY + maxY) / 2.0;
                        double altitude = py - centerY;
                        // Example: bounds from Y 60 to 70 with pose y 62 give a centerY of 65 and
                        // an altitude of -3, so a hit at y 70 gives a targetY of 67.
                        targetY = hitTarget.y + altitude;
                    }

                    spawnPos = new Vec3(targetX, targetY, targetZ);
                }
            }

            // Write the computed position into the serialized pose before loading
            if (subLevelTag.contains("pose")) {
                CompoundTag pose = subLevelTag.getCompound("pose");
                CompoundTag p = new CompoundTag();
                p.putDouble("x", spawnPos.x);
                p.putDouble("y", spawnPos.y);
                p.putDouble("z", spawnPos.z);
                pose.put("position", p);
                subLevelTag.put("pose", pose);
            }

            SubLevelData data = SubLevelSerializer.fromData(subLevelTag);
            data.pose().position().set(spawnPos.x, spawnPos.y, spawnPos.z);

            // A null result means loading failed. The method then returns before the sphere is
            // shrunk, so the stored assembly is kept.
            ServerSubLevel deployed = SubLevelSerializer.fullyLoad(level, data);
            if (deployed != null) {
                // Final sanity translation
                deployed.logicalPose().position().set(spawnPos.x, spawnPos.y, spawnPos.z);
                // Refreshes the recorded last pose after the live position has been overwritten.
                deployed.updateLastPose();
            } else {
                return false; // the sphere keeps its assembly
            }

            boolean isReusable = false;
            if (sphere.getItem() instanceof PocketSphereItem pItem) {
                // Only PocketSphereItem stacks can be reusable. They are reusable either through
                // the item type or through a "reusable" flag stored in the tag.
                isReusable = pItem.isReusable() || containerTag.getBoolean("reusable");
            }

            if (!isReusable) {
                sphere.shrink(1);
                // Shatter effects: glass break sound + snowball particles
                level.playSound(null, player.blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.2F, 0.9F);
                level.sendParticles(ParticleTypes.ITEM_SNOWBALL, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.3, 0.5, 0.3, 0.1);
                player.displayClientMessage(Component.translatable("message.pocketspheres.shattered"), false);
            } else {
                // Reusable: replace the used sphere with a fresh, empty one of the same item
                InteractionHand hand = player.getOffhandItem() == sphere ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                Item rawItem = sphere.getItem();
                
                sphere.shrink(1);
                // The new stack carries neither custom data nor a max stack size, so it behaves as
                // an ordinary empty sphere.
                ItemStack refreshed = new ItemStack(rawItem, 1);
                
                // When the used stack held only one sphere, the emptied hand slot takes the fresh
                // one. Otherwise the fresh sphere goes to the inventory, or is dropped if the
                // inventory is full.
                if (sphere.isEmpty()) {
                    player.setItemInHand(hand, refreshed);
                } else {
                    if (!player.getInventory().add(refreshed)) {
                        player.drop(refreshed, false);
                    }
                }
            }

            // Marks the inventory as changed and broadcasts the open menu so the client sees the
            // shrunk or replaced stack.
            player.getInventory().setChanged();
            player.containerMenu.broadcastChanges();

            // Deploy effects: beacon and level-up sounds + portal burst + flash at the spawn position
            level.playSound(null, BlockPos.containing(spawnPos), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.0F);
            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8F, 1.2F);
            level.sendParticles(ParticleTypes.PORTAL, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 90, 2.0, 2.0, 2.0, 0.2);
            level.sendParticles(ParticleTypes.FLASH, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 1, 0.0, 0.0, 0.0, 0.0);
            
            player.displayClientMessage(Component.translatable("message.pocketspheres.deployed"), true);
            return true;
        } catch (Exception e) {
            player.displayClientMessage(Component.translatable("message.pocketspheres.deploy_error", e.getMessage()), false);
            return false;
        }
    }
}
