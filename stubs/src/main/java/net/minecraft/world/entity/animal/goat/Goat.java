// Stand-in for Minecraft's Goat.
package net.minecraft.world.entity.animal.goat;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public class Goat extends AgeableMob {
    private boolean screaming;

    public Goat(Level level) {
        super(level, "Goat", 0.9f, 1.3f);
    }

    public boolean isScreamingGoat() {
        return screaming;
    }

    public void setScreamingGoat(boolean screaming) {
        this.screaming = screaming;
    }
}
