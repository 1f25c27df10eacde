/*
 * Defines a custom network payload that holds one string. TYPE names its channel, and CODEC
 * converts it to and from a FriendlyByteBuf. The encoder and decoder must keep the same layout,
 * because the decoder reads exactly the length prefix the encoder writes.
 */
package site.qualevio.qualevio_utils.client;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries a version string on the "qualevio:version" channel, encoded as a 4-byte length followed
 * by UTF-8 bytes.
 */
public record VersionPayload(String version) implements CustomPacketPayload {

    /**
     * Identifies this payload when it is registered and sent; it must be the same on both ends of
     * the connection.
     */
    public static final Type<VersionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "version"));

    public static final StreamCodec<FriendlyByteBuf, VersionPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        byte[] bytes = payload.version.getBytes(StandardCharsets.UTF_8);
                        buf.writeInt(bytes.length);
                        buf.writeBytes(bytes);
                    },
                    buf -> {
                        int length = buf.readInt();
                        // Rejects a negative length or one longer than the bytes left, before
                        // allocating the array. For example, a length of 10 with 4 readable bytes
                        // throws instead of reading past the message.
                        if (length < 0 || length > buf.readableBytes()) {
                            throw new IllegalArgumentException("Invalid version length: " + length);
                        }
                        byte[] bytes = new byte[length];
                        buf.readBytes(bytes);
                        return new VersionPayload(new String(bytes, StandardCharsets.UTF_8));
                    }
            );

    @Override
    public Type<VersionPayload> type() {
        return TYPE;
    }
}
