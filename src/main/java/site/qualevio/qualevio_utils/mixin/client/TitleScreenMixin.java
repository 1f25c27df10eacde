package site.qualevio.qualevio_utils.mixin.client;

/**
 * Leerer Platzhalter; enthaelt keinen Mixin.
 */
final class TitleScreenMixin {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private TitleScreenMixin() {}
}
