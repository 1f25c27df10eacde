// Stand-in for Minecraft's IntegratedServer.
package net.minecraft.client.server;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.PlayerList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/** The singleplayer server in the same process: its own level and players; queued tasks run on its tick. */
public class IntegratedServer {
    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean running = true;

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Like execute, but dropped once the server has stopped. */
    public void executeIfPossible(Runnable task) {
        if (running) tasks.add(task);
    }

    /** Runs the tasks queued before this tick; tasks they queue run next tick. */
    public void tick() {
        if (!running) return;
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
    }

    public void halt() {
        running = false;
        tasks.clear();
    }

    /**
     * A player breaks a block: PlayerBlockBreakEvents.BEFORE may cancel it; otherwise it is removed,
     * dropping its item unless the player is in creative. Returns whether it was broken.
     */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, level.getBlockEntity(pos))) {
            return false;
        }
        return level.destroyBlock(pos, !player.isCreative());
    }
}
