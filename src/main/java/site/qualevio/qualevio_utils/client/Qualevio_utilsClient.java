/*
 * Sets up the client side of the mod. It registers the custom network payload types, installs
 * receivers that record whether the server-side plugin has answered and that forward console
 * lines, and registers the key mappings and HUD elements. It then runs the startup tasks. After
 * that, all runtime behaviour goes through one end-of-tick callback: it turns key presses into
 * calls on the static manager classes, opens screens only when none is showing, and ticks the
 * managers that need per-tick work. A disconnect handler clears the plugin state and switches
 * features off, so nothing carries over to the next server.
 */
package site.qualevio.qualevio_utils.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class Qualevio_utilsClient implements ClientModInitializer {

    /**
     * Static so the tick callback and other classes can reach the mappings; each field is null
     * until onInitializeClient assigns it.
     */
    public static KeyMapping noclipKeyBinding;
    public static KeyMapping descendKeyBinding;
    public static KeyMapping infiniteReachKeyBinding;
    public static KeyMapping placementSyncKeyBinding;
    public static KeyMapping noBlockUpdateKeyBinding;
    public static KeyMapping noPlaceRestrictionsKeyBinding;
    public static KeyMapping entityXrayKeyBinding;
    public static KeyMapping invisibleSightKeyBinding;
    public static KeyMapping entityDataKeyBinding;
    public static KeyMapping freecamKeyBinding;
    public static KeyMapping menuKeyBinding;
    public static KeyMapping openShaderEditorKeyBinding;
    public static KeyMapping openConsoleKeyBinding;

    /**
     * A single category that groups every mapping of the mod together in the controls screen.
     */
    private static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("qualevio_utils", "general"));

    /**
     * Counts consecutive ticks with the descend key down. Only the tick lambda created in
     * onInitializeClient reads or writes it.
     */
    private int descendHeldTicks = 0;
    /**
     * The hold threshold. At 20 client ticks per second, 7 ticks is 350 ms before continuous
     * descend begins, so a short tap only produces the single descend from the click.
     */
    private static final int DESCEND_HOLD_TICKS = 7;

    @Override
    public void onInitializeClient() {
        // Payload types are registered before the receivers below. Noclip and Version are
        // registered in both directions; the others go in only the direction listed.
        PayloadTypeRegistry.serverboundPlay().register(NoclipPayload.TYPE, NoclipPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(NoclipPayload.TYPE, NoclipPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(InfiniteReachPayload.TYPE, InfiniteReachPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(NoBlockUpdatePayload.TYPE, NoBlockUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(NoPlaceRestrictionsPayload.TYPE, NoPlaceRestrictionsPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PlaceBlockPayload.TYPE, PlaceBlockPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(BreakBlockPayload.TYPE, BreakBlockPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PickBlockPayload.TYPE, PickBlockPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TeleportPayload.TYPE, TeleportPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ConsoleCommandPayload.TYPE, ConsoleCommandPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ConsoleSubPayload.TYPE, ConsoleSubPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ConsoleLogPayload.TYPE, ConsoleLogPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(VersionPayload.TYPE, VersionPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(VersionPayload.TYPE, VersionPayload.CODEC);

        // Any Noclip payload from the server marks the plugin as present, whatever it contains.
        // Unlike the handlers below, this one does not hand off to the client thread.
        ClientPlayNetworking.registerGlobalReceiver(NoclipPayload.TYPE, (payload, context) -> {
            NoclipManager.pluginPresent = true;
        });

        // Version handshake. Work moves to the client thread, the server's version is stored, and
        // the mod's own version is sent back. Any throwable from sending is swallowed, so the task
        // never throws.
        ClientPlayNetworking.registerGlobalReceiver(VersionPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                NoclipManager.pluginPresent = true;
                PluginCompat.setPluginVersion(payload.version());
                try { ClientPlayNetworking.send(new VersionPayload(PluginCompat.MOD_VERSION)); }
                catch (Throwable ignored) {}
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ConsoleLogPayload.TYPE, (payload, context) -> {
            // Lines are appended on the client thread, the same thread the tick callback runs on.
            context.client().execute(() -> ConsoleManager.addLine(payload.line()));
        });

        // Clears the plugin flag and version, then disables each server-dependent feature so none
        // stays on after leaving. Freecam is left through exitCancel.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            NoclipManager.pluginPresent = false;
            PluginCompat.reset();
            NoclipManager.disableOnDisconnect();
            InfiniteReachManager.disableOnDisconnect();
            PlacementSyncManager.disableOnDisconnect();
            NoBlockUpdateManager.disableOnDisconnect();
            NoPlaceRestrictionsManager.disableOnDisconnect();
            ConsoleManager.disableOnDisconnect();
            FreecamManager.exitCancel();
        });

        noclipKeyBinding = new KeyMapping(
                "key.qualevio_utils.noclip",
                GLFW.GLFW_KEY_N,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(noclipKeyBinding);

        descendKeyBinding = new KeyMapping(
                "key.qualevio_utils.descend",
                GLFW.GLFW_KEY_V,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(descendKeyBinding);

        infiniteReachKeyBinding = new KeyMapping(
                "key.qualevio_utils.infinite_reach",
                GLFW.GLFW_KEY_B,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(infiniteReachKeyBinding);

        entityXrayKeyBinding = new KeyMapping(
                "key.qualevio_utils.entity_xray",
                GLFW.GLFW_KEY_X,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(entityXrayKeyBinding);

        // This mapping and the ones after it default to GLFW_KEY_UNKNOWN, so they start unbound
        // until the player assigns a key; only noclip, descend, infinite reach, entity xray and
        // menu have default keys.
        placementSyncKeyBinding = new KeyMapping(
                "key.qualevio_utils.placement_sync",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(placementSyncKeyBinding);

        noBlockUpdateKeyBinding = new KeyMapping(
                "key.qualevio_utils.no_block_update",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(noBlockUpdateKeyBinding);

        noPlaceRestrictionsKeyBinding = new KeyMapping(
                "key.qualevio_utils.no_place_restrictions",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(noPlaceRestrictionsKeyBinding);

        invisibleSightKeyBinding = new KeyMapping(
                "key.qualevio_utils.invisible_sight",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(invisibleSightKeyBinding);

        entityDataKeyBinding = new KeyMapping(
                "key.qualevio_utils.entity_data",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(entityDataKeyBinding);

        freecamKeyBinding = new KeyMapping(
                "key.qualevio_utils.freecam",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(freecamKeyBinding);

        menuKeyBinding = new KeyMapping(
                "key.qualevio_utils.menu",
                GLFW.GLFW_KEY_G,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(menuKeyBinding);

        openShaderEditorKeyBinding = new KeyMapping(
                "key.qualevio_utils.open_shader_editor",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(openShaderEditorKeyBinding);

        openConsoleKeyBinding = new KeyMapping(
                "key.qualevio_utils.open_console",
                GLFW.GLFW_KEY_UNKNOWN,
                CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(openConsoleKeyBinding);

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "noclip_notification"),
                new NoclipHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "infinite_reach_notification"),
                new InfiniteReachHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "no_block_update_notification"),
                new NoBlockUpdateHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "no_place_restrictions_notification"),
                new NoPlaceRestrictionsHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "entity_xray_notification"),
                new EntityXrayHud()
        );
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "entity_data"),
                new EntityDataHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "mod_icon"),
                new ModIconHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "open_menu_prompt"),
                new OpenMenuPromptHud()
        );

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("qualevio_utils", "ui_resolution_border"),
                new UiResolutionBorderHud()
        );

        // These steps run once at client start, after the key mappings and HUD elements exist.
        TitleMenuButton.register();
        PauseMenuButton.register();

        UiResolutionManager.load();
        SelfUpdater.cleanupOldJars();

        UpdateChecker.checkAsync();

        // Registers the handlers for forced placing and breaking and for breaking without block
        // updates.
        ForcePlacementHandler.register();
        ForceBreakHandler.register();
        NoBlockUpdateBreakHandler.register();

        // Runs after every client tick. Each while loop drains the clicks queued for its mapping,
        // so two presses within one tick trigger two calls.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Toggle-based features — while loop catches multiple presses between ticks
            while (noclipKeyBinding.consumeClick()) {
                NoclipManager.toggle();
            }

            while (descendKeyBinding.consumeClick()) {
                // A click while continuous descend is flagged active does not add another single
                // descend step.
                if (!NoclipManager.descendHeld) {
                    NoclipManager.descend();
                }
            }

            while (infiniteReachKeyBinding.consumeClick()) {
                InfiniteReachManager.toggle();
            }

            while (entityXrayKeyBinding.consumeClick()) {
                EntityXrayManager.toggle();
            }

            while (placementSyncKeyBinding.consumeClick()) {
                PlacementSyncManager.toggle();
            }

            while (noBlockUpdateKeyBinding.consumeClick()) {
                NoBlockUpdateManager.toggle();
            }

            while (noPlaceRestrictionsKeyBinding.consumeClick()) {
                NoPlaceRestrictionsManager.toggle();
            }

            while (invisibleSightKeyBinding.consumeClick()) {
                InvisibleSightManager.toggle();
            }

            while (entityDataKeyBinding.consumeClick()) {
                EntityDataManager.toggle();
            }

            while (freecamKeyBinding.consumeClick()) {
                // Freecam can always be switched off, but it is only switched on when no screen is
                // open.
                if (FreecamManager.enabled) {
                    FreecamManager.toggle();
                } else if (McCompat.getScreen(client) == null) {
                    FreecamManager.toggle();
                }
            }

            while (menuKeyBinding.consumeClick()) {
                // Screens open only when nothing else is shown, so a press while a menu is open is
                // used up and does nothing; the console additionally requires
                // ConsoleManager.isAvailable().
                if (McCompat.getScreen(client) == null) McCompat.setScreen(client, new Qualevio_utilsMenuScreen(null));
            }

            while (openShaderEditorKeyBinding.consumeClick()) {
                if (McCompat.getScreen(client) == null) McCompat.setScreen(client, new ShaderEditorScreen(null));
            }

            while (openConsoleKeyBinding.consumeClick()) {
                if (McCompat.getScreen(client) == null && ConsoleManager.isAvailable()) McCompat.setScreen(client, new ConsoleScreen(null));
            }

            // Placement sync ticks every tick whatever its state, while freecam ticks only while
            // enabled.
            PlacementSyncManager.tick();

            if (FreecamManager.enabled) FreecamManager.tick();

            ShaderKeybindManager.tick();

            // Held-based: continuous descend after the key is held long enough
            if (descendKeyBinding.isDown()) {
                // Example: holding V for 10 ticks gives one descend from the click, then
                // descendWhileHeld on ticks 7, 8, 9 and 10, four calls in all.
                descendHeldTicks++;
                if (descendHeldTicks >= DESCEND_HOLD_TICKS) {
                    NoclipManager.descendWhileHeld();
                }
            } else {
                // Releasing resets the counter and clears descendHeld, so the next press starts
                // counting from zero and its click descends once again.
                NoclipManager.descendHeld = false;
                descendHeldTicks = 0;
            }
        });

    }

}
