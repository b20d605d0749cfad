/*
 * The declaration order is the order of the radio buttons in the downmix dialog.
 */
package audio;

/** The downmix presets the settings offer; only CUSTOM takes the user's own levels. */
public enum DownmixPreset {
    STANDARD,
    DIALOG,
    CUSTOM
}
