// Stand-in for Fabric Loader's Mixin launch: a Java agent applying the mods' mixin configs to classes as they load.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import net.fabricmc.loader.impl.LoadedMod;

public final class MixinAgent {
    // Libraries and the JDK are never mixin targets; their classes skip the transformer.
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/", "com/google/",
            "org/apache/", "io/netty/", "org/lwjgl/", "org/joml/", "org/junit/", "org/opentest4j/",
            "net/fabricmc/loader/impl/");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        // A mixin whose target class is missing is an error too, not just a warning.
        if (System.getProperty("mixin.debug.strict.targets") == null) {
            System.setProperty("mixin.debug.strict.targets", "true");
        }
        // Names the service directly: newer JDKs fail Mixin's service scan on the absent LaunchWrapper.
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (LoadedMod mod : LoadedMod.readAll(MixinAgent.class.getClassLoader()).values()) {
            for (String config : mod.mixins()) {
                Mixins.addConfiguration(config);
            }
        }
        StandInPlatformAgent.phaseConsumer.accept(Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).transformerFactory.createTransformer();
        // MixinExtras hooks into the transformer, so it starts once that exists.
        MixinExtrasBootstrap.init();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null || SKIPPED.stream().anyMatch(className::startsWith)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM would drop this error and load the class unchanged, so the game stops here instead.
                    System.err.println("Mixin failed on " + name + ", stopping:");
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
