// Stand-in for Minecraft's PostChain.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

/** A post-effect chain: passes that each run one program from input targets into an output target. */
public class PostChain {
    /** {@code uniforms} maps {@code Block.Name} to the JSON value. */
    private record Pass(Identifier vertexShader, Identifier fragmentShader, List<Identifier> inputs, Identifier output,
            Map<String, String> uniforms) {
    }

    private final Identifier id;
    private final Set<Identifier> internalTargets;
    private final List<Pass> passes;

    private PostChain(Identifier id, Set<Identifier> internalTargets, List<Pass> passes) {
        this.id = id;
        this.internalTargets = internalTargets;
        this.passes = passes;
    }

    /**
     * Builds a chain from its JSON; every program must be among {@code programs} (file ids like
     * {@code ns:shaders/post/blit.fsh}) and every target must be declared or external.
     */
    static PostChain load(Identifier id, JsonObject config, Set<Identifier> programs, Set<Identifier> externalTargets) {
        Set<Identifier> internal = new HashSet<>();
        JsonElement targets = config.get("targets");
        if (targets != null && targets.isJsonObject()) {
            for (String name : targets.getAsJsonObject().keySet()) internal.add(Identifier.parse(name));
        } else if (targets != null && targets.isJsonArray()) {
            for (JsonElement name : targets.getAsJsonArray()) internal.add(Identifier.parse(name.getAsString()));
        }
        List<Pass> passes = new ArrayList<>();
        JsonArray passArray = config.getAsJsonArray("passes");
        if (passArray == null) throw new IllegalArgumentException("Post chain " + id + " has no passes");
        for (JsonElement element : passArray) {
            JsonObject pass = element.getAsJsonObject();
            Identifier vertex = program(pass, "vertex_shader", ".vsh", programs);
            Identifier fragment = program(pass, "fragment_shader", ".fsh", programs);
            List<Identifier> inputs = new ArrayList<>();
            JsonArray inputArray = pass.getAsJsonArray("inputs");
            if (inputArray != null) {
                for (JsonElement input : inputArray) {
                    JsonObject object = input.getAsJsonObject();
                    // Texture inputs ("location") need no target.
                    if (object.has("target")) inputs.add(target(object.get("target").getAsString(), internal, externalTargets));
                }
            }
            if (!pass.has("output")) throw new IllegalArgumentException("Pass of " + fragment + " has no output");
            Identifier output = target(pass.get("output").getAsString(), internal, externalTargets);
            Map<String, String> uniforms = new LinkedHashMap<>();
            JsonObject blocks = pass.getAsJsonObject("uniforms");
            if (blocks != null) {
                for (String block : blocks.keySet()) {
                    for (JsonElement uniform : blocks.getAsJsonArray(block)) {
                        JsonObject object = uniform.getAsJsonObject();
                        uniforms.put(block + "." + object.get("name").getAsString(), object.get("value").toString());
                    }
                }
            }
            passes.add(new Pass(vertex, fragment, inputs, output, uniforms));
        }
        return new PostChain(id, internal, passes);
    }

    private static Identifier program(JsonObject pass, String key, String extension, Set<Identifier> programs) {
        if (!pass.has(key)) throw new IllegalArgumentException("Pass has no " + key);
        Identifier program = Identifier.parse(pass.get(key).getAsString());
        Identifier file = Identifier.fromNamespaceAndPath(program.getNamespace(), "shaders/" + program.getPath() + extension);
        if (!programs.contains(file)) throw new IllegalArgumentException("Missing shader " + file);
        return program;
    }

    private static Identifier target(String name, Set<Identifier> internal, Set<Identifier> externalTargets) {
        Identifier target = Identifier.parse(name);
        if (!internal.contains(target) && !externalTargets.contains(target)) {
            throw new IllegalArgumentException("Unknown target " + target);
        }
        return target;
    }

    /** Runs every pass (internal targets come from the allocator); the main target records each pass. */
    public void process(RenderTarget mainTarget, GraphicsResourceAllocator allocator) {
        for (Identifier internal : internalTargets) {
            allocator.acquire(mainTarget.width, mainTarget.height);
        }
        // Each pass is only recorded as text on the main target, with its uniforms kept as raw
        // JSON strings, and nothing is drawn, unlike Minecraft, where each pass runs its shader
        // program and renders into its output target.
        for (Pass pass : passes) {
            mainTarget.record("post " + id + ": " + pass.fragmentShader() + " " + pass.inputs() + " -> " + pass.output()
                    + (pass.uniforms().isEmpty() ? "" : " " + pass.uniforms()));
        }
    }
}
