/*
 * Common mod entry point; its initializer registers nothing and runs no code.
 */
package site.qualevio.qualevio_utils;

import net.fabricmc.api.ModInitializer;

public class Qualevio_utils implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
