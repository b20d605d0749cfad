/*
 * Maps a preset to the five gains it mixes with. The two fixed presets build new levels on each
 * call, while CUSTOM returns the caller's object unchanged.
 */
package audio;

/** The levels each downmix preset mixes with. */
public final class DownmixPresets {
    /** The level the custom levels start from and are reset to: the channel as it is. */
    public static final float DEFAULT_LEVEL = 1.0F;

    /**
     * No instances: the class has only static members.
     */
    private DownmixPresets() {
    }

    /** The fixed levels of a preset; CUSTOM gives the user's own levels. */
    public static DownmixLevels levelsFor(DownmixPreset preset, DownmixLevels customLevels) {
        // A null preset makes the switch throw NullPointerException.
        switch (preset) {
            case STANDARD:
                // Centre and surrounds at -3 dB, no LFE: the usual stereo downmix.
                return new DownmixLevels(1.0F, 0.707F, 0.0F, 0.707F, 0.707F);
            case DIALOG:
                // Speech lives in the centre channel: it leads, the rest steps back.
                return new DownmixLevels(0.5F, 1.0F, 0.0F, 0.35F, 0.35F);
            // CUSTOM lands here, as would any preset without a case of its own.
            default:
                return customLevels;
        }
    }
}
