// Stand-in for Minecraft's Bee.
package net.minecraft.world.entity.animal.bee;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public class Bee extends AgeableMob {
    /**
     * These are plain flags here, while Minecraft derives hasHive, hasSavedFlowerPos and isAngry
     * from a stored hive position, flower position and anger timer.
     */
    private boolean nectar;
    private boolean savedFlowerPos;
    private boolean hive;
    private boolean angry;
    private boolean stung;

    public Bee(Level level) {
        super(level, "Bee", 0.7f, 0.6f);
    }

    public boolean hasNectar() {
        return nectar;
    }

    public void setHasNectar(boolean nectar) {
        this.nectar = nectar;
    }

    public boolean hasSavedFlowerPos() {
        return savedFlowerPos;
    }

    public void setHasSavedFlowerPos(boolean savedFlowerPos) {
        this.savedFlowerPos = savedFlowerPos;
    }

    public boolean hasHive() {
        return hive;
    }

    public void setHasHive(boolean hive) {
        this.hive = hive;
    }

    public boolean isAngry() {
        return angry;
    }

    public void setAngry(boolean angry) {
        this.angry = angry;
    }

    public boolean hasStung() {
        return stung;
    }

    public void setHasStung(boolean stung) {
        this.stung = stung;
    }
}
