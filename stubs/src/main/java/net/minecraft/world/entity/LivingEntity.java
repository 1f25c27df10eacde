// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float maxHealth = 20f;
    private float health = 20f;
    private float absorption;
    private int armor;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(Level level, String typeName, float width, float height) {
        super(level, typeName, width, height);
        blocksBuilding = true;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(maxHealth, health));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        this.health = Math.min(health, maxHealth);
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0f, absorption);
    }

    public int getArmorValue() {
        return armor;
    }

    public void setArmorValue(int armor) {
        this.armor = armor;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public void addEffect(MobEffectInstance effect) {
        // Appends even when the same effect is already active, while Minecraft's addEffect merges
        // with or replaces the existing instance.
        effects.add(effect);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** Takes damage from absorption first, then health. */
    public void hurt(float amount) {
        // Takes only an amount, so no damage source, armor, effects or invulnerability ticks
        // apply, unlike Minecraft's hurt.
        float fromAbsorption = Math.min(absorption, amount);
        absorption -= fromAbsorption;
        setHealth(health - (amount - fromAbsorption));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0f;
    }

    @Override
    public void tick() {
        super.tick();
        // Suffocation: one point of damage every 10 ticks while the eyes are inside a solid block.
        if (tickCount % 10 == 0 && isAlive() && isInWall()) hurt(1f);
        effects.removeIf(MobEffectInstance::tickDown);
    }
}
