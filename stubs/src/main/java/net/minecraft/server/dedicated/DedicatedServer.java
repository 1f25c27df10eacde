// Stand-in for Minecraft's DedicatedServer: a remote game server, here in the same process.
package net.minecraft.server.dedicated;

import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

/**
 * Every payload the client sends arrives as bytes and is decoded with the codec registered for its
 * id, then recorded; nothing else is done with it (there is no plugin logic here). With a plugin
 * version it greets the client with qualevio:version and can send qualevio:console_log lines.
 * Block actions are acknowledged on arrival and done on the next tick; blocks within
 * {@link #SPAWN_PROTECTION} of the spawn are protected, as on a real server.
 */
public class DedicatedServer extends MinecraftServer implements Consumer<CustomPacketPayload> {
    public static final int SPAWN_PROTECTION = 16;

    private final String pluginVersion;
    private final List<String> received = new ArrayList<>();

    /** {@code pluginVersion}: the qualevio plugin's version, or null for a server without it. */
    public DedicatedServer(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    /** "id payload" for every payload received so far. */
    public List<String> received() {
        return received;
    }

    @Override
    public void connect(Minecraft client) {
        super.connect(client);
        if (pluginVersion != null) sendString("version", pluginVersion);
    }

    /** A serverbound payload: encoded as the client would, decoded with the registered codec, recorded. */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) PayloadTypeRegistry.serverboundPlay().codec(id);
        if (codec == null) throw new IllegalStateException("No serverbound codec for " + id);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        received.add(id + " " + codec.decode(buf));
    }

    /** Sends a console line to the client (only a server with the plugin does). */
    public boolean log(String line) {
        if (pluginVersion == null) return false;
        sendString("console_log", line);
        return true;
    }

    /** A qualevio:PATH payload holding one length-prefixed UTF-8 string, decoded with the client's codec. */
    private void sendString(String path, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        var codec = PayloadTypeRegistry.clientboundPlay().codec(Identifier.fromNamespaceAndPath("qualevio", path));
        if (codec != null) ClientPlayNetworking.receive(codec.decode(buf));
    }

    @Override
    public void handle(int sequence, Runnable action) {
        acknowledge(sequence);
        execute(action);
    }

    @Override
    protected boolean mayBuild(BlockPos pos) {
        // The spawn is fixed at x 0, z 0 and operators get no bypass here; Minecraft measures from
        // the level's spawn, lets operators build, and protects nothing while no operator is
        // listed.
        return Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) > SPAWN_PROTECTION;
    }
}
