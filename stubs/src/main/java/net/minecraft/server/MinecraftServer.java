// Stand-in for Minecraft's MinecraftServer (what the integrated and the remote game server share).
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.PlayerList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.GameType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A server with its own level and players; queued tasks run on its tick. One client joins it: the
 * client's level mirrors every block change, the client's inventory mirrors the server player's.
 */
public abstract class MinecraftServer {
    private static final int SLOTS = Inventory.SLOT_OFFHAND + 1;

    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean running = true;
    /** Whether the server's tick is running: the tick stands for the server's own thread. */
    private boolean ticking;
    private Minecraft client;
    private ServerPlayer player;
    private int syncedSlot;

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Runs the task at once on the server's own thread (during its tick), otherwise queues it for the next tick. */
    public void execute(Runnable task) {
        if (ticking) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Like execute, but dropped once the server has stopped. */
    public void executeIfPossible(Runnable task) {
        if (running) execute(task);
    }

    /** Runs the queued tasks (on the server's own thread, so tasks they ask for run at once), then syncs the client. */
    public void tick() {
        if (!running) return;
        ticking = true;
        if (client.player.getInventory().getSelectedSlot() != syncedSlot) {
            player.getInventory().setSelectedSlot(client.player.getInventory().getSelectedSlot());
        }
        // The client's movement reaches its server player; where a task moved the player (a teleport), the client is told.
        Vec3 reported = client.player.position();
        player.setPos(reported);
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        if (!player.position().equals(reported)) {
            client.player.setPos(player.position());
            client.player.setOldPosAndRot(player.position(), client.player.getYRot(), client.player.getXRot());
        }
        syncInventory();
        ticking = false;
    }

    public void halt() {
        running = false;
        tasks.clear();
        level.blockListeners.clear();
    }

    // ---- host side: the joined client ----

    /** The client joins with its player: a server player with the same id and game mode is made, in the server level. */
    public void connect(Minecraft client) {
        this.client = client;
        player = new ServerPlayer(level, client.player.getUUID(), "Player");
        player.setPos(client.player.position());
        player.setGameMode(client.player.gameMode());
        playerList.add(player);
        level.addFreshEntity(player);
        level.blockListeners.add((pos, state) -> client.level.setServerVerifiedBlockState(pos, state));
    }

    public ServerPlayer player() {
        return player;
    }

    /** The server player's inventory as the client sees it (the server owns it). */
    public void syncInventory() {
        Inventory from = player.getInventory();
        Inventory to = client.player.getInventory();
        for (int i = 0; i < SLOTS; i++) {
            to.setItem(i, from.getItem(i).copy());
        }
        to.setSelectedSlot(from.getSelectedSlot());
        syncedSlot = from.getSelectedSlot();
    }

    /** A client block action with its prediction number: done on the next tick, then acknowledged. */
    public void handle(int sequence, Runnable action) {
        execute(() -> {
            action.run();
            acknowledge(sequence);
        });
    }

    protected void acknowledge(int sequence) {
        if (client.level != null) client.level.handleBlockChangedAck(sequence);
    }

    /** Whether the player may change the block at pos (a remote server protects its spawn). */
    protected boolean mayBuild(BlockPos pos) {
        return true;
    }

    /**
     * A player breaks a block: PlayerBlockBreakEvents.BEFORE may cancel it; otherwise it is removed,
     * dropping its item unless the player is in creative. Returns whether it was broken.
     */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Game mode is not checked here; in Minecraft a spectator, or an adventure player without
        // a matching tool, cannot break blocks.
        if (state.isAir() || !mayBuild(pos)) return false;
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, level.getBlockEntity(pos))) {
            return false;
        }
        // PlayerBlockBreakEvents.AFTER and CANCELED are never fired here, unlike on a Fabric
        // server.
        return level.destroyBlock(pos, !player.isCreative());
    }

    /** A player uses the held item on a block: a block with a menu is used (unless sneaking), a block item places. */
    public void useItemOn(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        BlockState clicked = level.getBlockState(hit.getBlockPos());
        if (clicked.getMenuProvider(level, hit.getBlockPos()) != null && !player.isShiftKeyDown()) return;
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof BlockItem item)) return;
        BlockPlaceContext ctx = new BlockPlaceContext(level, player, hand, stack, hit);
        if (mayBuild(ctx.getClickedPos())) item.place(ctx);
    }

    /** Pick block: selects the hotbar slot holding the block's item, or in creative puts one in the held slot. */
    public void pickBlock(ServerPlayer player, BlockPos pos) {
        Item item = level.getBlockState(pos).getBlock().asItem();
        if (item == Items.AIR) return;
        Inventory inventory = player.getInventory();
        // Only the hotbar is searched here; Minecraft also finds the item elsewhere in the
        // inventory and brings it to the hotbar.
        for (int i = 0; i < 9; i++) {
            if (inventory.getItem(i).getItem() == item) {
                inventory.setSelectedSlot(i);
                return;
            }
        }
        if (player.isCreative()) inventory.setItem(inventory.getSelectedSlot(), new ItemStack(item));
    }

    // ---- host side: commands ----

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    public void give(Item item, int count) {
        player.getInventory().add(new ItemStack(item, count));
        syncInventory();
    }

    public void setGameMode(GameType mode) {
        player.setGameMode(mode);
        client.player.setGameMode(mode);
    }
}
