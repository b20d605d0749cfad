/*
 * Offers speeds from 0.5x to 2.0x; label prints the float as Java does, so 1.0f shows "1.0x".
 */
package model;

/** A playback speed the speed control steps through. */
public final class SpeedOption {
    public static final SpeedOption[] OPTIONS = {
        new SpeedOption(0.5f), new SpeedOption(0.75f), new SpeedOption(1.0f),
        new SpeedOption(1.25f), new SpeedOption(1.5f), new SpeedOption(2.0f)
    };
    /**
     * NORMAL indexes the 1.0f entry of OPTIONS.
     */
    public static final int NORMAL = 2;

    public final float speed;

    public SpeedOption(float speed) {
        this.speed = speed;
    }

    public String label() {
        return speed + "x";
    }
}
