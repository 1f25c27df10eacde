package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.click;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.openEditor;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.select;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.settle;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.workspace;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.resources.Identifier;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Shader effects in game: activation drawn every frame, keys, the enabled list, parameters, overrides. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShaderEffectTest extends HostTest {
    private static final String INVERT_PASS = "post minecraft:invert: minecraft:post/invert [minecraft:main] -> minecraft:swap";
    private static final String SEPIA_PASS = "post minecraft:sepia: minecraft:post/sepia [minecraft:main] -> minecraft:swap";

    @BeforeAll
    static void savedKeybinds() throws IOException {
        Files.createDirectories(workspace(""));
        Files.writeString(workspace("shader_keybinds.txt"), "minecraft:post_effect/invert.json=key.keyboard.k\n"
                + "not an id=key.keyboard.j\nminecraft:shaders/post/blit.fsh=key.keyboard.nope\n"
                + "minecraft:shaders/post/invert.fsh=key.mouse.right\n");
    }

    @Test
    @Order(1)
    void savedKeyTogglesItsShaderInGameAndRebinds() throws IOException {
        assertEquals("key.keyboard.k", ShaderKeybindManager.getKey(Identifier.parse("minecraft:post_effect/invert.json")).getName());
        assertFalse(ShaderKeybindManager.isBound(Identifier.parse("minecraft:shaders/post/blit.fsh")));
        run("join singleplayer", "hold K", "tick", "release K");
        assertTrue(settle("Shader effect ON: minecraft:post_effect/invert.json").contains(INVERT_PASS));
        run("hold K", "tick", "release K");
        assertFalse(settle("Shader effect OFF: minecraft:post_effect/invert.json").contains(INVERT_PASS));

        openEditor();
        assertTrue(click("K").contains("screen: KeybindCaptureScreen"));
        assertTrue(run("key J").contains("screen: ShaderEditorScreen"));
        assertTrue(run("frame").contains("text \"J\""));
        assertEquals("minecraft:post_effect/invert.json=key.keyboard.j\nminecraft:shaders/post/invert.fsh=key.mouse.right\n",
                Files.readString(workspace("shader_keybinds.txt")));
    }

    @Test
    @Order(2)
    void enabledProgramIsDrawnEveryFrameAndALoneProgramGetsAChain() {
        openEditor();
        select("post", "invert.fsh");
        click("Enabled: OFF");
        String frame = settle("Enabled: ON");
        assertTrue(frame.contains(INVERT_PASS + " {InvertConfig.InverseAmount=0.8}"), frame);
        assertTrue(run("frame").contains("post minecraft:invert: minecraft:post/blit [minecraft:swap] -> minecraft:main {BlitConfig.ColorModulate=[1.0,1.0,1.0,1.0]}"));

        click("New Shader");
        run("type sepia.fsh");
        click("Create");
        click("Enabled: OFF");
        frame = settle("Enabled: ON");
        assertTrue(Files.exists(workspace("minecraft/post_effect/sepia.json")));
        assertTrue(frame.indexOf(INVERT_PASS) < frame.indexOf(SEPIA_PASS), frame);
    }

    @Test
    @Order(3)
    void enabledShadersScreenReordersTogglesAndSwitchesAll() {
        openEditor();
        assertTrue(click("Enabled shaders").contains("screen: EnabledShadersScreen"));
        run("drag 15 64 15 40");
        String frame = run("frame");
        assertTrue(frame.indexOf(SEPIA_PASS) < frame.indexOf(INVERT_PASS), frame);
        click("ON");
        frame = settle("Shader effect OFF: minecraft:post_effect/invert.json");
        assertTrue(frame.contains(SEPIA_PASS) && !frame.contains(INVERT_PASS), frame);
        click("Enable all");
        frame = settle("Disable all");
        assertTrue(frame.indexOf(SEPIA_PASS) < frame.indexOf(INVERT_PASS), frame);
        click("Disable all");
        assertFalse(settle("Enable all").contains("post minecraft:"));
    }

    @Test
    @Order(4)
    void brokenChainSwitchesItselfOffAndRecoveryWaitsWhileOneIsActive() {
        openEditor();
        select("post", "invert.fsh");
        click("Enabled: OFF");
        settle("Enabled: ON");
        run("click 236 26", "type #error broken", "key ENTER");
        StringWriter log = new StringWriter();
        Appender appender = WriterAppender.newBuilder().setName("log").setTarget(log).build();
        appender.start();
        Logger logger = (Logger) LogManager.getLogger("Minecraft");
        logger.addAppender(appender);
        logger.setLevel(Level.WARN);
        click("Apply & Reload");
        String frame = settle("Post effect disabled (compile error): minecraft:invert");
        assertFalse(frame.contains(INVERT_PASS));
        assertFalse(log.toString().contains("Resource pack recovery"));
        assertNull(game.client().getShaderManager().getPostChain(Identifier.parse("minecraft:invert"), LevelTargetBundle.MAIN_TARGETS));
        assertTrue(log.toString().contains("Resource pack recovery"));
        click("Reset");
        settle();
    }

    @Test
    @Order(5)
    void coreOverrideTogglesOnAndOff() throws IOException {
        openEditor();
        select("core", "screenquad.vsh");
        click("Enabled: OFF");
        settle("Shader override ON: minecraft:shaders/core/screenquad.vsh");
        assertTrue(Files.exists(workspace("minecraft/shaders/core/screenquad.vsh")));
        click("Enabled: ON");
        settle("Shader override OFF: minecraft:shaders/core/screenquad.vsh");
        assertEquals("minecraft:shaders/core/screenquad.vsh\n", Files.readString(workspace("disabled_overrides.txt")));
    }

    @Test
    @Order(6)
    void parametersRewriteChainAndIncludeThenReload() throws IOException {
        openEditor();
        select("post", "invert.fsh");
        click("Enabled: OFF");
        settle("Enabled: ON");
        assertTrue(click("Parameters").contains("screen: ShaderParamsScreen"));
        run("click 363 43");
        assertTrue(settle("Shaders reloaded").contains(INVERT_PASS + " {InvertConfig.InverseAmount=0.85}"));
        run("click 363 187");
        settle("Shaders reloaded");
        assertTrue(Files.readString(workspace("minecraft/shaders/include/post_params.glsl")).contains("#define LEVELS 257"));
    }
}
