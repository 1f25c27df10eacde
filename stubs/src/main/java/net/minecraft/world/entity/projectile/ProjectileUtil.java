// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /**
     * What the entity looks at within range: the nearest matching entity box in front of the first
     * block hit, else that block hit (or a miss).
     */
    public static HitResult getHitResultOnViewVector(Entity viewer, Predicate<Entity> filter, double range) {
        HitResult blockHit = viewer.pick(range);
        Vec3 from = viewer.getEyePosition();
        Vec3 dir = viewer.getViewVector();
        double limit = blockHit.getType() == HitResult.Type.MISS ? range : Math.sqrt(from.distanceToSqr(blockHit.getLocation()));
        Entity best = null;
        double bestDist = limit;
        for (Entity entity : viewer.level().entities()) {
            if (entity == viewer || !filter.test(entity)) continue;
            double t = entity.rayDistance(from, dir);
            if (t >= 0 && t <= bestDist) {
                best = entity;
                bestDist = t;
            }
        }
        return best != null ? new EntityHitResult(best, from.add(dir.scale(bestDist))) : blockHit;
    }
}
