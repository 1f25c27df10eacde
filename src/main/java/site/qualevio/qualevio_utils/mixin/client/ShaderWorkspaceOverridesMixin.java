package site.qualevio.qualevio_utils.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.Map;

import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import site.qualevio.qualevio_utils.client.ShaderWorkspaceManager;

/**
 * Feeds the shader workspace into the shader reload: the two resource listings of the
 * ShaderManager's prepare step (shader sources, then post-effect chains) get the enabled
 * workspace overrides merged in, so saved editor files are what the game loads.
 */
@Mixin(ShaderManager.class)
public abstract class ShaderWorkspaceOverridesMixin {

    /** Swaps in (or adds) the enabled {@code shaders/**} overrides. */
    @ModifyExpressionValue(method = "prepare", at = @At(value = "INVOKE", ordinal = 0,
            target = "Lnet/minecraft/server/packs/resources/ResourceManager;listResources(Ljava/lang/String;Ljava/util/function/Predicate;)Ljava/util/Map;"))
    private static Map<Identifier, Resource> qualevio$withShaderOverrides(Map<Identifier, Resource> listed) {
        // ordinal 0 is the first listResources call in prepare, the shader sources. If prepare's
        // calls change order, the two handlers receive each other's listings and apply the wrong
        // overrides.
        return ShaderWorkspaceManager.applyShaderOverrides(listed);
    }

    /** Swaps in (or adds) the enabled {@code post_effect/**.json} chain overrides. */
    @ModifyExpressionValue(method = "prepare", at = @At(value = "INVOKE", ordinal = 1,
            target = "Lnet/minecraft/server/packs/resources/ResourceManager;listResources(Ljava/lang/String;Ljava/util/function/Predicate;)Ljava/util/Map;"))
    private static Map<Identifier, Resource> qualevio$withPostChainOverrides(Map<Identifier, Resource> listed) {
        // ordinal 1 is the second listResources call, the post-effect chains; the map returned
        // here is what the reload reads, so any entry it leaves out is not loaded.
        return ShaderWorkspaceManager.applyPostChainOverrides(listed);
    }
}
