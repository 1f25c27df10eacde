/*
 * Carries one flag from client to server to start or stop the flow of console output lines. Its
 * codec is a single boolean built with composite, reading through the subscribe accessor and
 * rebuilding with the record constructor.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client → server: start/stop receiving console output lines. */
public record ConsoleSubPayload(boolean subscribe) implements CustomPacketPayload {

    public static final Type<ConsoleSubPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "console_sub"));

    public static final StreamCodec<FriendlyByteBuf, ConsoleSubPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, ConsoleSubPayload::subscribe, ConsoleSubPayload::new);

    @Override
    public Type<ConsoleSubPayload> type() {
        return TYPE;
    }
}
