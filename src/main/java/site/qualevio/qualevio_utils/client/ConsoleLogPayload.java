/*
 * Carries one line of server console output to the client. It uses the same framing as the command
 * payload: an int UTF-8 byte count, then the bytes. The decoder reads the count, allocates that
 * many bytes and rebuilds the string, so both ends must keep this layout.
 */
package site.qualevio.qualevio_utils.client;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client: one console output line. */
public record ConsoleLogPayload(String line) implements CustomPacketPayload {

    public static final Type<ConsoleLogPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "console_log"));

    public static final StreamCodec<FriendlyByteBuf, ConsoleLogPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        byte[] bytes = p.line.getBytes(StandardCharsets.UTF_8);
                        buf.writeInt(bytes.length);
                        buf.writeBytes(bytes);
                    },
                    buf -> {
                        int len = buf.readInt();
                        byte[] bytes = new byte[len];
                        buf.readBytes(bytes);
                        // An empty line travels as length 0 with no bytes and decodes back to an
                        // empty string.
                        return new ConsoleLogPayload(new String(bytes, StandardCharsets.UTF_8));
                    });

    @Override
    public Type<ConsoleLogPayload> type() {
        return TYPE;
    }
}
