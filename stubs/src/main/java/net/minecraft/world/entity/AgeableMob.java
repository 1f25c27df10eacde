// Stand-in for Minecraft's AgeableMob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class AgeableMob extends LivingEntity {
    private boolean baby;

    protected AgeableMob(Level level, String typeName, float width, float height) {
        super(level, typeName, width, height);
    }

    /**
     * A plain stored flag here, while Minecraft derives isBaby from a negative age.
     */
    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
