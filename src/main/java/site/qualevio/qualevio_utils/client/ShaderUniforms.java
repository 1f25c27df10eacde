package site.qualevio.qualevio_utils.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Lists, edits, and persists a post-chain's uniforms by rewriting the
 * {@code uniforms} blocks of its {@code .json}. Edited files are written as
 * workspace overrides.
 *
 * <p>Multi-component uniforms (vec2/vec3/vec4, ivec3) are exposed one
 * component at a time, so a single component can be edited while the
 * others keep their values.</p>
 */
public final class ShaderUniforms {
    private ShaderUniforms() { }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String COMPONENT_SUFFIX = "xyzw";

    /// One editable uniform (or a single component of a multi-component one)
    /// resolved to its pass index (and component index, for vectors) during
    /// flattening.
    ///
    /// `value` is always a `double`, read through
    /// {@link JsonElement#getAsDouble()} so fractional parts are kept.
    ///
    /// ex: a `vec3` with value `[20,12,20]` flattens into 3 separate
    /// Params of type `vec3` (component differs between 0..2, same underlying
    /// uniform) rather than one
    ///
    /// Types starting with `i` (`int`, `ivec3`) are written back as integers;
    /// every other type is written as a float
    public record Param(int passIndex, String block, String name, String type, int component, int componentCount, double value) {
        public boolean isInt() {
            // Any type whose lowercase form starts with "i" counts as integer, so both "int" and
            // "ivec3" round on write.
            return this.type.toLowerCase().startsWith("i");
        }

        /// Display label. Scalar uniforms just show `block.name`
        /// Components instead appends `.x`/`.y`/`.z`/`.w` to make the broken
        /// out vector components visually obvious
        public String label() {
            if (this.componentCount <= 1) {
                return this.block + "." + this.name;
            }

            // Components past the fourth have no letter, so they fall back to an index suffix,
            // e.g. component 5 labels as "block.name.[5]".
            String suffix = this.component < COMPONENT_SUFFIX.length() ? String.valueOf(COMPONENT_SUFFIX.charAt(this.component)) : "[" + this.component + "]";
            return this.block + "." + this.name + "." + suffix;
        }
    }

    /// Extracts the editable params from the chain's JSON. Bad/missing files
    /// result in an empty list
    public static List<Param> list(ResourceManager rm, Identifier chainFileId) {
        List<Param> out = new ArrayList<>();
        JsonObject root = readRoot(rm, chainFileId);
        if (root == null) {
            return out;
        }

        JsonArray passes = root.getAsJsonArray("passes");
        if (passes == null) {
            return out;
        }

        // The pass index recorded here is the array position, which is what findUniform later uses
        // to walk back; reordering passes between list and set would point a Param at a different
        // pass.
        for (int pi = 0; pi < passes.size(); pi++) {
            if (!passes.get(pi).isJsonObject()) {
                continue;
            }

            JsonObject uniforms = passes.get(pi).getAsJsonObject().getAsJsonObject("uniforms");
            if (uniforms == null) {
                continue;
            }

            // Preserve the JSON's own (non-sorted) block + uniform order
            for (Map.Entry<String, JsonElement> group : uniforms.entrySet()) {
                if (!group.getValue().isJsonArray()) {
                    continue;
                }

                for (JsonElement u : group.getValue().getAsJsonArray()) {
                    addParams(out, pi, group.getKey(), u);
                }
            }
        }

        return out;
    }

    /// Either appends one param (scalar) or one per component (vector),
    /// silently skipping malformed entries.
    private static void addParams(List<Param> out, int passIndex, String block, JsonElement el) {
        if (!el.isJsonObject()) {
            return;
        }

        JsonObject uniform = el.getAsJsonObject();
        if (!uniform.has("name") || !uniform.has("type") || !uniform.has("value")) {
            return;
        }

        String name = uniform.get("name").getAsString();
        String type = uniform.get("type").getAsString();
        // A zero count means the type is unrecognised; the uniform is skipped entirely, so it can
        // never be edited through set.
        int count = componentCount(type);
        if (count == 0) {
            return;
        }

        JsonElement value = uniform.get("value");
        // A vector yields one Param per component, all sharing pass, block and name, e.g. vec4
        // gives components 0..3 with count 4.
        for (int c = 0; c < count; c++) {
            out.add(new Param(passIndex, block, name, type, c, count, componentValue(value, c, count)));
        }
    }

    /// Writes a new value for the given param (or component) into the chain's
    /// JSON and stores the result as a workspace override. Returns false if
    /// the file or uniform can't be found or the write fails
    public static boolean set(ResourceManager rm, Identifier chainFileId, Param param, double value) {
        JsonObject root = readRoot(rm, chainFileId);
        if (root == null) {
            return false;
        }

        JsonObject uniform = findUniform(root, param);
        if (uniform == null) {
            return false;
        }

        // Scalars replace the value outright; vectors patch one slot so the other components keep
        // their stored values.
        if (param.componentCount() <= 1) {
            uniform.add("value", number(param.isInt(), value));
        }
        else {
            // If the stored array has the wrong length it is replaced by a zeroed one, so the
            // other components of a malformed vector become 0 after this edit.
            JsonArray arr = ensureArray(uniform.get("value"), param.componentCount());
            arr.set(param.component(), number(param.isInt(), value));
            uniform.add("value", arr);
        }

        try {
            // The whole re-serialised root is written, so formatting and key layout follow Gson's
            // pretty printer rather than the source file; a trailing newline is appended.
            ShaderWorkspaceManager.writeOverride(chainFileId, GSON.toJson(root) + "\n");
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    private static JsonObject readRoot(ResourceManager rm, Identifier chainFileId) {
        try {
            // Parse failures surface as RuntimeException and are folded into null along with read
            // errors, so callers see one "not found" outcome.
            JsonElement el = JsonParser.parseString(ShaderWorkspaceManager.readCurrentText(rm, chainFileId));
            return el.isJsonObject() ? el.getAsJsonObject() : null;
        }
        catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /// Walks back to the exact uniform instance by pass+block+name (the same
    /// name can legitimately exist in multiple blocks, so block is required)
    private static JsonObject findUniform(JsonObject root, Param param) {
        JsonArray passes = root.getAsJsonArray("passes");
        // A stale pass index past the end returns null instead of throwing.
        if (passes == null || param.passIndex() >= passes.size() || !passes.get(param.passIndex()).isJsonObject()) {
            return null;
        }

        JsonObject uniforms = passes.get(param.passIndex()).getAsJsonObject().getAsJsonObject("uniforms");
        if (uniforms == null) {
            return null;
        }

        JsonElement block = uniforms.get(param.block());
        if (block == null || !block.isJsonArray()) {
            return null;
        }

        for (JsonElement u : block.getAsJsonArray()) {
            if (u.isJsonObject()) {
                JsonObject uniform = u.getAsJsonObject();
                // Only the first uniform with a matching name in the block is returned; a
                // duplicate name later in the same block can never be edited.
                if (uniform.has("name") && param.name().equals(uniform.get("name").getAsString())) {
                    return uniform;
                }
            }
        }

        return null;
    }

    /// Reuses the existing JSON array if the component count already matches,
    /// or builds a fresh zeroed replacement of the right size. An odd-shaped
    /// existing value (wrong length) gets replaced wholesale rather than
    /// patched index-by-index
    private static JsonArray ensureArray(JsonElement existing, int size) {
        if (existing != null && existing.isJsonArray() && existing.getAsJsonArray().size() == size) {
            return existing.getAsJsonArray();
        }

        JsonArray a = new JsonArray();
        for (int i = 0; i < size; i++) {
            a.add(0);
        }

        return a;
    }

    private static JsonPrimitive number(boolean isInt, double v) {
        // Integer values are rounded half up and then narrowed to int, e.g. 2.5 becomes 3 and -2.5
        // becomes -2.
        return isInt ? new JsonPrimitive((int) Math.round(v)) : new JsonPrimitive(v);
    }

    /// Reads one component of the (possibly scalar) JSON value. Scalars
    /// ({@code componentCount <= 1}) are returned directly via
    /// {@link JsonElement#getAsDouble()}, which preserves fractional parts.
    /// Multi-component values index into the JSON array at the requested
    /// component; anything missing or unreadable reads as 0
    private static double componentValue(JsonElement value, int component, int componentCount) {
        try {
            if (componentCount <= 1) {
                return value.getAsDouble();
            }

            // A vector stored as a scalar or as a short array reads 0 for the missing components
            // rather than failing the whole list.
            if (!value.isJsonArray() || component >= value.getAsJsonArray().size()) {
                return 0.0;
            }

            return value.getAsJsonArray().get(component).getAsDouble();
        }
        catch (RuntimeException ignored) {
            return 0.0;
        }
    }

    /// 0 means "not a uniform type this editor understands, skip it". Unknown
    /// types fall through to 0 and get cleanly skipped rather than
    /// half-parsed
    private static int componentCount(String type) {
        // Matching is case-insensitive, so "VEC3" and "vec3" are treated alike.
        return switch (type.toLowerCase()) {
            case "int", "float" -> 1;
            case "vec2" -> 2;
            case "vec3", "ivec3" -> 3;
            case "vec4" -> 4;
            default -> 0;
        };
    }
}
