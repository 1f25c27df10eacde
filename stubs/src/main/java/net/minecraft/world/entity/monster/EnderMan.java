// Stand-in for Minecraft's EnderMan.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EnderMan extends LivingEntity {
    private BlockState carried;

    public EnderMan(Level level) {
        super(level, "Enderman", 0.6f, 2.9f);
        setMaxHealth(40f);
        setHealth(40f);
    }

    public BlockState getCarriedBlock() {
        return carried;
    }

    public void setCarriedBlock(BlockState carried) {
        this.carried = carried;
    }
}
