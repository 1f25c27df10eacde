package site.qualevio.qualevio_utils.client;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Detects whether Axiom is installed and in use. Nothing here links to its
 * classes at compile time; they are looked up reflectively instead, and if
 * that lookup or the call fails, an installed Axiom is treated as active.
 */
public final class AxiomCompat {
    private static final String MOD_ID = "axiom";

    /**
     * Both fields are volatile so the double-checked lookup below is safe to read without the
     * lock.
     */
    private static volatile boolean resolved = false;
    private static volatile Method isAxiomActive = null;

    private AxiomCompat() {}

    /** Whether the Axiom mod is loaded. */
    public static boolean isInstalled() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Whether Axiom mode is currently switched on. Falls back to
     * {@link #isInstalled} if the method can't be resolved or called.
     */
    public static boolean isActive() {
        if (!isInstalled()) {
            return false;
        }

        Method m = resolveIsAxiomActive();
        if (m == null) {
            // An installed Axiom whose method can't be found counts as active.
            return true;
        }

        try {
            // A null result fails when unboxed, and that also falls to the catch, giving true.
            return (Boolean) m.invoke(null);
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * The lookup runs at most once. A failure is cached as null and never retried.
     */
    private static Method resolveIsAxiomActive() {
        if (!resolved) {
            synchronized (AxiomCompat.class) {
                if (!resolved) {
                    try {
                        isAxiomActive =
                                Class.forName("com.moulberry.axiom.AxiomClient").getMethod("isAxiomActive");
                    } catch (Throwable ignored) {
                        isAxiomActive = null;
                    }
                    // This is set after the method field, so a reader that sees resolved as true
                    // also sees the method.
                    resolved = true;
                }
            }
        }
        return isAxiomActive;
    }
}
