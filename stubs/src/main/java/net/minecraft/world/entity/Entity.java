// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final double EPS = 1.0e-7;

    public boolean noPhysics;
    public boolean blocksBuilding;

    private final String typeName;
    protected final float width;
    protected final float height;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean invisible;
    public int tickCount;

    protected Entity(Level level, String typeName, float width, float height) {
        this.level = level;
        this.typeName = typeName;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return Component.literal(typeName);
    }

    public Component getDisplayName() {
        return getName();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /**
     * The two rotation arguments are ignored here, while Minecraft also stores them as the
     * previous yaw and pitch.
     */
    public void setOldPosAndRot(Vec3 pos, float yRot, float xRot) {
        xo = pos.x;
        yo = pos.y;
        zo = pos.z;
    }

    public float getEyeHeight() {
        return height * 0.85f;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Unit vector the entity looks along: yaw 0 faces +Z, yaw 90 faces -X, pitch 90 faces down. */
    public Vec3 getViewVector() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void turn(double yawDelta, double pitchDelta) {
        xRot = Math.max(-90f, Math.min(90f, xRot + (float) pitchDelta * 0.15f));
        yRot += (float) yawDelta * 0.15f;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisibleTo(Player player) {
        return isInvisible() && !player.isSpectator();
    }

    /** Nothing removes entities from this world; living ones die by health (see LivingEntity). */
    public boolean isAlive() {
        return true;
    }

    public float distanceTo(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public float maxUpStep() {
        return 0.6f;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        tickCount++;
    }

    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(x + movement.x, y + movement.y, z + movement.z);
            onGround = false;
            return;
        }
        Vec3 done = collide(movement);
        setPos(x + done.x, y + done.y, z + done.z);
        boolean xHit = done.x != movement.x;
        boolean zHit = done.z != movement.z;
        onGround = movement.y < 0 && done.y != movement.y;
        if (xHit || zHit || done.y != movement.y) {
            Vec3 d = deltaMovement;
            setDeltaMovement(new Vec3(xHit ? 0 : d.x, done.y != movement.y ? 0 : d.y, zHit ? 0 : d.z));
        }
    }

    /** Clips the movement against solid blocks, y first, then x and z; steps up ledges up to maxUpStep. */
    private Vec3 collide(Vec3 movement) {
        double[] box = box();
        Vec3 plain = sweep(box, movement);
        float step = maxUpStep();
        boolean grounded = onGround || (movement.y < 0 && plain.y != movement.y);
        boolean blockedSide = plain.x != movement.x || plain.z != movement.z;
        if (step <= 0 || !grounded || !blockedSide) return plain;
        // Try the same horizontal move lifted by the step height, then settle back down.
        double[] lifted = box.clone();
        double up = clipAxis(lifted, 1, step);
        offset(lifted, 1, up);
        double dx = clipAxis(lifted, 0, movement.x);
        offset(lifted, 0, dx);
        double dz = clipAxis(lifted, 2, movement.z);
        offset(lifted, 2, dz);
        double down = clipAxis(lifted, 1, -up + Math.min(movement.y, 0));
        if (dx * dx + dz * dz <= plain.x * plain.x + plain.z * plain.z) return plain;
        return new Vec3(dx, up + down, dz);
    }

    private Vec3 sweep(double[] start, Vec3 movement) {
        double[] b = start.clone();
        double dy = clipAxis(b, 1, movement.y);
        offset(b, 1, dy);
        double dx = clipAxis(b, 0, movement.x);
        offset(b, 0, dx);
        double dz = clipAxis(b, 2, movement.z);
        return new Vec3(dx, dy, dz);
    }

    private double[] box() {
        double hw = width / 2.0;
        return new double[] {x - hw, y, z - hw, x + hw, y + height, z + hw};
    }

    private static void offset(double[] b, int axis, double d) {
        b[axis] += d;
        b[axis + 3] += d;
    }

    /** How far the box can move along one axis (0 x, 1 y, 2 z) before touching a solid block. */
    private double clipAxis(double[] b, int axis, double d) {
        if (d == 0) return 0;
        int a1 = (axis + 1) % 3, a2 = (axis + 2) % 3;
        int lo1 = (int) Math.floor(b[a1] + EPS), hi1 = (int) Math.floor(b[a1 + 3] - EPS);
        int lo2 = (int) Math.floor(b[a2] + EPS), hi2 = (int) Math.floor(b[a2 + 3] - EPS);
        int[] c = new int[3];
        if (d > 0) {
            int from = (int) Math.ceil(b[axis + 3] - EPS), to = (int) Math.floor(b[axis + 3] + d);
            for (int i = from; i <= to && i - b[axis + 3] < d; i++) {
                c[axis] = i;
                if (anySolid(c, a1, lo1, hi1, a2, lo2, hi2)) return Math.max(0, i - b[axis + 3]);
            }
        } else {
            int from = (int) Math.floor(b[axis] + EPS) - 1, to = (int) Math.floor(b[axis] + d);
            for (int i = from; i >= to && (i + 1) - b[axis] > d; i--) {
                c[axis] = i;
                if (anySolid(c, a1, lo1, hi1, a2, lo2, hi2)) return Math.min(0, (i + 1) - b[axis]);
            }
        }
        return d;
    }

    private boolean anySolid(int[] c, int a1, int lo1, int hi1, int a2, int lo2, int hi2) {
        for (int i = lo1; i <= hi1; i++) {
            for (int j = lo2; j <= hi2; j++) {
                c[a1] = i;
                c[a2] = j;
                if (isSolid(new BlockPos(c[0], c[1], c[2]))) return true;
            }
        }
        return false;
    }

    /**
     * Any block whose state reports solid counts as a full unit cube for collision, wall checks
     * and pushing, while Minecraft collides against each block's own collision shape.
     */
    private boolean isSolid(BlockPos pos) {
        return level.getBlockState(pos).isSolid();
    }

    private static BlockPos blockAt(double x, double y, double z) {
        return BlockPos.containing(x, y, z);
    }

    /**
     * Tests only the single block that holds the eye point, while Minecraft tests a small box
     * around the eyes against suffocating block shapes.
     */
    public boolean isInWall() {
        if (noPhysics) return false;
        Vec3 eye = getEyePosition();
        return isSolid(blockAt(eye.x, eye.y, eye.z));
    }

    /** Pushes the entity out of a solid block at (x, y, z) toward the nearest free side. */
    protected void moveTowardsClosestSpace(double x, double y, double z) {
        BlockPos pos = blockAt(x, y, z);
        if (!isSolid(pos)) return;
        double fx = x - pos.getX(), fy = y - pos.getY(), fz = z - pos.getZ();
        Direction[] dirs = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.UP};
        double[] dist = {fx, 1 - fx, fz, 1 - fz, 1 - fy};
        Direction best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < dirs.length; i++) {
            if (dist[i] < bestDist && !isSolid(pos.relative(dirs[i]))) {
                best = dirs[i];
                bestDist = dist[i];
            }
        }
        if (best == null) best = Direction.UP;
        Vec3 d = deltaMovement;
        double push = 0.1;
        switch (best) {
            case WEST -> setDeltaMovement(new Vec3(-push, d.y, d.z));
            case EAST -> setDeltaMovement(new Vec3(push, d.y, d.z));
            case NORTH -> setDeltaMovement(new Vec3(d.x, d.y, -push));
            case SOUTH -> setDeltaMovement(new Vec3(d.x, d.y, push));
            default -> setDeltaMovement(new Vec3(d.x, push, d.z));
        }
    }

    /** Block the eyes look at within range (first non-air block along the view ray), or a miss. */
    public HitResult pick(double range) {
        // Any non-air block stops the ray as a full cube, while Minecraft clips against block
        // outline shapes and takes partial-tick and fluid arguments.
        Vec3 from = getEyePosition();
        Vec3 dir = getViewVector();
        BlockPos pos = blockAt(from.x, from.y, from.z);
        int[] cell = {pos.getX(), pos.getY(), pos.getZ()};
        double[] o = {from.x, from.y, from.z};
        double[] v = {dir.x, dir.y, dir.z};
        double[] next = new double[3];
        double[] delta = new double[3];
        int[] stepDir = new int[3];
        for (int i = 0; i < 3; i++) {
            stepDir[i] = v[i] > 0 ? 1 : v[i] < 0 ? -1 : 0;
            delta[i] = v[i] == 0 ? Double.MAX_VALUE : Math.abs(1 / v[i]);
            double edge = v[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i];
            next[i] = v[i] == 0 ? Double.MAX_VALUE : edge * delta[i];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN},
            {Direction.SOUTH, Direction.NORTH}};
        double t = 0;
        Direction face = Direction.UP;
        while (t <= range) {
            BlockPos p = new BlockPos(cell[0], cell[1], cell[2]);
            if (!level.getBlockState(p).isAir()) {
                return new BlockHitResult(from.add(dir.scale(t)), face, p, false);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            next[axis] += delta[axis];
            cell[axis] += stepDir[axis];
            face = faces[axis][stepDir[axis] > 0 ? 1 : 0];
        }
        Vec3 end = from.add(dir.scale(range));
        return BlockHitResult.miss(end, face, blockAt(end.x, end.y, end.z));
    }

    /** Whether the entity's box overlaps the full block cube at pos. */
    public boolean overlapsBlock(BlockPos pos) {
        double[] b = box();
        int[] p = {pos.getX(), pos.getY(), pos.getZ()};
        for (int i = 0; i < 3; i++) {
            if (b[i + 3] <= p[i] + EPS || b[i] >= p[i] + 1 - EPS) return false;
        }
        return true;
    }

    /** Distance along the ray from {@code from} in {@code dir} to this entity's box, or -1 if missed. */
    public double rayDistance(Vec3 from, Vec3 dir) {
        double[] b = box();
        double[] o = {from.x, from.y, from.z};
        double[] v = {dir.x, dir.y, dir.z};
        double tMin = 0, tMax = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (v[i] == 0) {
                if (o[i] < b[i] || o[i] > b[i + 3]) return -1;
                continue;
            }
            double t1 = (b[i] - o[i]) / v[i], t2 = (b[i + 3] - o[i]) / v[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
        }
        return tMin <= tMax ? tMin : -1;
    }
}
