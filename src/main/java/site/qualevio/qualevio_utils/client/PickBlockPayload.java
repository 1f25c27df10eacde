/*
 * Sends a block position to the server in a fixed 12-byte layout: x, y and z, each as a 4-byte
 * int, in that order.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client → server: asks for the block at {@code pos} in the world the client is
 * currently in.
 */
public record PickBlockPayload(BlockPos pos) implements CustomPacketPayload {

    public static final Type<PickBlockPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "pick_block"));

    /**
     * The encoder and decoder must keep the same field order, since nothing in the bytes marks
     * which value is which.
     */
    public static final StreamCodec<FriendlyByteBuf, PickBlockPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeInt(payload.pos.getX());
                buf.writeInt(payload.pos.getY());
                buf.writeInt(payload.pos.getZ());
            },
            buf -> {
                int x = buf.readInt();
                int y = buf.readInt();
                int z = buf.readInt();
                // The decoder does no range check; any int triple becomes a BlockPos.
                return new PickBlockPayload(new BlockPos(x, y, z));
            }
    );

    @Override
    public Type<PickBlockPayload> type() { return TYPE; }
}
