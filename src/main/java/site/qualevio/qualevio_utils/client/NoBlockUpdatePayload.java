/*
 * Carries the no-block-update toggle state from client to server as a single boolean.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client-to-server payload carrying the current no-block-update toggle state.
 */
public record NoBlockUpdatePayload(boolean enabled) implements CustomPacketPayload {
  /**
   * Identifies this payload by the id qualevio:no_block_update under the qualevio namespace.
   */
  public static final CustomPacketPayload.Type<NoBlockUpdatePayload> TYPE =
      new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("qualevio", "no_block_update"));

  /**
   * Writes and reads only the boolean, then rebuilds the record through its canonical constructor.
   */
  public static final StreamCodec<FriendlyByteBuf, NoBlockUpdatePayload> CODEC =
      StreamCodec.composite(
          ByteBufCodecs.BOOL, NoBlockUpdatePayload::enabled,
          NoBlockUpdatePayload::new);

  @Override
  public CustomPacketPayload.Type<NoBlockUpdatePayload> type() {
    return TYPE;
  }
}
