package site.qualevio.qualevio_utils.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client → server: asks the server to move the player to the given position and facing, sent
 * when freecam exits on a server with the plugin.
 */
public record TeleportPayload(double x, double y, double z, float yaw, float pitch)
        implements CustomPacketPayload {

    /**
     * This identifier must match the server's registration for teleport requests.
     */
    public static final Type<TeleportPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "teleport"));

    /**
     * Three doubles (x, y, z) then two floats (yaw, pitch), 32 bytes in all; the server must read
     * them in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, TeleportPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, TeleportPayload::x,
                    ByteBufCodecs.DOUBLE, TeleportPayload::y,
                    ByteBufCodecs.DOUBLE, TeleportPayload::z,
                    ByteBufCodecs.FLOAT, TeleportPayload::yaw,
                    ByteBufCodecs.FLOAT, TeleportPayload::pitch,
                    TeleportPayload::new
            );

    /**
     * CODEC builds instances through TeleportPayload::new in codec order, so the record components
     * and the codec fields must be reordered together.
     */
    @Override
    public Type<TeleportPayload> type() {
        // Every instance returns the one shared TYPE, which is what the server matches the payload
        // against.
        return TYPE;
    }
}
