/*
 * Packs a place request into one buffer: three ints for the position, an int byte count, the UTF-8
 * bytes of the block state string, then the noUpdate and offHand flags. The decoder reads the
 * fields back in exactly this order, so both lambdas must change together.
 */
package site.qualevio.qualevio_utils.client;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client → server: asks the server to place {@code blockState} at {@code pos} in the
 * world the client is currently in. The block state is sent as a length-prefixed
 * UTF-8 string.
 */
public record PlaceBlockPayload(BlockPos pos, String blockState, boolean noUpdate, boolean offHand)
        implements CustomPacketPayload {

    public static final Type<PlaceBlockPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "place_block"));

    public static final StreamCodec<FriendlyByteBuf, PlaceBlockPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.pos.getX());
                buf.writeInt(p.pos.getY());
                buf.writeInt(p.pos.getZ());
                // The prefix counts bytes, not chars: "é" is one char but 2 UTF-8 bytes.
                byte[] bytes = p.blockState.getBytes(StandardCharsets.UTF_8);
                buf.writeInt(bytes.length);
                buf.writeBytes(bytes);
                buf.writeBoolean(p.noUpdate);
                buf.writeBoolean(p.offHand);
            },
            buf -> {
                int x = buf.readInt();
                int y = buf.readInt();
                int z = buf.readInt();
                int length = buf.readInt();
                // Checked before allocating the array: a negative length, or one larger than what
                // remains, throws IndexOutOfBoundsException instead of allocating or reading past
                // the end.
                if (length < 0 || length > buf.readableBytes()) {
                    throw new IndexOutOfBoundsException(
                            "Block state length " + length + " exceeds readable bytes " + buf.readableBytes());
                }
                byte[] bytes = new byte[length];
                buf.readBytes(bytes);
                String state = new String(bytes, StandardCharsets.UTF_8);
                // The flags come after the string bytes, so they can be read only once the length
                // prefix has been consumed.
                boolean noUpdate = buf.readBoolean();
                boolean offHand = buf.readBoolean();
                return new PlaceBlockPayload(new BlockPos(x, y, z), state, noUpdate, offHand);
            }
    );

    @Override
    public Type<PlaceBlockPayload> type() { return TYPE; }
}
