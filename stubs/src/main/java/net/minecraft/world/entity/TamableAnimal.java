// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends AgeableMob {
    private boolean tame;
    private boolean sitting;

    protected TamableAnimal(Level level, String typeName, float width, float height) {
        super(level, typeName, width, height);
    }

    public boolean isTame() {
        return tame;
    }

    public void setTame(boolean tame) {
        this.tame = tame;
    }

    public boolean isInSittingPose() {
        return sitting;
    }

    public void setInSittingPose(boolean sitting) {
        this.sitting = sitting;
    }
}
