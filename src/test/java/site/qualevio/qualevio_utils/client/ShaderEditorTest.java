/*
 * Drives the shader editor through host inputs and calls its define, uniform and workspace helpers
 * directly. It checks the files under qualevio_utils/shader_workspace and the shader event log.
 * All tests in the class share one running game, so each test opens the editor from wherever the
 * last one left off. Tests that write overrides remove them before ending, with Reset, Delete or
 * deleteOverride, so later tests see the original files.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import org.junit.jupiter.api.Test;

/** The shader editor's file jobs: browse, edit, save, apply, new, reset, delete, log. */
class ShaderEditorTest extends HostTest {

    static Path workspace(String file) {
        return gameDir.resolve("qualevio_utils/shader_workspace").resolve(file);
    }

    /** From wherever the game is: the mod menu (G), then its Shader Editor row. */
    static void openEditor() {
        // Backs out of nested screens with at most five Escapes and stops once no screen is open.
        for (int i = 0; i < 5 && game.client().gui.screen() != null; i++) run("key ESCAPE");
        run("key G", "tick");
        assertTrue(click("Shader Editor").contains("screen: ShaderEditorScreen"));
    }

    /** Opens the file's folder if it is closed, then selects the file. */
    static String select(String folder, String file) {
        // A closed folder row reads "+ name (" and an open one "- name ("; the marker click hits
        // the row's first character.
        if (run("frame").contains("+ " + folder + " (")) click("+ " + folder + " (", true);
        click(file);
        return run("frame");
    }

    /** Ticks (giving the background reload time) until no reload is pending and the frame shows all of until. */
    static String settle(String... until) {
        String frame = "";
        // Reloads finish in the background, so this polls for up to 200 ticks with a 15 ms sleep
        // after each. It succeeds only when neither Reloading... nor Tuning... is shown and every
        // until text is present, and it fails with the last frame.
        for (int i = 0; i < 200; i++) {
            run("tick");
            frame = run("frame");
            boolean done = !frame.contains("Reloading...") && !frame.contains("Tuning...");
            for (String text : until) done &= frame.contains(text);
            if (done) return frame;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("never settled:\n" + frame);
    }

    static String lastLogged() {
        List<ShaderEventLog.Entry> entries = ShaderEventLog.snapshot();
        // An empty log makes get throw IndexOutOfBoundsException.
        return entries.get(entries.size() - 1).level() + " " + entries.get(entries.size() - 1).message();
    }

    @Test
    void browseKeepsFolderStateAndSelection() throws IOException {
        openEditor();
        assertTrue(select("post", "invert.fsh").contains("#moj_import <minecraft:post_params.glsl>"));
        // Done writes the expanded folders to folder_state.txt and the selection to
        // editor_state.txt.
        click("Done");
        // (?s) lets the regex span lines.
        assertTrue(Files.readString(workspace("folder_state.txt")).matches("(?s).*expandedCategories=[^\n]*minecraft/post.*"));
        assertTrue(Files.readString(workspace("editor_state.txt")).contains("selected=minecraft:shaders/post/invert.fsh"));
        // Reopening restores the open post folder and the selected file's text.
        openEditor();
        String frame = run("frame");
        assertTrue(frame.contains("- post (") && frame.contains("float InverseAmount;"), frame);
    }

    @Test
    void editUndoRedoAndSaveWithCtrlS() throws IOException {
        openEditor();
        select("core", "screenquad.vsh");
        // The click at 236,26 puts the caret in the text area. The typed text is undone with
        // Control held, and 736 redoes and saves it in the same hold.
        run("click 236 26", "type // tuned", "hold LEFT_CONTROL", "key Z");
        assertFalse(run("frame").contains("// tuned"));
        run("key Y", "key S", "release LEFT_CONTROL");
        // The text was typed at the start of the file.
        assertTrue(Files.readString(workspace("minecraft/shaders/core/screenquad.vsh")).startsWith("// tuned// Stand-in"));
        assertTrue(run("frame").contains("text \"  screenquad.vsh\" 28,"));
        assertTrue(lastLogged().startsWith("INFO Saved minecraft:shaders/core/screenquad.vsh"));
    }

    @Test
    void applyAndReloadReportsSuccessWarningsAndFailureThenReset() {
        openEditor();
        select("post_effect", "invert.json");
        // The chain is still valid, so the reload reports success.
        click("Apply & Reload");
        assertTrue(settle().contains("text \"Shaders reloaded\""));
        // The trailing text breaks the chain's JSON, and the failed reload is logged as ERROR.
        run("click 236 26", "type oops ");
        click("Apply & Reload");
        settle();
        assertTrue(lastLogged().startsWith("ERROR Reload failed: IllegalStateException: Failed to parse post chain at minecraft:post_effect/invert.json"), lastLogged());
        // Reset deletes the override file, so the packaged chain is what loads.
        click("Reset");
        settle();
        assertFalse(Files.exists(workspace("minecraft/post_effect/invert.json")));

        select("post", "blit.fsh");
        // The click at 300,150 and Enter start a new line holding a #error directive. The compile
        // failure is logged as WARN, with the directive's text as the reason.
        run("click 300 150", "key ENTER", "type #error needs work");
        click("Apply & Reload");
        settle();
        assertEquals("WARN Shader minecraft:shaders/post/blit.fsh failed to compile: needs work", lastLogged());
        click("Reset");
        settle();
    }

    @Test
    void newShaderFromTemplateRefusesTakenOrBadIdsThenDelete() throws IOException {
        openEditor();
        select("post", "invert.fsh");
        // With a post shader selected, the typed name becomes minecraft:shaders/post/sepia.fsh,
        // created from the template.
        click("New Shader");
        run("type sepia.fsh");
        assertTrue(click("Create").contains("screen: ShaderEditorScreen"));
        assertTrue(Files.readString(workspace("minecraft/shaders/post/sepia.fsh")).startsWith("#version 150\n\n// New shader created"));
        // Creating the same id a second time is refused.
        click("New Shader");
        run("type sepia.fsh");
        click("Create");
        assertTrue(run("frame").contains("Failed to create: A shader already exists at minecraft:shaders/post/sepia.fsh"));
        click("minecraft:shaders/post/sepia.fsh");
        // Three backspaces remove "fsh", so the id ends in .txt and fails the extension rule.
        run("key END", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type txt");
        click("Create");
        assertTrue(run("frame").contains("Path must be under shaders/ and end with .vsh, .fsh, .glsl or .json"));
        // Escape cancels the dialog, and the new file is still selected for Delete.
        run("key ESCAPE");
        assertTrue(run("frame").contains("sepia.fsh"));
        click("Delete");
        assertFalse(settle().contains("sepia.fsh"));
        assertFalse(Files.exists(workspace("minecraft/shaders/post/sepia.fsh")));
        // After a file is created in a subfolder, the next New Shader dialog starts in that
        // folder.
        click("New Shader");
        run("type long_folder/a.fsh");
        click("Create");
        click("New Shader");
        assertTrue(run("frame").contains("text \"minecraft:shaders/post/long_folder/\""));
        run("key ESCAPE");
        click("Delete");
        settle();
    }

    @Test
    void missingImportReadsAsEmptyAndLogScreenClears() {
        openEditor();
        select("post", "invert.fsh");
        // The import names a file that does not exist; the reload still succeeds and
        // minecraft:invert keeps loading.
        run("click 236 26", "type #moj_import <minecraft:nowhere.glsl>", "key ENTER");
        click("Apply & Reload");
        assertTrue(settle().contains("text \"Shaders reloaded\""));
        assertNotNull(game.client().getShaderManager().getPostChain(Identifier.parse("minecraft:invert"), LevelTargetBundle.MAIN_TARGETS));
        // The click at 100,220 opens the event log, and its entries carry a bracketed prefix.
        assertTrue(run("click 100 220").contains("screen: ShaderLogScreen"));
        assertTrue(run("frame").contains("] Shaders reloaded\""));
        click("Clear");
        assertTrue(run("frame").contains("No shader events yet."));
        click("Close");
        click("Reset");
        settle();
    }

    @Test
    void definesUniformsAndEditableIdRules() throws IOException {
        ResourceManager rm = game.client().getResourceManager();
        Identifier program = Identifier.parse("minecraft:shaders/post/invert.fsh");
        // Defines come from the included post_params.glsl, labelled file:NAME. A value written
        // with a decimal point is a float, and a whole number is an int.
        List<ShaderDefines.Define> defines = ShaderDefines.list(rm, program);
        assertEquals("post_params.glsl:INVERT_STRENGTH=1.0 float, post_params.glsl:LEVELS=256.0 int", String.join(", ",
                defines.stream().map(d -> d.label() + "=" + d.value() + (d.isFloat() ? " float" : " int")).toList()));
        // Setting INVERT_STRENGTH to 0.5 writes an override of the include, and LEVELS stays
        // written as 256.
        assertTrue(ShaderDefines.set(rm, defines.get(0), 0.5));
        String include = Files.readString(workspace("minecraft/shaders/include/post_params.glsl"));
        assertTrue(include.endsWith("#define INVERT_STRENGTH 0.5\n#define LEVELS 256"), include);

        Identifier chain = Identifier.parse("minecraft:post_effect/invert.json");
        List<ShaderUniforms.Param> params = ShaderUniforms.list(rm, chain);
        // The vec4 ColorModulate is listed as four separate components.
        assertEquals("[InvertConfig.InverseAmount, BlitConfig.ColorModulate.x, BlitConfig.ColorModulate.y, "
                + "BlitConfig.ColorModulate.z, BlitConfig.ColorModulate.w]", params.stream().map(ShaderUniforms.Param::label).toList().toString());
        // Index 3 is ColorModulate.z; skip(1) passes InverseAmount, so only the third remaining
        // value becomes 0.25.
        assertTrue(ShaderUniforms.set(rm, chain, params.get(3), 0.25));
        assertEquals(List.of(1.0, 1.0, 0.25, 1.0), ShaderUniforms.list(rm, chain).stream().skip(1).map(ShaderUniforms.Param::value).toList());

        // Editable ids lie under shaders/ and end in a shader extension: .png fails, and so does a
        // path under textures/.
        assertTrue(ShaderWorkspaceManager.isEditableShaderId(Identifier.parse("a:shaders/x/y.glsl")));
        assertFalse(ShaderWorkspaceManager.isEditableShaderId(Identifier.parse("a:shaders/x/y.png")));
        assertFalse(ShaderWorkspaceManager.isEditableShaderId(Identifier.parse("a:textures/y.fsh")));
        // Removes both overrides written above.
        ShaderWorkspaceManager.deleteOverride(chain);
        ShaderWorkspaceManager.deleteOverride(defines.get(0).includeFileId());
    }
}
