// Stand-in for Minecraft's Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends LivingEntity {
    private static final int MAX_SWELL = 30;

    private int swell;
    private int oldSwell;
    private boolean ignited;
    private boolean powered;

    public Creeper(Level level) {
        super(level, "Creeper", 0.6f, 1.7f);
    }

    /** Swelling from 0 (idle) to 1 (about to explode), between the last and the current tick. */
    public float getSwelling(float partialTick) {
        return (oldSwell + (swell - oldSwell) * partialTick) / MAX_SWELL;
    }

    public boolean isIgnited() {
        return ignited;
    }

    public void ignite() {
        ignited = true;
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    @Override
    public void tick() {
        super.tick();
        oldSwell = swell;
        // Swell only grows and caps at 30; Minecraft's creeper explodes when full.
        if (ignited) swell = Math.min(MAX_SWELL, swell + 1);
    }
}
