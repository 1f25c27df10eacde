/*
 * Defines the client-to-server packet for the bypass toggle. The codec writes and reads the single
 * boolean through ByteBufCodecs.BOOL, and type() returns the shared TYPE that identifies the
 * channel.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client → server: tells the server to turn this client's placement-restriction
 * bypass on or off.
 */
public record NoPlaceRestrictionsPayload(boolean enabled) implements CustomPacketPayload {

    /**
     * The namespace and path here must match the id the server side registers for this channel.
     */
    public static final Type<NoPlaceRestrictionsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "no_place_restrictions"));

    public static final StreamCodec<FriendlyByteBuf, NoPlaceRestrictionsPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, NoPlaceRestrictionsPayload::enabled,
                    NoPlaceRestrictionsPayload::new
            );

    @Override
    public Type<NoPlaceRestrictionsPayload> type() {
        return TYPE;
    }
}
