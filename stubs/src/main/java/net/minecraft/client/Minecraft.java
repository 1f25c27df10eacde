// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;
import net.minecraft.world.phys.HitResult;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Minecraft implements Executor {
    private static final Logger LOGGER = LogManager.getLogger("Minecraft");
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GuiRenderer guiRenderer = new GuiRenderer();
    public final Options options;
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    /** The joined server's block actions; null without a world. */
    public MultiPlayerGameMode gameMode;
    /** What the last attack, use or pick at the crosshair did (null when a mod cancelled it). */
    public String lastAction;

    private final Window window = new Window(854, 480);
    private final ResourceManager resourceManager = new MultiPackResourceManager(classpathPacks());
    private final ShaderManager shaderManager = new ShaderManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(window.getWidth(), window.getHeight());
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final Set<InputConstants.Key> heldKeys = new LinkedHashSet<>();
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;
    double mouseX;
    double mouseY;
    private int ticksSinceFrame;

    public Minecraft(Path gameDir) {
        this.gameDirectory = gameDir.toFile();
        this.options = new Options(gameDir);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Queues a task for the next client tick (from any thread). */
    @Override
    public void execute(Runnable task) {
        // Always queued here, even on the game thread; Minecraft's executor runs a task at once
        // when called on its own thread outside another task.
        tasks.add(task);
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** Loads the shaders from the resource packs as the game does at start, and waits for it. */
    public void reloadResources() {
        PreparableReloadListener.PreparationBarrier noWait = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T preparations) {
                return CompletableFuture.completedFuture(preparations);
            }
        };
        CompletableFuture<Void> done = shaderManager.reload(new PreparableReloadListener.SharedState(resourceManager),
                Util.backgroundExecutor(), noWait, this);
        while (!done.isDone()) {
            try {
                Runnable task = tasks.poll(10, TimeUnit.MILLISECONDS);
                if (task != null) task.run();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        runTasks();
    }

    /** One pack per class path root holding an assets folder (the game's own, then each mod's). */
    private static List<PackResources> classpathPacks() {
        List<PackResources> packs = new ArrayList<>();
        try {
            Enumeration<URL> roots = Minecraft.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened before
                    }
                }
                Path root = Path.of(uri).getParent();
                packs.add(new PathPackResources(root.toUri().toString(), root));
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException("Cannot list the class path packs", e));
        }
        return packs;
    }

    /** Lays the open screen out again for the current scaled window size. */
    public void resizeGui() {
        Screen screen = gui.screen();
        if (screen != null) {
            gui.initScreen(screen);
        }
    }

    // ---- host loop ----

    public void tick() {
        ticksSinceFrame++;
        runTasks();
        syncHeldKeys();
        if (gui.screen() != null) {
            gui.screen().tick();
        }
        if (gameMode != null) tickWorld();
        gui.hud.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame through the game renderer (world, then GUI), then the GUI renderer; returns the recorded draws, then the GUI renderer's line. */
    public List<String> frame() {
        // The delta is the whole number of tick calls since the last frame, e.g. 2 after two
        // ticks, never the fraction Minecraft's timer can give.
        float deltaTicks = ticksSinceFrame;
        ticksSinceFrame = 0;
        DeltaTracker delta = () -> deltaTicks;
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        gameRenderer.render(delta, graphics);
        graphics.scissorAreas().forEach(guiRenderer::addScissorArea);
        guiRenderer.draw();
        List<String> lines = levelDraws();
        lines.addAll(mainRenderTarget.draws());
        lines.addAll(graphics.recorded());
        lines.add(guiRenderer.lastDraw());
        return lines;
    }

    /** The GUI part of a frame: the HUD elements, then the open screen. */
    public void extractGui(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        gui.hud.extractRenderState(graphics, font, graphics.guiWidth(), graphics.guiHeight());
        for (HudElement element : HudElementRegistry.elements()) {
            element.extractRenderState(graphics, delta);
        }
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractFrame(graphics, (int) mouseX, (int) mouseY, delta.getGameTimeDeltaTicks());
        }
    }

    // ---- input from the host ----

    public void setMousePos(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    public void holdKey(InputConstants.Key key, boolean down) {
        if (down) {
            heldKeys.add(key);
        } else {
            heldKeys.remove(key);
        }
        KeyMapping.set(key, down && gui.screen() == null);
        InputConstants.setHeld(key.getValue(), down);
    }

    /** Held keys reach the key mappings only while no screen is open (the keys stay physically down). */
    public void syncHeldKeys() {
        for (InputConstants.Key key : heldKeys) {
            KeyMapping.set(key, gui.screen() == null);
            InputConstants.setHeld(key.getValue(), true);
        }
    }

    // ---- the world ----

    /** Joins the server's world (an IntegratedServer is singleplayer): a fresh client level, the player at the spawn. */
    public void joinWorld(MinecraftServer server) {
        level = new ClientLevel();
        player = new LocalPlayer(level, UUID.randomUUID(), "Player");
        player.input = new KeyboardInput(options);
        player.setPos(0.5, Level.GROUND_Y + 1, 0.5);
        level.addFreshEntity(player);
        connection = new ClientPacketListener();
        singleplayerServer = server instanceof IntegratedServer integrated ? integrated : null;
        gameMode = new MultiPlayerGameMode(this, server);
        ClientPlayNetworking.connection = server instanceof DedicatedServer remote ? remote : payload -> { };
        server.connect(this);
        gui.setScreen(null);
        updateHitResult();
    }

    /** Leaves the world: fires DISCONNECT, stops the server and goes back to the title screen. */
    public void disconnect() {
        if (gameMode == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        ClientPlayNetworking.connection = null;
        gameMode.server().halt();
        gameMode = null;
        connection = null;
        singleplayerServer = null;
        hitResult = null;
        player = null;
        level = null;
        gui.setScreen(null);
    }

    /** The client's entities (the player too), then the server, then the crosshair target. */
    private void tickWorld() {
        for (Entity entity : List.copyOf(level.entities())) {
            entity.tick();
        }
        // The server ticks on the client thread, once per client tick, where Minecraft's
        // integrated server runs on a thread of its own.
        gameMode.server().tick();
        updateHitResult();
    }

    /** What the crosshair is on: a ray from the eyes, up to the block or entity interaction range. */
    public void updateHitResult() {
        if (player == null) return;
        double blockRange = player.blockInteractionRange();
        double entityRange = player.entityInteractionRange();
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(player, e -> !e.isSpectator(), Math.max(blockRange, entityRange));
        double range = hit.getType() == HitResult.Type.ENTITY ? entityRange : blockRange;
        if (player.getEyePosition().distanceTo(hit.getLocation()) > range) {
            hit = BlockHitResult.miss(hit.getLocation(), Direction.UP, BlockPos.containing(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z));
        }
        hitResult = hit;
    }

    /** The level pass of a frame: one line per entity the player can see, with its pipeline's depth test and culling. */
    private List<String> levelDraws() {
        List<String> lines = new ArrayList<>();
        if (level == null) return lines;
        for (Entity entity : level.entities()) {
            if (entity == player || entity.isInvisibleTo(player)) continue;
            RenderPipeline pipeline = entity instanceof ItemEntity ? RenderPipelines.ITEM_CUTOUT : RenderPipelines.ENTITY_CUTOUT;
            lines.add(String.format(java.util.Locale.ROOT, "entity %s %.1f,%.1f,%.1f %s depth %s cull %s", entity.getName().getString(),
                    entity.getX(), entity.getY(), entity.getZ(), pipeline, pipeline.getDepthStencilState().depthTest(), pipeline.isCull()));
        }
        return lines;
    }

    // ---- targets of the mod's mixins ----

    public boolean startAttack() {
        lastAction = "attack: nothing";
        if (player == null) return false;
        if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            lastAction = gameMode.startDestroyBlock(hit.getBlockPos(), hit.getDirection());
        } else if (hitResult instanceof EntityHitResult hit) {
            // One point of damage goes straight to the entity; Minecraft instead sends the attack
            // through the game mode to the server, which works out the damage.
            if (hit.getEntity() instanceof LivingEntity living) living.hurt(1f);
            lastAction = "attack " + hit.getEntity().getName().getString();
        } else {
            return false;
        }
        return true;
    }

    public void startUseItem() {
        lastAction = "use: nothing";
        // Only block targets get a use here; Minecraft also uses items on entities and in the air.
        if (player == null || !(hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;
        for (InteractionHand hand : InteractionHand.values()) {
            String done = gameMode.useItemOn(hand, hit);
            if (done != null) {
                lastAction = done;
                return;
            }
        }
    }

    public void pickBlockOrEntity() {
        // Entities are never picked here, unlike Minecraft.
        lastAction = player != null && hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                ? gameMode.pickBlock(hit.getBlockPos()) : "pick: nothing";
    }

    public void pauseGame(boolean pauseOnly) {
        if (gui.screen() == null) {
            // The menu shows unless pauseOnly is set, whatever world this is; Minecraft ignores
            // pauseOnly outside an unpublished singleplayer world, and pauses sound there too.
            gui.setScreen(new PauseScreen(!pauseOnly));
        }
    }

    public void triggerResourcePackRecovery(Exception exception) {
        // Only logs here; Minecraft drops the selected resource packs and reloads with the
        // defaults.
        LOGGER.warn("Resource pack recovery after: {}", exception.toString());
    }
}
