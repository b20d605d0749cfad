/*
 * Binds the player layout's control views and fills them from PlayerViewModel and its player.
 * showControls makes the views visible and refreshes them through onShown, which skips the seek
 * bar and the time while the user is seeking, so a pending preview is not overwritten. format
 * renders millisecond times for both the time label and the seek preview.
 */
package input;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrenix.player.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.util.List;
import java.util.Locale;

import model.SpeedOption;
import model.VideoItem;

import viewmodel.PlayerViewModel;

/** The player's on-screen controls: title, control row, seek bar, time and seek preview. */
public final class PlayerControls {
    public final PlayerViewModel viewModel;
    public final View controlsRoot;
    public final View controlsBackground;
    public final SeekBar seekBar;
    public final TextView title;
    public final TextView time;
    public final TextView seekPreview;
    public final Button playPauseButton;
    public final Button speedButton;

    public PlayerControls(View root, PlayerViewModel viewModel) {
        this.viewModel = viewModel;
        controlsRoot = root.findViewById(R.id.controls_root);
        controlsBackground = root.findViewById(R.id.controls_background);
        seekBar = root.findViewById(R.id.seek_bar);
        title = root.findViewById(R.id.player_title);
        time = root.findViewById(R.id.player_time);
        seekPreview = root.findViewById(R.id.seek_preview);
        playPauseButton = root.findViewById(R.id.btn_play_pause);
        speedButton = root.findViewById(R.id.btn_speed);
    }

    public void showControls() {
        // This is checked before the views are shown, so focus moves to play/pause only on a
        // change from hidden to visible, not on every refresh.
        boolean wasHidden = controlsRoot.getVisibility() != View.VISIBLE;
        controlsRoot.setVisibility(View.VISIBLE);
        controlsBackground.setVisibility(View.VISIBLE);
        onShown();
        if (wasHidden) {
            // Posted: before the window is attached (the first show) a request now is lost.
            playPauseButton.post(playPauseButton::requestFocus);
        }
    }

    public void hideControls() {
        controlsRoot.setVisibility(View.GONE);
        controlsBackground.setVisibility(View.GONE);
        // Hiding also drops any seek preview, though the pending seek itself is left to
        // InputRunnable.
        seekPreview.setVisibility(View.GONE);
    }

    /** The controls are not refreshed while hidden: on showing they catch up with the player. */
    public void onShown() {
        ExoPlayer player = viewModel.playerManager.player;
        if (player == null) {
            return;
        }
        List<VideoItem> items = viewModel.playlist.getValue();
        int index = player.getCurrentMediaItemIndex();
        // The index guard covers a playlist that is not yet set or is shorter than the player's
        // list, showing an empty title.
        title.setText(items != null && index < items.size() ? items.get(index).title : "");
        // An ended player shows Play even if playWhenReady is still true.
        playPauseButton.setText(player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED ? R.string.player_pause : R.string.player_play);
        SpeedOption speed = viewModel.speedOption.getValue();
        speedButton.setText(speed.label());
        Long durationValue = viewModel.duration.getValue();
        long duration = durationValue != null ? durationValue : 0L;
        if (!viewModel.isUserSeeking) {
            long position = player.getCurrentPosition();
            boolean showRemaining = Boolean.TRUE.equals(viewModel.showRemainingTime.getValue());
            // Seek bar max and progress are in milliseconds, cast from long.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
            // Remaining time is clamped at 0, in case the position is past a stale duration.
            updateTime(position, duration, speed.speed, showRemaining, Math.max(0L, duration - position));
        }
    }

    /** "position / duration", or "position / -time left" at the playback speed when showRemaining. */
    public void updateTime(long position, long duration, float speed, boolean showRemaining, long remaining) {
        // The remaining time is divided by the speed: 60000 ms left at 2.0x shows "-0:30", and at
        // 1.0x it shows "-1:00".
        String end = showRemaining ? "-" + format((long) (remaining / speed)) : format(duration);
        time.setText(format(position) + " / " + end);
    }

    /** The offset from the playing position that the pending seek adds up to, and its target. */
    public void showSeekPreview(long delta, long target, boolean showRemaining, long remaining) {
        String offset = (delta < 0 ? "-" : "+") + format(Math.abs(delta));
        // A delta of -15000 with a target of 65000 shows "-0:15  (1:05)"; the sign is chosen here
        // because format is given the absolute value.
        seekPreview.setText(offset + "  (" + (showRemaining ? "-" + format(remaining) : format(target)) + ")");
        seekPreview.setVisibility(View.VISIBLE);
    }

    public void hideSeekPreview() {
        seekPreview.setVisibility(View.GONE);
    }

    static String format(long ms) {
        // Seconds are truncated: 3725000 ms gives "1:02:05" and 59999 ms gives "0:59"; the hours
        // field appears only from 3600 seconds.
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
