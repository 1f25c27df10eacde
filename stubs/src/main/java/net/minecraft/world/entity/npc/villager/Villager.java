// Stand-in for Minecraft's Villager.
package net.minecraft.world.entity.npc.villager;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob implements VillagerDataHolder {
    private VillagerData data = new VillagerData(new Holder.Reference<>(new VillagerProfession(Component.literal("None")), Set.of()), 1);

    public Villager(Level level) {
        super(level, "Villager", 0.6f, 1.95f);
    }

    @Override
    public VillagerData getVillagerData() {
        return data;
    }

    public void setVillagerData(VillagerData data) {
        this.data = data;
    }
}
