/*
 * An immutable event with a kind constant; message is null for COMPLETED and carries the player's
 * error text for ERROR.
 */
package model;

/** What the player tells its activity: playback reached the end, or it failed with a message. */
public final class UiEvent {
    public static final int COMPLETED = 0;
    public static final int ERROR = 1;

    public final int kind;
    public final String message;

    public UiEvent(int kind, String message) {
        this.kind = kind;
        this.message = message;
    }
}
