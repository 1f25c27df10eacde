package site.qualevio.qualevio_utils.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Manages the on-disk shader override workspace under the game directory: override files,
 * their enabled state, persisted editor/folder UI state, and post-effect chains synthesized
 * for post programs.
 * <p>
 * Overrides are merged into resource maps by:
 * <ul>
 *   <li>{@link #applyShaderOverrides} — {@code shaders/**} files ({@code .fsh}, {@code .vsh},
 *       {@code .glsl} and {@code .json}).</li>
 *   <li>{@link #applyPostChainOverrides} — {@code post_effect/**.json} chain definitions.</li>
 * </ul>
 */
public final class ShaderWorkspaceManager {
    private ShaderWorkspaceManager() {}

    private static final Path WORKSPACE_ROOT = FabricLoader.getInstance().getGameDir()
            .resolve("qualevio_utils").resolve("shader_workspace");

    /** Pretty-printed writer for reconciled post-chain files. */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final List<String> EDITABLE_EXTENSIONS = List.of(".vsh", ".fsh", ".glsl", ".json");

    /** Whether the id is an editable text asset under {@code shaders/}. */
    public static boolean isEditableShaderId(Identifier id) {
        return id.getPath().startsWith("shaders/")
                && EDITABLE_EXTENSIONS.stream().anyMatch(id.getPath()::endsWith);
    }

    /** Maps {@code post_effect/purple.json} ↔ chain id {@code minecraft:purple}. */
    private static final FileToIdConverter POST_CHAIN_CONVERTER = FileToIdConverter.json("post_effect");

    public static boolean isPostEffectChain(Identifier id) {
        return id.getPath().startsWith("post_effect/") && id.getPath().endsWith(".json");
    }

    /**
     * The post-effect chain id for a {@code post_effect/...json} file id, e.g.
     * {@code qualevio_utils:post_effect/purple.json} → {@code qualevio_utils:purple}.
     */
    public static Identifier postChainId(Identifier fileId) {
        // Expects a file under post_effect/ ending in .json.
        return POST_CHAIN_CONVERTER.fileToId(fileId);
    }

    /**
     * Inverse of {@link #postChainId}: the on-disk chain file id for a post-effect chain
     * id, e.g. {@code qualevio_utils:purple} → {@code qualevio_utils:post_effect/purple.json}.
     */
    public static Identifier chainFileIdFromChainId(Identifier chainId) {
        return Identifier.tryBuild(chainId.getNamespace(), "post_effect/" + chainId.getPath() + ".json");
    }

    /** A post-processing program: a {@code .fsh} or {@code .vsh} under {@code shaders/post/}. */
    public static boolean isPostProgram(Identifier id) {
        String p = id.getPath();
        return p.startsWith("shaders/post/") && (p.endsWith(".fsh") || p.endsWith(".vsh"));
    }

    /** The canonical reference id of a file: {@code shaders/foo/bar.fsh} → {@code namespace:foo/bar}. */
    private static Identifier programReferenceId(Identifier fileId) {
        String p = fileId.getPath();
        // Ids outside shaders/ have no reference form; callers treat null as "no chain".
        if (!p.startsWith("shaders/")) return null;
        String body = p.substring("shaders/".length());
        int dot = body.lastIndexOf('.');
        // Only the last extension is stripped: shaders/post/a.b.fsh becomes post/a.b.
        if (dot >= 0) body = body.substring(0, dot);
        return Identifier.tryBuild(fileId.getNamespace(), body);
    }

    /**
     * The first post-effect chain that references the given program as a fragment or vertex
     * shader, or {@code null} if none does.
     */
    public static Identifier findChainForProgram(ResourceManager resourceManager, Identifier programFileId) {
        Identifier programId = programReferenceId(programFileId);
        if (programId == null) return null;
        // Chains are searched in sorted id order, so with several matches the alphabetically first
        // chain file wins.
        for (Identifier chainFileId : listEditableShaders(resourceManager)) {
            if (!isPostEffectChain(chainFileId)) continue;
            try {
                // A chain that can't be read is skipped and the search moves on instead of
                // failing.
                if (chainReferencesProgram(readCurrentText(resourceManager, chainFileId), programId)) {
                    return chainFileId;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Returns the chain that already references {@code programFileId}, or — if there is
     * none — creates a chain override that does.
     *
     * <ul>
     *   <li>the chain file is {@code post_effect/<name>.json} in the program's namespace, where
     *       {@code <name>} is the last path segment of the program id;</li>
     *   <li>{@code targets} is just the single {@code swap} target;</li>
     *   <li>the first pass runs the program with the inputs it declares as
     *       {@code uniform sampler2D <Name>Sampler;} (always including {@code In}), all bound to
     *       {@code minecraft:main}, plus its config uniform blocks, and writes {@code swap};</li>
     *   <li>a final {@code minecraft:post/blit} pass copies {@code swap} back to
     *       {@code minecraft:main}.</li>
     * </ul>
     * Generated overrides are tracked as synthesized chains, so later calls
     * <b>reconcile</b> them with the program source.
     */
    public static Identifier ensureChainForProgram(ResourceManager resourceManager, Identifier programFileId) {
        Identifier existing = findChainForProgram(resourceManager, programFileId);
        if (existing != null) {
            // An untracked chain override with the synthesized shape is adopted; every
            // synthesized chain is then kept in sync with its program.
            if (isSynthesizedChain(existing) || adoptIfSynthesized(resourceManager, existing)) {
                reconcileSynthesizedChain(resourceManager, existing, programFileId);
            }
            return existing;
        }

        Identifier programId = programReferenceId(programFileId);
        if (programId == null) return null;

        // The chain is named after the program's last path segment
        // (post/purple.fsh -> post_effect/purple.json).
        String name = lastSegment(programId.getPath());
        Identifier chainFileId = Identifier.tryBuild(programFileId.getNamespace(), "post_effect/" + name + ".json");
        if (chainFileId == null) return null;
        // An override file with that name that doesn't reference the program is still returned,
        // and is neither marked nor overwritten, so user edits survive.
        if (hasOverride(chainFileId)) return chainFileId; // already exists; leave for the user

        try {
            List<String> samplers = readSamplerInputs(resourceManager, programFileId);
            String configBlocks = readConfigUniformBlocks(resourceManager, programFileId);
            writeOverride(chainFileId, synthesizeChainJson(programId, samplers, configBlocks));
        } catch (IOException ignored) {
            return null;
        }
        // Marked only after a successful write, so later calls reconcile this chain rather than
        // treating it as user-made.
        markSynthesizedChain(chainFileId);
        return chainFileId;
    }

    /**
     * Adopts an untracked chain override if it looks like the template we synthesize. Once
     * adopted, the chain is flagged and kept in sync by {@link #reconcileSynthesizedChain}.
     * Returns whether adopted.
     */
    private static boolean adoptIfSynthesized(ResourceManager resourceManager, Identifier chainFileId) {
        // Only workspace overrides can be adopted; a chain that exists only in a pack is never
        // marked.
        if (!hasOverride(chainFileId)) return false;
        try {
            JsonObject root = JsonParser.parseString(readCurrentText(resourceManager, chainFileId)).getAsJsonObject();
            if (!looksSynthesizedChain(root)) return false;
            markSynthesizedChain(chainFileId);
            return true;
        } catch (IOException | RuntimeException ignored) {
            return false;
        }
    }

    /** Whether a chain has our synthesized shape: {@code swap} target and a final {@code minecraft:post/blit} pass. */
    private static boolean looksSynthesizedChain(JsonObject root) {
        JsonElement targets = root.get("targets");
        // targets must be an object holding swap; the array form used by new-file templates fails
        // this check.
        if (targets == null || !targets.isJsonObject() || !targets.getAsJsonObject().has("swap")) return false;
        JsonArray passes = root.getAsJsonArray("passes");
        // An empty passes array has no final pass to check, so it can't match the template.
        if (passes == null || passes.isEmpty()) return false;
        JsonElement last = passes.get(passes.size() - 1);
        return last.isJsonObject()
                && passReferences(last.getAsJsonObject(), "fragment_shader", Identifier.tryParse("minecraft:post/blit"));
    }

    /**
     * Brings a synthesized override chain in sync with its source program: every uniform block
     * the program declares (except {@code SamplerInfo}) is rebuilt in the program pass from the
     * declared members (existing values are kept, new members default to zero, undeclared members
     * are dropped), and any newly-declared sampler inputs are added. Other blocks and passes are
     * left untouched. The file is only rewritten if something changed.
     */
    private static void reconcileSynthesizedChain(ResourceManager resourceManager, Identifier chainFileId,
                                                  Identifier programFileId) {
        Identifier programId = programReferenceId(programFileId);
        if (programId == null) return;
        JsonObject root;
        String programSource;
        try {
            root = JsonParser.parseString(readCurrentText(resourceManager, chainFileId)).getAsJsonObject();
            programSource = readCurrentText(resourceManager, programFileId);
        } catch (IOException | RuntimeException ignored) {
            return;
        }
        JsonArray passes = root.getAsJsonArray("passes");
        if (passes == null) return;

        // The pass that runs the source program as its fragment shader.
        JsonObject pass = null;
        for (JsonElement element : passes) {
            // Only a pass using the program as its fragment shader is reconciled; a chain that
            // references it only as a vertex shader returns unchanged below.
            if (element.isJsonObject() && passReferences(element.getAsJsonObject(), "fragment_shader", programId)) {
                pass = element.getAsJsonObject();
                break;
            }
        }
        if (pass == null) return;

        boolean changed = false;

        // Rebuild every config block the program declares; blocks the program doesn't declare
        // are left untouched.
        LinkedHashMap<String, List<UboMember>> desired = parseConfigBlocks(programSource);
        if (!desired.isEmpty()) {
            JsonObject uniforms = pass.getAsJsonObject("uniforms");
            if (uniforms == null) {
                uniforms = new JsonObject();
                pass.add("uniforms", uniforms);
                changed = true;
            }
            for (Map.Entry<String, List<UboMember>> block : desired.entrySet()) {
                // A missing block arrives as null and is built from scratch with zero defaults.
                JsonArray rebuilt = rebuildUniformBlock(uniforms.getAsJsonArray(block.getKey()), block.getValue());
                // Comparing the rebuilt array with the stored one keeps the file untouched when
                // nothing differs, so an in-sync chain is not rewritten on every call.
                if (!rebuilt.equals(uniforms.get(block.getKey()))) {
                    uniforms.add(block.getKey(), rebuilt);
                    changed = true;
                }
            }
        }

        // Add any declared sampler input that isn't bound yet.
        JsonArray inputs = pass.getAsJsonArray("inputs");
        if (inputs == null) {
            inputs = new JsonArray();
            pass.add("inputs", inputs);
            changed = true;
        }
        Set<String> bound = new HashSet<>();
        for (JsonElement input : inputs) {
            if (input.isJsonObject() && input.getAsJsonObject().has("sampler_name")) {
                bound.add(input.getAsJsonObject().get("sampler_name").getAsString());
            }
        }
        // The sampler list always contains In, so a pass with no inputs gains an In binding to
        // minecraft:main.
        for (String sampler : readSamplerInputs(resourceManager, programFileId)) {
            // Set.add returns false for a name that is already bound, so an input is never bound
            // twice and existing bindings keep their targets.
            if (bound.add(sampler)) {
                JsonObject input = new JsonObject();
                input.addProperty("sampler_name", sampler);
                input.addProperty("target", "minecraft:main");
                inputs.add(input);
                changed = true;
            }
        }

        if (changed) {
            try {
                // Rewriting through Gson pretty-printing drops the hand-made layout of the
                // original template; this happens only when something changed.
                writeOverride(chainFileId, GSON.toJson(root) + "\n");
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Rebuilds the members of a single uniform block from the program's declared members,
     * preserving the existing value of any member already present and defaulting new
     * members to their zero value. Order follows the source declaration.
     */
    private static JsonArray rebuildUniformBlock(JsonArray existing, List<UboMember> members) {
        Map<String, JsonElement> values = new HashMap<>();
        if (existing != null) {
            for (JsonElement element : existing) {
                if (element.isJsonObject()) {
                    JsonObject member = element.getAsJsonObject();
                    if (member.has("name") && member.has("value")) {
                        // A previous value is kept whatever its shape, even when the member's
                        // declared type has changed since.
                        values.put(member.get("name").getAsString(), member.get("value"));
                    }
                }
            }
        }
        JsonArray out = new JsonArray();
        for (UboMember member : members) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", member.name());
            entry.addProperty("type", member.type());
            // Output order follows the source declaration; existing entries that aren't declared
            // are dropped.
            entry.add("value", values.getOrDefault(member.name(), defaultUniformValueJson(member.type())));
            out.add(entry);
        }
        return out;
    }

    /** The trailing segment of a slash-separated path, e.g. {@code post/purple} → {@code purple}. */
    private static String lastSegment(String path) {
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The sampler inputs a post program declares, derived from its
     * {@code uniform sampler2D XSampler;} statements (captured as {@code X}). Always includes
     * {@code In}.
     */
    private static List<String> readSamplerInputs(ResourceManager resourceManager, Identifier programFileId) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        // In comes first and is always present, even if the source never declares InSampler or
        // can't be read.
        names.add("In");
        try {
            // An unreadable program still yields the list holding just In.
            Matcher matcher = SAMPLER_UNIFORM.matcher(readCurrentText(resourceManager, programFileId));
            while (matcher.find()) {
                names.add(matcher.group(1));
            }
        } catch (IOException ignored) {
        }
        return new ArrayList<>(names);
    }

    /** Matches {@code uniform sampler2D FooSampler;} and captures the bare {@code Foo}. */
    private static final Pattern SAMPLER_UNIFORM =
            Pattern.compile("uniform\\s+sampler2D\\s+(\\w+?)Sampler\\s*;");

    /**
     * Builds the JSON entries for the {@code uniforms} object of a synthesized program pass,
     * one per config block the program declares (see {@link #parseConfigBlocks}), each member
     * seeded with a zero default. Returns an empty string when the program can't be read or
     * declares no config blocks.
     */
    private static String readConfigUniformBlocks(ResourceManager resourceManager, Identifier programFileId) {
        String source;
        try {
            source = readCurrentText(resourceManager, programFileId);
        } catch (IOException e) {
            return "";
        }
        StringBuilder blocks = new StringBuilder();
        for (var block : parseConfigBlocks(source).entrySet()) {
            StringBuilder members = new StringBuilder();
            for (UboMember member : block.getValue()) {
                if (members.length() > 0) members.append(",\n");
                members.append("          { \"name\": \"").append(member.name())
                        .append("\", \"type\": \"").append(member.type())
                        .append("\", \"value\": ").append(defaultUniformValue(member.type()))
                        .append(" }");
            }
            if (blocks.length() > 0) blocks.append(",\n");
            blocks.append("        \"").append(block.getKey()).append("\": [\n").append(members).append("\n        ]");
        }
        return blocks.toString();
    }

    private record UboMember(String type, String name) {}

    /**
     * Parses every {@code layout(std140) uniform <Name> { <declarations> };} block in a shader
     * source, returning block name → members (declared GLSL type and name). The
     * {@code SamplerInfo} block and blocks without recognised members are excluded.
     */
    private static LinkedHashMap<String, List<UboMember>> parseConfigBlocks(String source) {
        LinkedHashMap<String, List<UboMember>> blocks = new LinkedHashMap<>();
        Matcher blockMatcher = UNIFORM_BLOCK.matcher(source);
        while (blockMatcher.find()) {
            String blockName = blockMatcher.group(1);
            // SamplerInfo holds texel sizes rather than config values and is never rebuilt or
            // seeded.
            if (blockName.equals("SamplerInfo")) continue; // texel-size block, not config
            List<UboMember> members = new ArrayList<>();
            Matcher memberMatcher = UNIFORM_MEMBER.matcher(blockMatcher.group(2));
            while (memberMatcher.find()) {
                members.add(new UboMember(memberMatcher.group(1), memberMatcher.group(2)));
            }
            // A block whose members all have unrecognised types, such as mat4, is left out, so its
            // existing JSON is never rebuilt.
            if (!members.isEmpty()) blocks.put(blockName, members);
        }
        return blocks;
    }

    /** A complete {@code layout(std140) uniform <name> { ... };} block with a named brace-enclosed body. */
    private static final Pattern UNIFORM_BLOCK =
            Pattern.compile("layout\\s*\\(\\s*std140\\s*\\)\\s*uniform\\s+(\\w+)\\s*\\{([^}]*)\\}\\s*;");

    /** A scalar or vector member declaration, e.g. {@code int BlockSize;} or {@code vec3 EdgeColor;}. */
    private static final Pattern UNIFORM_MEMBER =
            Pattern.compile("(int|float|vec2|vec3|vec4|ivec3)\\s+(\\w+)\\s*;");

    /** A zero default literal for a GLSL std140 member type. */
    private static String defaultUniformValue(String type) {
        return switch (type) {
            case "int" -> "0";
            case "vec2" -> "[ 0.0, 0.0 ]";
            case "vec3" -> "[ 0.0, 0.0, 0.0 ]";
            case "vec4" -> "[ 0.0, 0.0, 0.0, 0.0 ]";
            case "ivec3" -> "[ 0, 0, 0 ]";
            // Every type not listed, which in practice is float since the member pattern accepts
            // no others, gets 0.0.
            default -> "0.0"; // float
        };
    }

    /** Same defaults as {@link #defaultUniformValue}, as a Gson element for in-place JSON edits. */
    private static JsonElement defaultUniformValueJson(String type) {
        return switch (type) {
            // Must give the same values as defaultUniformValue, so a reconciled chain matches a
            // freshly synthesized one.
            case "int" -> new JsonPrimitive(0);
            case "vec2" -> jsonArray(0.0, 0.0);
            case "vec3" -> jsonArray(0.0, 0.0, 0.0);
            case "vec4" -> jsonArray(0.0, 0.0, 0.0, 0.0);
            case "ivec3" -> jsonArray(0, 0, 0);
            default -> new JsonPrimitive(0.0);
        };
    }

    private static JsonArray jsonArray(Number... values) {
        JsonArray array = new JsonArray();
        for (Number value : values) array.add(value);
        return array;
    }

    /**
     * A chain template: a swap-targeted pass that runs the program with each declared input
     * sampled from {@code minecraft:main} and its config uniforms, followed by a blit pass
     * that copies {@code swap} back to {@code minecraft:main}.
     */
    private static String synthesizeChainJson(Identifier programId, List<String> samplerInputs, String configBlocks) {
        StringBuilder inputs = new StringBuilder();
        for (String sampler : samplerInputs) {
            if (inputs.length() > 0) inputs.append(",\n");
            inputs.append("                { \"sampler_name\": \"").append(sampler)
                    .append("\", \"target\": \"minecraft:main\" }");
        }
        // The uniforms object is left out entirely when there are no config blocks; its trailing
        // comma and indentation line up with the output line in the template.
        String effectUniforms = configBlocks.isEmpty() ? "" : "      \"uniforms\": {\n" + configBlocks + "\n      },\n";
        // The three placeholders are the program id, the input entries and the optional uniforms
        // object, in that order.
        return """
                {
                  "targets": { "swap": {} },
                  "passes": [
                    {
                      "vertex_shader": "minecraft:core/screenquad",
                      "fragment_shader": "%s",
                      "inputs": [
                %s
                      ],
                %s      "output": "swap"
                    },
                    {
                      "vertex_shader": "minecraft:core/screenquad",
                      "fragment_shader": "minecraft:post/blit",
                      "inputs": [
                        { "sampler_name": "In", "target": "swap" }
                      ],
                      "uniforms": {
                        "BlitConfig": [
                          { "name": "ColorModulate", "type": "vec4", "value": [ 1.0, 1.0, 1.0, 1.0 ] }
                        ]
                      },
                      "output": "minecraft:main"
                    }
                  ]
                }
                """.formatted(programId, inputs, effectUniforms);
    }

    private static boolean chainReferencesProgram(String json, Identifier programId) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray passes = root.getAsJsonArray("passes");
            if (passes == null) return false;
            for (JsonElement element : passes) {
                // A pass that is not an object throws here, and the catch below treats the whole
                // chain as not referencing the program.
                JsonObject pass = element.getAsJsonObject();
                if (passReferences(pass, "fragment_shader", programId)
                        || passReferences(pass, "vertex_shader", programId)) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean passReferences(JsonObject pass, String key, Identifier programId) {
        // tryParse gives null for an unparseable reference, which equals no program id.
        return pass.has(key) && programId.equals(Identifier.tryParse(pass.get(key).getAsString()));
    }

    public static Path overridePath(Identifier id) {
        // Id paths are turned into platform separators: minecraft:shaders/post/blit.fsh maps to
        // WORKSPACE_ROOT/minecraft/shaders/post/blit.fsh.
        String relativePath = id.getPath().replace('/', File.separatorChar);
        return WORKSPACE_ROOT.resolve(id.getNamespace()).resolve(relativePath);
    }

    public static boolean hasOverride(Identifier id) {
        return Files.isRegularFile(overridePath(id));
    }

    public static String readOverrideText(Identifier id) throws IOException {
        return Files.readString(overridePath(id), StandardCharsets.UTF_8);
    }

    public static void writeOverride(Identifier id, String text) throws IOException {
        Path path = overridePath(id);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text, StandardCharsets.UTF_8);
    }

    public static void deleteOverride(Identifier id) throws IOException {
        Path path = overridePath(id);
        Files.deleteIfExists(path);
        // Cleanup goes upward from the file's directory and stops at the first non-empty directory
        // or at the workspace root.
        pruneEmptyParents(path.getParent());
        // The disabled and synthesized markers are cleared too, so a later file with the same id
        // starts out enabled and untracked.
        loadDisabledOverrides().remove(id.toString());
        saveDisabledOverrides();
        // Drop the synthesized-chain marker as well.
        if (loadSynthesizedChains().remove(id.toString())) {
            saveSynthesizedChains();
        }
    }

    /**
     * Removes now-empty directories walking up toward (but never including) the
     * workspace root.
     */
    private static void pruneEmptyParents(Path dir) {
        Path current = dir;
        // The startsWith check stops a path outside the workspace from having its directories
        // deleted.
        while (current != null && current.startsWith(WORKSPACE_ROOT) && !current.equals(WORKSPACE_ROOT)) {
            try (Stream<Path> contents = Files.list(current)) {
                // Any entry, including a hidden file, stops the walk.
                if (contents.findAny().isPresent()) return;
            } catch (IOException e) {
                return;
            }
            Path parent = current.getParent();
            try {
                Files.deleteIfExists(current);
            } catch (IOException e) {
                return;
            }
            current = parent;
        }
    }

    private static final Path DISABLED_OVERRIDES_FILE = WORKSPACE_ROOT.resolve("disabled_overrides.txt");
    private static Set<String> disabledOverrides;

    /**
     * Loaded lazily once and cached; later edits to the file on disk are not picked up.
     */
    private static synchronized Set<String> loadDisabledOverrides() {
        if (disabledOverrides == null) {
            disabledOverrides = new HashSet<>();
            if (Files.isRegularFile(DISABLED_OVERRIDES_FILE)) {
                try {
                    disabledOverrides.addAll(Files.readAllLines(DISABLED_OVERRIDES_FILE, StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }
        }
        return disabledOverrides;
    }

    private static void saveDisabledOverrides() {
        try {
            Files.createDirectories(WORKSPACE_ROOT);
            // The whole set is rewritten each time, one id per line, in hash order.
            Files.write(DISABLED_OVERRIDES_FILE, loadDisabledOverrides(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    /** Whether an existing override is applied (defaults to enabled). */
    public static boolean isOverrideEnabled(Identifier id) {
        return !loadDisabledOverrides().contains(id.toString());
    }

    public static void setOverrideEnabled(Identifier id, boolean enabled) {
        if (enabled) {
            loadDisabledOverrides().remove(id.toString());
        } else {
            loadDisabledOverrides().add(id.toString());
        }
        saveDisabledOverrides();
    }

    // ---- Synthesized chains --------------------------------------------
    // Chain override files written (or adopted) by ensureChainForProgram. Tracking them lets
    // later calls reconcile them with their program's declared inputs and uniform blocks.

    private static final Path SYNTHESIZED_CHAINS_FILE = WORKSPACE_ROOT.resolve("synthesized_chains.txt");
    private static Set<String> synthesizedChains;

    private static synchronized Set<String> loadSynthesizedChains() {
        if (synthesizedChains == null) {
            synthesizedChains = new HashSet<>();
            if (Files.isRegularFile(SYNTHESIZED_CHAINS_FILE)) {
                try {
                    synthesizedChains.addAll(Files.readAllLines(SYNTHESIZED_CHAINS_FILE, StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }
        }
        return synthesizedChains;
    }

    private static void saveSynthesizedChains() {
        try {
            Files.createDirectories(WORKSPACE_ROOT);
            Files.write(SYNTHESIZED_CHAINS_FILE, loadSynthesizedChains(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    /** Whether {@code id} is a tracked synthesized chain override. */
    private static boolean isSynthesizedChain(Identifier id) {
        return loadSynthesizedChains().contains(id.toString());
    }

    private static void markSynthesizedChain(Identifier id) {
        // The file is only rewritten when the id is new.
        if (loadSynthesizedChains().add(id.toString())) saveSynthesizedChains();
    }

    // ---- Folder state persistence ---------------------------------------

    private static final Path FOLDER_STATE_FILE = WORKSPACE_ROOT.resolve("folder_state.txt");

    public record FolderState(Set<String> collapsedNamespaces, Set<String> expandedCategories) {}

    public static FolderState loadFolderState() {
        Set<String> collapsedNamespaces = new HashSet<>();
        Set<String> expandedCategories = new HashSet<>();
        if (Files.isRegularFile(FOLDER_STATE_FILE)) {
            try {
                for (String line : Files.readAllLines(FOLDER_STATE_FILE, StandardCharsets.UTF_8)) {
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String key = line.substring(0, eq);
                    String value = line.substring(eq + 1);
                    Set<String> target = switch (key) {
                        case "collapsedNamespaces" -> collapsedNamespaces;
                        case "expandedCategories" -> expandedCategories;
                        default -> null;
                    };
                    if (target != null && !value.isEmpty()) {
                        // Values are comma-joined, so an entry containing a comma would come back
                        // as two entries.
                        target.addAll(Arrays.asList(value.split(",")));
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return new FolderState(collapsedNamespaces, expandedCategories);
    }

    public static void saveFolderState(Set<String> collapsedNamespaces, Set<String> expandedCategories) {
        try {
            Files.createDirectories(WORKSPACE_ROOT);
            List<String> lines = List.of(
                    "collapsedNamespaces=" + String.join(",", collapsedNamespaces),
                    "expandedCategories=" + String.join(",", expandedCategories));
            Files.write(FOLDER_STATE_FILE, lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    // ---- Editor state persistence ----------------------------------------

    private static final Path EDITOR_STATE_FILE = WORKSPACE_ROOT.resolve("editor_state.txt");

    public record EditorState(Identifier selected, double scrollAmount) {}

    public static EditorState loadEditorState() {
        Identifier selected = null;
        double scrollAmount = 0;
        if (Files.isRegularFile(EDITOR_STATE_FILE)) {
            try {
                for (String line : Files.readAllLines(EDITOR_STATE_FILE, StandardCharsets.UTF_8)) {
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String key = line.substring(0, eq);
                    String value = line.substring(eq + 1);
                    switch (key) {
                        // An empty or unparseable id restores no selection.
                        case "selected" -> selected = value.isEmpty() ? null : Identifier.tryParse(value);
                        case "scroll" -> {
                            try {
                                // A malformed scroll value falls back to 0.
                                scrollAmount = Double.parseDouble(value);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return new EditorState(selected, scrollAmount);
    }

    public static void saveEditorState(Identifier selected, double scrollAmount) {
        try {
            Files.createDirectories(WORKSPACE_ROOT);
            List<String> lines = List.of(
                    "selected=" + (selected == null ? "" : selected),
                    "scroll=" + scrollAmount);
            Files.write(EDITOR_STATE_FILE, lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    public static List<Identifier> listEditableShaders(ResourceManager resourceManager) {
        // A LinkedHashSet drops duplicates when a file is in both a pack and the workspace.
        LinkedHashSet<Identifier> result = new LinkedHashSet<>(
                resourceManager.listResources("shaders", id -> EDITABLE_EXTENSIONS.stream().anyMatch(id.getPath()::endsWith)).keySet());
        result.addAll(resourceManager.listResources("post_effect", id -> id.getPath().endsWith(".json")).keySet());
        // Also include workspace files, so override-only files not present in any pack are listed.
        result.addAll(listWorkspaceOnlyShaders());
        List<Identifier> sorted = new ArrayList<>(result);
        // Sorting by the full id string orders by namespace first, then path.
        sorted.sort(Comparator.comparing(Identifier::toString));
        return sorted;
    }

    /**
     * Editable shader files present in the workspace, including ones with no copy in the
     * live resource packs (which the resource-manager scan in {@link #listEditableShaders}
     * would miss).
     */
    private static List<Identifier> listWorkspaceOnlyShaders() {
        if (!Files.isDirectory(WORKSPACE_ROOT)) return List.of();
        List<Identifier> result = new ArrayList<>();
        try (Stream<Path> namespaces = Files.list(WORKSPACE_ROOT)) {
            for (Path namespaceDir : namespaces.filter(Files::isDirectory).toList()) {
                String namespace = namespaceDir.getFileName().toString();
                try (Stream<Path> files = Files.walk(namespaceDir)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String relativePath = namespaceDir.relativize(file).toString().replace(File.separatorChar, '/');
                        Identifier id = Identifier.tryBuild(namespace, relativePath);
                        // Workspace bookkeeping files are filtered out by extension.
                        if (id != null && EDITABLE_EXTENSIONS.stream().anyMatch(id.getPath()::endsWith)) {
                            result.add(id);
                        }
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    /** Creates a new override file pre-filled with a type-specific template. */
    public static void createOverride(Identifier id) throws IOException {
        if (hasOverride(id)) {
            throw new IOException("A shader already exists at " + id);
        }
        // Refuses to overwrite an existing override.
        writeOverride(id, templateFor(id));
    }

    private static String templateFor(Identifier id) {
        String path = id.getPath();
        if (path.endsWith(".json")) {
            // Minimal chain definition with no targets or passes.
            return "{\n  \"targets\": [],\n  \"passes\": []\n}\n";
        }
        return "#version 150\n\n// New shader created in the qualevio Utils shader editor.\n";
    }

    public static String readCurrentText(ResourceManager resourceManager, Identifier id) throws IOException {
        // An override is read even when it is disabled, so the editor shows the workspace copy.
        if (hasOverride(id)) {
            return readOverrideText(id);
        }
        Resource resource = resourceManager.getResource(id).orElseThrow(() -> new IOException("No resource found for " + id));
        try (BufferedReader reader = resource.openAsReader()) {
            // Lines are joined with \n and the final line break is dropped, so text read from
            // packs has no trailing newline.
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }

    public static Resource overrideResource(Resource original, Identifier id) {
        return new Resource(original.source(), IoSupplier.create(overridePath(id)));
    }

    /** Every override file on disk, read directly from the workspace. */
    private static List<Identifier> listAllOverrideIds() {
        if (!Files.isDirectory(WORKSPACE_ROOT)) return List.of();
        List<Identifier> result = new ArrayList<>();
        try (Stream<Path> namespaces = Files.list(WORKSPACE_ROOT)) {
            for (Path namespaceDir : namespaces.filter(Files::isDirectory).toList()) {
                String namespace = namespaceDir.getFileName().toString();
                try (Stream<Path> files = Files.walk(namespaceDir)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String relativePath = namespaceDir.relativize(file).toString().replace(File.separatorChar, '/');
                        Identifier id = Identifier.tryBuild(namespace, relativePath);
                        // Unlike the editable listing, every file is returned here; the accepts
                        // predicate in applyOverrides does the filtering.
                        if (id != null) result.add(id);
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    /**
     * Merges enabled {@code shaders/**} overrides into a resource map keyed by file id.
     *
     * <ul>
     *   <li>An id that already has a resource keeps its {@link Resource#source} but gets its
     *       supplier swapped to the override file.</li>
     *   <li>An <b>override-only</b> file has no resource to replace, so it is added with the
     *       {@code donor} pack (the source of the map's first resource).</li>
     * </ul>
     */
    public static Map<Identifier, Resource> applyShaderOverrides(Map<Identifier, Resource> base) {
        return applyOverrides(base, fileId -> fileId.getPath().startsWith("shaders/"), fileId -> fileId);
    }

    /**
     * Merges enabled {@code post_effect/**.json} overrides into a resource map keyed by file id,
     * the same way as {@link #applyShaderOverrides}.
     */
    public static Map<Identifier, Resource> applyPostChainOverrides(Map<Identifier, Resource> base) {
        return applyOverrides(base,
                fileId -> fileId.getPath().startsWith("post_effect/") && fileId.getPath().endsWith(".json"),
                fileId -> fileId);
    }

    /**
     * Common override-merge used by both {@link #applyShaderOverrides} and
     * {@link #applyPostChainOverrides}. For each enabled override that passes
     * {@code accepts}, the resource map is keyed by {@code keyOf(fileId)}:
     * swap the supplier on an entry that already exists (preserving its pack), or
     * add a new entry backed by the override file using {@code donor} for the
     * override-only case. Without a donor (empty map), override-only files are skipped.
     */
    private static Map<Identifier, Resource> applyOverrides(Map<Identifier, Resource> base,
                                                            Predicate<Identifier> accepts,
                                                            Function<Identifier, Identifier> keyOf) {
        // Works on a copy, so the caller's map is never modified; each override replaces or adds
        // one entry of the copy.
        Map<Identifier, Resource> result = new HashMap<>(base);
        // The donor is whichever resource the map iterates first; an empty map has no donor, so
        // override-only files are dropped rather than added.
        PackResources donor = base.isEmpty() ? null : base.values().iterator().next().source();
        for (Identifier fileId : listAllOverrideIds()) {
            // Disabled overrides are skipped entirely, leaving the pack resource in place even
            // when an override file exists on disk.
            if (!accepts.test(fileId) || !isOverrideEnabled(fileId)) continue;
            Identifier key = keyOf.apply(fileId);
            Resource existing = result.get(key);
            if (existing != null) {
                // The existing entry keeps its pack source and only its content supplier now
                // points at the override file.
                result.put(key, overrideResource(existing, fileId));
            } else if (donor != null) {
                result.put(key, new Resource(donor, IoSupplier.create(overridePath(fileId))));
            }
        }
        return result;
    }

    /**
     * Runs a shader reload and delivers a status message once it completes.
     */
    public static void applyAndReload(Consumer<String> onResult) {
        applyAndReload((ok, message) -> onResult.accept(message));
    }

    /**
     * Runs a shader reload and delivers the outcome on the game thread once it completes.
     * {@code onResult} receives {@code success} (whether the reload future completed normally)
     * and a status message — on failure, a description of the cause.
     *
     * <p>While the reload runs, a log4j appender on the {@link ShaderManager} logger captures
     * WARN-and-above messages; if any were logged, they are delivered as the status message.
     */
    public static void applyAndReload(BiConsumer<Boolean, String> onResult) {
        // Filled by the appender during the reload and read only after the appender is removed and
        // the callback is scheduled.
        List<String> captured = new ArrayList<>();
        Logger shaderLogger = (Logger) LogManager.getLogger(ShaderManager.class);
        AbstractAppender appender = new AbstractAppender("qualevio_utils_shader_capture", null,
                PatternLayout.createDefaultLayout(), false, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // isMoreSpecificThan(WARN) accepts WARN, ERROR and FATAL; INFO and DEBUG are
                // ignored.
                if (event.getLevel().isMoreSpecificThan(Level.WARN)) {
                    captured.add(event.getMessage().getFormattedMessage());
                }
            }
        };
        appender.start();
        shaderLogger.addAppender(appender);

        Minecraft minecraft = Minecraft.getInstance();
        ShaderManager shaderManager = minecraft.getShaderManager();
        PreparableReloadListener.SharedState sharedState =
                new PreparableReloadListener.SharedState(minecraft.getResourceManager());
        // A barrier that passes the preparation result straight through without waiting.
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T backgroundResult) {
                // Completing at once means this reload never waits on other listeners' preparation
                // stages.
                return CompletableFuture.completedFuture(backgroundResult);
            }
        };
        // The completion handler runs on whatever thread completes the future, so the appender is
        // removed there and the callback is handed to the game thread through execute.
        shaderManager.reload(sharedState, Util.backgroundExecutor(), barrier, minecraft).whenComplete((ignored, throwable) -> {
            // The appender is detached before the result is reported, on success and failure
            // alike, so later ShaderManager warnings are not captured into a list nobody reads.
            shaderLogger.removeAppender(appender);
            appender.stop();
            minecraft.execute(() -> {
                if (throwable != null) {
                    // A failed future usually wraps the real error; unwrapping one level gives the
                    // exception worth reporting, and the throwable itself is used when there is no
                    // cause.
                    Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
                    shaderLogger.error("qualevio Utils shader reload failed", cause);
                    onResult.accept(false, "Reload failed: " + describeFailure(cause));
                } else if (!captured.isEmpty()) {
                    onResult.accept(true, String.join("\n", captured));
                } else {
                    onResult.accept(true, "Shaders reloaded");
                }
            });
        });
    }

    /** One-line failure summary: exception, message, and the first non-JDK frame. */
    private static String describeFailure(Throwable cause) {
        StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) sb.append(": ").append(cause.getMessage());
        for (StackTraceElement frame : cause.getStackTrace()) {
            String cls = frame.getClassName();
            // The first frame outside java., jdk. and sun. packages is the one reported; if there
            // is none, no frame is appended.
            if (!cls.startsWith("java.") && !cls.startsWith("jdk.") && !cls.startsWith("sun.")) {
                int lastDot = cls.lastIndexOf('.');
                sb.append("  @ ").append(cls.substring(lastDot + 1)).append('.')
                  .append(frame.getMethodName()).append(':').append(frame.getLineNumber());
                break;
            }
        }
        return sb.toString();
    }
}
