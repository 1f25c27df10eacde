// Stand-in for Minecraft's Sheep.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Sheep extends AgeableMob {
    private DyeColor color = DyeColor.WHITE;
    private boolean sheared;

    public Sheep(Level level) {
        super(level, "Sheep", 0.9f, 1.3f);
    }

    public DyeColor getColor() {
        return color;
    }

    public void setColor(DyeColor color) {
        this.color = color;
    }

    public boolean isSheared() {
        return sheared;
    }

    public void setSheared(boolean sheared) {
        this.sheared = sheared;
    }
}
