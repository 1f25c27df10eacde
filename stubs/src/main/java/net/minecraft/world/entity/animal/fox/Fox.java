// Stand-in for Minecraft's Fox.
package net.minecraft.world.entity.animal.fox;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public class Fox extends AgeableMob {
    public enum Variant { RED, SNOW }

    private Variant variant = Variant.RED;
    private boolean sleeping;

    public Fox(Level level) {
        super(level, "Fox", 0.6f, 0.7f);
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }
}
