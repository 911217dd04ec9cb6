// Stand-in for Create's crafter block entity: one slot behind getInventory(), reached only by reflection.
package com.simibubi.create.content.kinetics.crafter;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;

public class MechanicalCrafterBlockEntity extends BlockEntity {
    public boolean dataSent;
    public boolean recipeChecked;

    private final IItemHandler inventory;

    public MechanicalCrafterBlockEntity(IItemHandler inventory) {
        this.inventory = inventory;
    }

    public IItemHandler getInventory() {
        return inventory;
    }

    /**
     * Only sets a flag, unlike Create, where sendData sends a block update to clients.
     */
    public void sendData() {
        dataSent = true;
    }

    public void checkCompletedRecipe(boolean poweredStart) {
        recipeChecked = true;
    }
}
