/*
 * Carries a block position and a no-update flag from client to server as a custom payload
 * identified by TYPE. The codec writes x, y and z as three plain ints followed by one boolean, and
 * the decoder reads them back in that same order. Both sides must keep this field order in step,
 * or every value after the first mismatch is misread.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client → server custom payload: ask the server to break a block. */
public record BreakBlockPayload(BlockPos pos, boolean noUpdate) implements CustomPacketPayload {

    public static final Type<BreakBlockPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "break_block"));

    public static final StreamCodec<FriendlyByteBuf, BreakBlockPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Full ints rather than a packed long, so any coordinate an int can hold
                        // round-trips unchanged.
                        buf.writeInt(p.pos.getX());
                        buf.writeInt(p.pos.getY());
                        buf.writeInt(p.pos.getZ());
                        buf.writeBoolean(p.noUpdate);
                    },
                    buf -> {
                        int x = buf.readInt();
                        int y = buf.readInt();
                        int z = buf.readInt();
                        boolean noUpdate = buf.readBoolean();
                        return new BreakBlockPayload(new BlockPos(x, y, z), noUpdate);
                    });

    @Override
    public Type<BreakBlockPayload> type() {
        return TYPE;
    }
}
