// Stand-in for Minecraft's MultiPlayerGameMode: the client's side of block actions.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Fabric's callbacks get each action first; an action they pass is done on the client level at once
 * as a prediction and sent to the server with the prediction's number. Returns say what happened.
 */
public class MultiPlayerGameMode {
    private final Minecraft mc;
    private final MinecraftServer server;

    public MultiPlayerGameMode(Minecraft mc, MinecraftServer server) {
        this.mc = mc;
        this.server = server;
    }

    public MinecraftServer server() {
        return server;
    }

    /** Breaks the block at once (no mining time in this world). */
    public String startDestroyBlock(BlockPos pos, Direction face) {
        InteractionResult result = AttackBlockCallback.EVENT.invoker().interact(mc.player, mc.level, InteractionHand.MAIN_HAND, pos, face);
        if (result != InteractionResult.PASS) return "attack callback: " + result;
        BlockState state = mc.level.getBlockState(pos);
        int seq = mc.level.predict(() -> mc.level.destroyBlock(pos, false));
        // The server breaks the block directly here; Minecraft's client sends a player-action
        // packet instead.
        server.handle(seq, () -> server.breakBlock(server.player(), pos));
        return "break " + state + " at " + at(pos);
    }

    /** Use on a block with one hand; null when that hand has nothing to do there (the next hand is tried). */
    public String useItemOn(InteractionHand hand, BlockHitResult hit) {
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (result != InteractionResult.PASS) return "use callback: " + result;
        BlockState clicked = level.getBlockState(hit.getBlockPos());
        boolean interact = clicked.getMenuProvider(level, hit.getBlockPos()) != null && !player.isShiftKeyDown();
        ItemStack stack = player.getItemInHand(hand);
        // Only menu blocks and block items are handled, and other items give null; Minecraft also
        // runs the block's own use and the item's useOn.
        if (!interact && !(stack.getItem() instanceof BlockItem)) return null;
        float yaw = player.getYRot();
        boolean sneaking = player.isShiftKeyDown();
        BlockPlaceContext ctx = new BlockPlaceContext(level, player, hand, stack, hit);
        InteractionResult[] placed = {InteractionResult.PASS};
        int seq = level.predict(() -> {
            if (!interact) placed[0] = ((BlockItem) stack.getItem()).place(ctx);
        });
        String done = interact ? "used " + clicked : placed[0] == InteractionResult.PASS
                ? "cannot place " + stack.getItem() + " at " + at(ctx.getClickedPos())
                : "place " + level.getBlockState(ctx.getClickedPos()) + " at " + at(ctx.getClickedPos());
        server.handle(seq, () -> {
            ServerPlayer sp = server.player();
            sp.setYRot(yaw);
            sp.setShiftKeyDown(sneaking);
            server.useItemOn(sp, hand, hit);
        });
        return done;
    }

    public String pickBlock(BlockPos pos) {
        server.execute(() -> server.pickBlock(server.player(), pos));
        return "pick " + mc.level.getBlockState(pos);
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }
}
