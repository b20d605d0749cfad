/*
 * Holds the player screen's state as LiveData and turns screen commands into calls on the
 * ExoPlayer that PlayerManager owns. Each command reads playerManager.player afresh and does
 * nothing when it is null, so a command given before a player exists or after release changes
 * nothing. The one exception is nextSpeed, which still records the chosen speed.
 * PlaylistStartCoroutine writes position and duration, and onCleared is the only place the manager
 * is released.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.util.List;

import model.SpeedOption;
import model.UiEvent;
import model.VideoItem;

import playback.PlayerManager;

/** The player screen's state; it outlives the activity's recreation, the player with it. */
public final class PlayerViewModel extends AndroidViewModel {
    public final MutableLiveData<List<VideoItem>> playlist = new MutableLiveData<>();
    /** Position and duration of the playing item, published by PlaylistStartCoroutine. */
    public final MutableLiveData<Long> position = new MutableLiveData<>(0L);
    /**
     * Stays 0 until the coroutine reads a known duration; an unknown duration leaves the last
     * value in place.
     */
    public final MutableLiveData<Long> duration = new MutableLiveData<>(0L);
    public final MutableLiveData<SpeedOption> speedOption = new MutableLiveData<>(SpeedOption.OPTIONS[SpeedOption.NORMAL]);
    public final MutableLiveData<Boolean> showRemainingTime = new MutableLiveData<>(false);
    public final MutableLiveData<UiEvent> uiEvents = new MutableLiveData<>();
    public final PlayerManager playerManager;
    /** True while a seek from the remote is previewed and not yet committed. */
    public boolean isUserSeeking;

    public PlayerViewModel(Application application) {
        super(application);
        // Field initializers run before this line, so the manager receives the same uiEvents
        // object that this class exposes.
        playerManager = new PlayerManager(application, uiEvents);
    }

    public void togglePlayPause() {
        ExoPlayer player = playerManager.player;
        if (player == null) {
            return;
        }
        // In the ended state, flipping playWhenReady would not start playback again. The current
        // item is therefore moved to its default position and then played. In any other state the
        // flag is inverted.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
            player.play();
        } else {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    public void playNext() {
        ExoPlayer player = playerManager.player;
        if (player != null && player.hasNextMediaItem()) {
            player.seekToNextMediaItem();
        }
    }

    public void playPrevious() {
        ExoPlayer player = playerManager.player;
        if (player != null && player.hasPreviousMediaItem()) {
            player.seekToPreviousMediaItem();
        }
    }

    /** The speed control: the next of SpeedOption.OPTIONS, after the last the first. */
    public void nextSpeed() {
        SpeedOption current = speedOption.getValue();
        int index = 0;
        // The search compares by identity and stops at the last index, so a current value that is
        // null or not in OPTIONS is treated as the last one and wraps to the first. For example,
        // with 4 options and the current one at index 3, (3 + 1) % 4 gives 0.
        while (SpeedOption.OPTIONS[index] != current && index < SpeedOption.OPTIONS.length - 1) {
            index++;
        }
        SpeedOption next = SpeedOption.OPTIONS[(index + 1) % SpeedOption.OPTIONS.length];
        speedOption.setValue(next);
        if (playerManager.player != null) {
            playerManager.player.setPlaybackSpeed(next.speed);
        }
    }

    /** The screen is closing: playback stops; the player stays for the result the activity reads. */
    public void onActivityFinishing() {
        if (playerManager.player != null) {
            playerManager.player.pause();
        }
    }

    @Override
    protected void onCleared() {
        playerManager.release();
    }
}
