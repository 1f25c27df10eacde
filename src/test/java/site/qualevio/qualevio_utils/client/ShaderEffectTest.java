/*
 * Drives the running game client through text commands to check shader effects end to end: saved
 * key bindings, post chains added to each drawn frame, the enabled-shaders list, compile failures,
 * core overrides and parameter edits. One-time setup writes a shader source and a key-binding file
 * into the shader workspace before joining a world, so both exist when the world is entered. Each
 * test then starts from the editor with every effect switched off. Tests share the editor helpers
 * imported from ShaderEditorTest and the static enable helper. Assertions read the frame dump,
 * where each post pass is a line naming the program, its input and output targets and its uniform
 * values.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.openEditor;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.select;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.settle;
import static site.qualevio.qualevio_utils.client.ShaderEditorTest.workspace;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.resources.Identifier;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Shader effects in game: activation drawn every frame, keys, the enabled list, parameters, overrides. */
class ShaderEffectTest extends HostTest {
    /**
     * The exact frame-dump line for the invert pass reading main into swap; tests look for it with
     * contains, and compare its index with SEPIA_PASS to check pass order.
     */
    private static final String INVERT_PASS = "post minecraft:invert: minecraft:post/invert [minecraft:main] -> minecraft:swap";
    private static final String SEPIA_PASS = "post minecraft:sepia: minecraft:post/sepia [minecraft:main] -> minecraft:swap";

    @BeforeAll
    static void savedKeybindsAProgramOfItsOwnAndAWorld() throws IOException {
        // The directories must exist before the fragment source is written; sepia.fsh holds only a
        // version line, yet enable("sepia.fsh") finds it as a post program with no effect JSON of
        // its own.
        Files.createDirectories(workspace("minecraft/shaders/post"));
        Files.writeString(workspace("minecraft/shaders/post/sepia.fsh"), "#version 150\n");
        // Four bindings: an unparsable id and a key name that does not exist are dropped when the
        // file is rewritten in savedKeyTogglesItsShaderInGameAndRebinds, and blit.fsh is reported
        // as unbound.
        Files.writeString(workspace("shader_keybinds.txt"), "minecraft:post_effect/invert.json=key.keyboard.k\n"
                + "not an id=key.keyboard.j\nminecraft:shaders/post/blit.fsh=key.keyboard.nope\n"
                + "minecraft:shaders/core/screenquad.vsh=key.mouse.right\n");
        // Joined once for the whole class, so every test runs in the same world with these
        // bindings already read.
        run("join singleplayer");
    }

    /** Each test starts with no effect on and no screen open. */
    @BeforeEach
    void allOff() {
        openEditor();
        click("Enabled shaders");
        // Disable all appears in the frame only while some effect is on (see the last assertion of
        // enabledShadersScreenReordersTogglesAndSwitchesAll), so it is clicked only when present.
        if (run("frame").contains("Disable all")) click("Disable all");
        // Pressed three times to back out of the screens opened above, ending with no screen open.
        run("key ESCAPE", "key ESCAPE", "key ESCAPE");
    }

    /** Switches a post program on in the editor; returns the frame once it is on. */
    static String enable(String program) {
        openEditor();
        select("post", program);
        click("Enabled: OFF");
        // settle waits for the frame that shows the label; that frame already carries the
        // program's pass, which callers assert on.
        return settle("Enabled: ON");
    }

    @Test
    void savedKeyTogglesItsShaderInGameAndRebinds() throws IOException {
        // The saved k binding for invert.json is loaded, while blit.fsh names a key that does not
        // exist and so stays unbound.
        assertEquals("key.keyboard.k", ShaderKeybindManager.getKey(Identifier.parse("minecraft:post_effect/invert.json")).getName());
        assertFalse(ShaderKeybindManager.isBound(Identifier.parse("minecraft:shaders/post/blit.fsh")));
        // Hold, tick and release make one key press the game processes; the first press turns the
        // effect on and adds its pass, the second turns it off.
        run("hold K", "tick", "release K");
        assertTrue(settle("Shader effect ON: minecraft:post_effect/invert.json").contains(INVERT_PASS));
        run("hold K", "tick", "release K");
        assertFalse(settle("Shader effect OFF: minecraft:post_effect/invert.json").contains(INVERT_PASS));

        openEditor();
        select("post_effect", "invert.json");
        // Clicking the key button opens the capture screen; the next key pressed, J, becomes the
        // binding and returns to the editor.
        assertTrue(click("K").contains("screen: KeybindCaptureScreen"));
        assertTrue(run("key J").contains("screen: ShaderEditorScreen"));
        assertTrue(run("frame").contains("text \"J\""));
        // The file is rewritten with invert on J and the mouse binding kept; the unparsable id and
        // the unknown key name are gone.
        assertEquals("minecraft:post_effect/invert.json=key.keyboard.j\nminecraft:shaders/core/screenquad.vsh=key.mouse.right\n",
                Files.readString(workspace("shader_keybinds.txt")));
    }

    @Test
    void enabledProgramIsDrawnEveryFrameAndALoneProgramGetsAChain() {
        // invert.fsh is a bare program: enabling it builds a chain whose first pass runs it from
        // main to swap with InverseAmount 0.8 and whose second pass blits swap back to main.
        String frame = enable("invert.fsh");
        assertTrue(frame.contains(INVERT_PASS + " {InvertConfig.InverseAmount=0.8}"), frame);
        assertTrue(run("frame").contains("post minecraft:invert: minecraft:post/blit [minecraft:swap] -> minecraft:main {BlitConfig.ColorModulate=[1.0,1.0,1.0,1.0]}"));
        // Enabling a workspace program writes a post_effect JSON for it, and a later enable is
        // placed after the earlier one in the frame.
        frame = enable("sepia.fsh");
        assertTrue(Files.exists(workspace("minecraft/post_effect/sepia.json")));
        assertTrue(frame.indexOf(INVERT_PASS) < frame.indexOf(SEPIA_PASS), frame);
    }

    @Test
    void enabledShadersScreenReordersTogglesAndSwitchesAll() {
        enable("invert.fsh");
        enable("sepia.fsh");
        assertTrue(click("Enabled shaders").contains("screen: EnabledShadersScreen"));
        // The drag moves sepia ahead of invert, as the next assertion shows.
        run("drag 15 64 15 40");
        String frame = run("frame");
        assertTrue(frame.indexOf(SEPIA_PASS) < frame.indexOf(INVERT_PASS), frame);
        // This ON toggle turns invert off, as the message settled on next confirms; sepia keeps
        // running.
        click("ON");
        frame = settle("Shader effect OFF: minecraft:post_effect/invert.json");
        assertTrue(frame.contains(SEPIA_PASS) && !frame.contains(INVERT_PASS), frame);
        // Enable all brings both back in the dragged order, sepia before invert.
        click("Enable all");
        frame = settle("Disable all");
        assertTrue(frame.indexOf(SEPIA_PASS) < frame.indexOf(INVERT_PASS), frame);
        click("Disable all");
        assertFalse(settle("Enable all").contains("post minecraft:"));
    }

    @Test
    void brokenChainSwitchesItselfOffAndRecoveryWaitsWhileOneIsActive() {
        enable("invert.fsh");
        // Types a bad directive into the edited source so the reload fails to compile the invert
        // program.
        run("click 236 26", "type #error broken", "key ENTER");
        // Captures the Minecraft logger's output to see when the resource pack recovery message
        // appears.
        StringWriter log = new StringWriter();
        Appender appender = WriterAppender.newBuilder().setName("log").setTarget(log).build();
        appender.start();
        Logger logger = (Logger) LogManager.getLogger("Minecraft");
        logger.addAppender(appender);
        click("Apply & Reload");
        String frame = settle("Post effect disabled (compile error): minecraft:invert");
        assertFalse(frame.contains(INVERT_PASS));
        // While the broken chain has only been switched off, no recovery is logged.
        assertFalse(log.toString().contains("Resource pack recovery"));
        // Asking the shader manager directly for the broken chain gives null, and only after that
        // is the recovery logged.
        assertNull(game.client().getShaderManager().getPostChain(Identifier.parse("minecraft:invert"), LevelTargetBundle.MAIN_TARGETS));
        assertTrue(log.toString().contains("Resource pack recovery"));
        // Reset is clicked and the frame settled so the broken source does not carry into later
        // tests.
        click("Reset");
        settle();
    }

    @Test
    void coreOverrideTogglesOnAndOff() throws IOException {
        openEditor();
        select("core", "screenquad.vsh");
        click("Enabled: OFF");
        // Switching a core shader on writes its source into the workspace as an override.
        settle("Shader override ON: minecraft:shaders/core/screenquad.vsh");
        assertTrue(Files.exists(workspace("minecraft/shaders/core/screenquad.vsh")));
        click("Enabled: ON");
        settle("Shader override OFF: minecraft:shaders/core/screenquad.vsh");
        // Switching it off lists its id in disabled_overrides.txt, one id per line.
        assertEquals("minecraft:shaders/core/screenquad.vsh\n", Files.readString(workspace("disabled_overrides.txt")));
    }

    @Test
    void parametersRewriteChainAndIncludeThenReload() throws IOException {
        enable("invert.fsh");
        assertTrue(click("Parameters").contains("screen: ShaderParamsScreen"));
        // This click on the parameters screen raises InverseAmount from 0.8 to 0.85 and reloads;
        // the new value shows in the chain's pass.
        run("click 363 43");
        assertTrue(settle("Shaders reloaded").contains(INVERT_PASS + " {InvertConfig.InverseAmount=0.85}"));
        // A second control ends up as a define in the shared include post_params.glsl rather than
        // in the chain.
        run("click 363 187");
        settle("Shaders reloaded");
        assertTrue(Files.readString(workspace("minecraft/shaders/include/post_params.glsl")).contains("#define LEVELS 257"));
        // Both overrides are deleted so later tests see the default 0.8 and no edited include.
        ShaderWorkspaceManager.deleteOverride(Identifier.parse("minecraft:post_effect/invert.json"));
        ShaderWorkspaceManager.deleteOverride(Identifier.parse("minecraft:shaders/include/post_params.glsl"));
    }
}
