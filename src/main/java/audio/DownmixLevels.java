/*
 * Holds five gains that never change after construction. Callers must pass them in front, center,
 * LFE, surround, rear order.
 */
package audio;

/** The gains, 0 to 1, that the five channel groups get when surround sound is mixed down to stereo. */
public final class DownmixLevels {
    public final float frontLevel;
    public final float centerLevel;
    public final float lfeLevel;
    public final float surroundLevel;
    public final float rearLevel;

    public DownmixLevels(float frontLevel, float centerLevel, float lfeLevel, float surroundLevel, float rearLevel) {
        this.frontLevel = frontLevel;
        this.centerLevel = centerLevel;
        this.lfeLevel = lfeLevel;
        this.surroundLevel = surroundLevel;
        this.rearLevel = rearLevel;
    }
}
