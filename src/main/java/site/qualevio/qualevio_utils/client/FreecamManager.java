package site.qualevio.qualevio_utils.client;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Camera-only free flight: the camera position and orientation are kept separately from the player
 * and flown with WASD / Space (up) / Shift (down), with no collision.
 *
 * <p>Toggling off teleports the player to the camera position; {@link #exitCancel} leaves freecam
 * without moving the player.
 */
public final class FreecamManager {

    private FreecamManager() {}

    public static volatile boolean enabled = false;

    /** Player position captured at the moment freecam was entered. */
    public static volatile Vec3 bodyPos = Vec3.ZERO;
    /** Player yaw captured at the moment freecam was entered. */
    public static volatile float bodyYaw = 0f;
    /** Player pitch captured at the moment freecam was entered. */
    public static volatile float bodyPitch = 0f;

    /** Current and previous-tick freecam eye position, for frame interpolation. */
    private static volatile Vec3 pos = Vec3.ZERO;
    /**
     * enter sets both pos and prevPos to the eye, so the first frame interpolates without a jump.
     */
    private static volatile Vec3 prevPos = Vec3.ZERO;

    /** Freecam orientation, turned by mouse input independently of the player. */
    private static volatile float yaw = 0f;
    private static volatile float pitch = 0f;

    // Free-fly speed in blocks per tick, reset to this on every enter.
    private static final double DEFAULT_SPEED = 0.55;
    /** Multiplier applied on top of {@link #speed} while the sprint key is held. */
    private static final double SPRINT_MULTIPLIER = 3.0;
    private static final double MIN_SPEED = 0.05;
    /**
     * From the default 0.55 in 0.1 steps, the speed stops at 0.05 and 3.0. Sprint triples it, to
     * at most 9 blocks per tick.
     */
    private static final double MAX_SPEED = 3.0;
    /** Speed change per scroll step. */
    private static final double SPEED_STEP = 0.1;
    private static volatile double speed = DEFAULT_SPEED;

    /** Toggle: enter freecam, or teleport the player to the camera and exit. */
    public static void toggle() {
        if (enabled) {
            teleportAndExit();
        } else {
            enter();
        }
    }

    private static void enter() {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        // With no player or world, freecam stays off and the captured body values are left
        // unchanged.
        if (player == null || mc.level == null) return;

        bodyPos = player.position();
        bodyYaw = player.getYRot();
        bodyPitch = player.getXRot();

        final Vec3 eye = player.getEyePosition();
        pos = eye;
        prevPos = eye;
        yaw = player.getYRot();
        pitch = player.getXRot();
        speed = DEFAULT_SPEED;

        enabled = true;
        overlay("Freecam tp enabled");
    }

    /**
     * Steps the freecam speed by the scroll direction, clamped to [{@link #MIN_SPEED}, {@link #MAX_SPEED}].
     */
    public static void adjustSpeed(final double scrollY) {
        // Only the sign of scrollY matters, so each event moves exactly one step whatever its
        // size.
        if (!enabled || scrollY == 0) return;
        speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed + Math.signum(scrollY) * SPEED_STEP));
        overlay(String.format("Freecam speed: %.2f", speed));
    }

    /** Leaves freecam without moving the player. */
    public static void exitCancel() {
        // The flag is read before clearing so the notice shows only on a real transition. Calling
        // this while off is silent.
        final boolean wasEnabled = enabled;
        enabled = false;
        if (wasEnabled) overlay("Freecam tp disabled");
    }

    /** Shows a transient notice in the action bar. */
    private static void overlay(final String message) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.gui != null) McCompat.setOverlayMessage(mc, Component.literal(message), false);
    }

    /**
     * Turns the freecam camera using the same delta-to-rotation scale as vanilla ({@code delta * 0.15f}),
     * with pitch clamped to [-90, 90]. Only touches {@link #yaw}/{@link #pitch}.
     */
    public static void applyTurn(final double dx, final double dy) {
        yaw += (float) dx * 0.15f;
        // Yaw is left unbounded; only pitch is clamped.
        pitch += (float) dy * 0.15f;
        if (pitch > 90f) pitch = 90f;
        else if (pitch < -90f) pitch = -90f;
    }

    /** Current freecam yaw. */
    public static float freecamYaw() {
        return yaw;
    }

    public static float freecamPitch() {
        return pitch;
    }

    /** Moves the player to the camera position and orientation, then leaves freecam. */
    private static void teleportAndExit() {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        // The flag is cleared before the null check, so freecam ends even when there is no player
        // to move.
        enabled = false;
        if (player == null) return;

        // Placing the body one eye-height below the camera lines the player's eye up with the freecam eye.
        final Vec3 target = pos.subtract(0, player.getEyeHeight(), 0);

        player.setDeltaMovement(Vec3.ZERO);
        player.setPos(target);
        // Carry the freecam orientation over to the player.
        player.setYRot(yaw);
        player.setXRot(pitch);
        // Reset the previous position and rotation so rendering doesn't interpolate from the old spot.
        player.setOldPosAndRot(target, yaw, pitch);
        overlay("Teleported");

        // In singleplayer the server-side player is moved directly; otherwise the plugin is asked
        // to teleport via TeleportPayload.
        if (mc.hasSingleplayerServer()) {
            final IntegratedServer server = mc.getSingleplayerServer();
            final UUID id = player.getUUID();
            // The lambda captures the UUID and looks the player up again on the server thread. The
            // player may be gone by then, hence the null check.
            server.executeIfPossible(() -> {
                final ServerPlayer sp = server.getPlayerList().getPlayer(id);
                if (sp != null) {
                    sp.teleportTo(target.x, target.y, target.z);
                }
            });
        } else if (PluginCompat.pluginAtLeast(1, 3) && mc.getConnection() != null) {
            // Best effort; send failures are ignored.
            try {
                ClientPlayNetworking.send(new TeleportPayload(target.x, target.y, target.z, yaw, pitch));
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Reads movement input and applies it directly to {@link #pos}, with no collision: input is turned
     * into a displacement along the freecam's facing, scaled by {@link #speed}. Leaves freecam if
     * there is no player.
     */
    public static void tick() {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        if (player == null) {
            exitCancel();
            return;
        }
        // prevPos is updated before any early return, so an idle camera has prevPos equal to pos
        // and does not drift between frames.
        prevPos = pos;

        final Options opts = mc.options;
        // Yaw-relative input axes.
        final double forward = (opts.keyUp.isDown() ? 1.0 : 0.0) - (opts.keyDown.isDown() ? 1.0 : 0.0);
        final double strafe = (opts.keyLeft.isDown() ? 1.0 : 0.0) - (opts.keyRight.isDown() ? 1.0 : 0.0);

        final double yawRad = Math.toRadians(yaw);
        final double sinY = Math.sin(yawRad);
        final double cosY = Math.cos(yawRad);
        // The input is rotated by yaw and pitch is ignored, so movement stays level. Forward at
        // yaw 0 is +Z; at yaw 90 it is -X.
        Vec3 horiz = new Vec3(strafe * cosY - forward * sinY, 0, forward * cosY + strafe * sinY);
        // Normalizing keeps diagonal movement from being faster, turning length √2 into 1. The
        // threshold skips normalizing a zero vector.
        if (horiz.lengthSqr() > 1.0e-6) horiz = horiz.normalize();

        double vert = 0.0;
        if (opts.keyJump.isDown()) vert += 1.0;
        if (opts.keyShift.isDown()) vert -= 1.0;

        // The vertical part is added after normalizing, so forward plus up moves √2 times the
        // speed.
        final Vec3 move = horiz.add(0, vert, 0);
        if (move.lengthSqr() < 1.0e-9) return;
        final double s = speed * (opts.keySprint.isDown() ? SPRINT_MULTIPLIER : 1.0);
        pos = pos.add(move.scale(s));
    }

    /** Partial-tick interpolated freecam position for smooth camera motion. */
    public static Vec3 interpolatedPos(final float frac) {
        return prevPos.lerp(pos, frac);
    }
}
