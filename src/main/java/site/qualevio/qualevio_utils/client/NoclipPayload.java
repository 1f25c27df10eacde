/*
 * Carries the noclip on/off state from client to server as one boolean encoded with
 * ByteBufCodecs.BOOL. NoclipManager.setEnabled sends one on each state change while a connection
 * exists.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record NoclipPayload(boolean enabled) implements CustomPacketPayload {

    /**
     * Must match the id the server expects; it differs from the no_place_restrictions id only by
     * path.
     */
    public static final Type<NoclipPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("qualevio", "noclip"));

    public static final StreamCodec<FriendlyByteBuf, NoclipPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, NoclipPayload::enabled,
                    NoclipPayload::new
            );

    @Override
    public Type<NoclipPayload> type() {
        return TYPE;
    }
}
