package site.qualevio.qualevio_utils.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu entrypoint: opens {@link Qualevio_utilsMenuScreen} as the config screen.
 */
public final class Qualevio_utilsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes its current screen, which becomes the parent that Done returns to.
        return Qualevio_utilsMenuScreen::new;
    }
}
