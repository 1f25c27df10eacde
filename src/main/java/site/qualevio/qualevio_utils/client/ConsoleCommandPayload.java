/*
 * Sends one command string from client to server as a custom payload. The codec frames it as an
 * int byte count followed by the UTF-8 bytes. The decoder reads the count, allocates exactly that
 * many bytes and decodes them back, so encoder and decoder must agree on this length-prefixed
 * layout.
 */
package site.qualevio.qualevio_utils.client;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client → server: run a console command. */
public record ConsoleCommandPayload(String command) implements CustomPacketPayload {

    public static final Type<ConsoleCommandPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "console"));

    public static final StreamCodec<FriendlyByteBuf, ConsoleCommandPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        byte[] bytes = p.command.getBytes(StandardCharsets.UTF_8);
                        // The prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes,
                        // so "é" is sent as length 2.
                        buf.writeInt(bytes.length);
                        buf.writeBytes(bytes);
                    },
                    buf -> {
                        int len = buf.readInt();
                        byte[] bytes = new byte[len];
                        buf.readBytes(bytes);
                        return new ConsoleCommandPayload(new String(bytes, StandardCharsets.UTF_8));
                    });

    @Override
    public Type<ConsoleCommandPayload> type() {
        return TYPE;
    }
}
