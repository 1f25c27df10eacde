/*
 * Carries the client's infinite-reach flag as a custom packet, which InfiniteReachManager sends on
 * each state change while a connection exists.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Tells the server the client's current infinite-reach state.
 */
public record InfiniteReachPayload(boolean enabled) implements CustomPacketPayload {
    /**
     * The channel id uses the qualevio namespace rather than qualevio_utils, so the receiving side
     * must register this exact id.
     */
    public static final CustomPacketPayload.Type<InfiniteReachPayload> TYPE =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("qualevio", "infinite_reach"));

    /**
     * Encodes the record as one boolean and rebuilds it through the canonical constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, InfiniteReachPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, InfiniteReachPayload::enabled,
        InfiniteReachPayload::new
    );

    @Override
    public CustomPacketPayload.Type<InfiniteReachPayload> type() {
        return TYPE;
    }
}
