// Stand-in for Minecraft's ShaderManager.
package net.minecraft.client.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.preprocessor.GlslPreprocessor;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads shader sources (with {@code #moj_import} resolved) and post-chain JSON on reload, and
 * builds post chains on request.
 */
public class ShaderManager implements PreparableReloadListener {
    private static final Logger LOGGER = LogManager.getLogger(ShaderManager.class);
    private static final FileToIdConverter POST_CHAIN_LISTER = FileToIdConverter.json("post_effect");
    /** An {@code #error} directive fails the compile of the program holding it. */
    private static final Pattern ERROR_DIRECTIVE = Pattern.compile("(?m)^\\s*#error(.*)$");

    /** Program sources by file id, and post-chain configs by chain id. */
    private record Configs(Map<Identifier, String> programs, Map<Identifier, JsonObject> postChains) {
    }

    private Configs configs = new Configs(Map.of(), Map.of());
    private final Map<Identifier, PostChain> postChains = new HashMap<>();

    @Override
    public CompletableFuture<Void> reload(SharedState state, Executor backgroundExecutor, PreparationBarrier barrier,
            Executor gameExecutor) {
        ResourceManager resourceManager = state.resourceManager();
        return CompletableFuture.supplyAsync(() -> prepare(resourceManager), backgroundExecutor)
                .thenCompose(prepared -> barrier.wait(prepared))
                .thenAcceptAsync(this::apply, gameExecutor);
    }

    /** Reads and compiles the programs, and parses the chains; malformed chain JSON fails the whole reload. */
    private static Configs prepare(ResourceManager resourceManager) {
        Map<Identifier, Resource> shaderFiles = resourceManager.listResources("shaders",
                id -> id.getPath().endsWith(".vsh") || id.getPath().endsWith(".fsh") || id.getPath().endsWith(".glsl"));
        Map<Identifier, String> programs = new HashMap<>();
        for (Map.Entry<Identifier, Resource> entry : shaderFiles.entrySet()) {
            Identifier fileId = entry.getKey();
            if (!fileId.getPath().endsWith(".vsh") && !fileId.getPath().endsWith(".fsh")) continue;
            String source;
            try {
                source = preprocess(shaderFiles, fileId, read(entry.getValue()));
            } catch (IOException e) {
                LOGGER.error("Failed to load shader source at {}", fileId, e);
                continue;
            }
            // Compiling here only means searching the source for an #error line, unlike Minecraft,
            // which hands the source to the graphics driver and gets its compile errors from
            // there.
            Matcher error = ERROR_DIRECTIVE.matcher(source);
            if (error.find()) {
                LOGGER.error("Shader {} failed to compile: {}", fileId, error.group(1).strip());
            } else {
                programs.put(fileId, source);
            }
        }
        Map<Identifier, JsonObject> chains = new HashMap<>();
        for (Map.Entry<Identifier, Resource> entry
                : resourceManager.listResources("post_effect", id -> id.getPath().endsWith(".json")).entrySet()) {
            try {
                chains.put(POST_CHAIN_LISTER.fileToId(entry.getKey()), JsonParser.parseString(read(entry.getValue())).getAsJsonObject());
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Failed to parse post chain at " + entry.getKey() + ": " + e.getMessage(), e);
            }
        }
        return new Configs(programs, chains);
    }

    /** Resolves {@code #moj_import <ns:path>} from shaders/include/ and {@code "path"} next to the file. */
    private static String preprocess(Map<Identifier, Resource> shaderFiles, Identifier fileId, String source) {
        String directory = fileId.getPath().substring(0, fileId.getPath().lastIndexOf('/') + 1);
        return new GlslPreprocessor() {
            @Override
            public String applyImport(boolean isRelative, String path) {
                Identifier importId = isRelative
                        ? Identifier.fromNamespaceAndPath(fileId.getNamespace(), directory + path)
                        : includeFile(Identifier.parse(path));
                Resource resource = shaderFiles.get(importId);
                if (resource == null) {
                    throw new IllegalStateException("Could not find shader import " + importId + " (in " + fileId + ")");
                }
                try {
                    return read(resource);
                } catch (IOException e) {
                    LOGGER.error("Could not open GLSL import {}: {}", importId, e.getMessage());
                    return "#error " + e.getMessage();
                }
            }
        }.process(source);
    }

    private static Identifier includeFile(Identifier include) {
        return Identifier.fromNamespaceAndPath(include.getNamespace(), "shaders/include/" + include.getPath());
    }

    private static String read(Resource resource) throws IOException {
        try (Reader reader = resource.openAsReader()) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0; ) text.append(buffer, 0, n);
            return text.toString();
        }
    }

    private void apply(Configs prepared) {
        configs = prepared;
        postChains.clear();
        LOGGER.info("Loaded {} shader programs and {} post chains", prepared.programs().size(), prepared.postChains().size());
    }

    /** The chain with that id, or null if it is unknown or fails to build (then resource recovery runs). */
    public PostChain getPostChain(Identifier id, Set<Identifier> externalTargets) {
        PostChain chain = postChains.get(id);
        if (chain != null) return chain;
        JsonObject config = configs.postChains().get(id);
        if (config == null) {
            LOGGER.warn("Unknown post chain {}", id);
            return null;
        }
        try {
            chain = PostChain.load(id, config, configs.programs().keySet(), externalTargets);
        } catch (RuntimeException e) {
            LOGGER.error("Failed to load post chain: {}", id, e);
            Minecraft.getInstance().triggerResourcePackRecovery(e);
            return null;
        }
        postChains.put(id, chain);
        return chain;
    }
}
