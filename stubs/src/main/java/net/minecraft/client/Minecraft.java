// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.server.IntegratedServer;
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
    public final Options options;
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;

    private final Window window = new Window(854, 480);
    private final ResourceManager resourceManager = new MultiPackResourceManager(classpathPacks());
    private final ShaderManager shaderManager = new ShaderManager();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final Set<InputConstants.Key> heldKeys = new LinkedHashSet<>();
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;
    private double mouseX;
    private double mouseY;
    private int ticksSinceFrame;
    /** How many resource pack recoveries actually ran (the mod may cancel them). */
    public int resourcePackRecoveries;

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
        gui.hud.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws the HUD elements and then the open screen; returns the recorded draws. */
    public List<String> frame() {
        float deltaTicks = ticksSinceFrame;
        ticksSinceFrame = 0;
        DeltaTracker delta = () -> deltaTicks;
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        gui.hud.extractRenderState(graphics, font, width, height);
        for (HudElement element : HudElementRegistry.elements()) {
            element.extractRenderState(graphics, delta);
        }
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractFrame(graphics, (int) mouseX, (int) mouseY, deltaTicks);
        }
        return graphics.recorded();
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

    // ---- targets of the mod's mixins ----

    public boolean startAttack() {
        if (player == null || hitResult == null) return false;
        return hitResult.getType() != HitResult.Type.MISS;
    }

    // Using and picking at the crosshair need the world, which comes with a later part.
    public void startUseItem() {
    }

    public void pickBlockOrEntity() {
    }

    public void pauseGame(boolean pauseOnly) {
        if (gui.screen() == null) {
            gui.setScreen(new PauseScreen(!pauseOnly));
        }
    }

    public void triggerResourcePackRecovery(Exception exception) {
        resourcePackRecoveries++;
        LOGGER.warn("Resource pack recovery after: {}", exception.toString());
    }
}
