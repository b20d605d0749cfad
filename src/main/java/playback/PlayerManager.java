package playback;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.UiEvent;

/** Owns the ExoPlayer of the player screen and the list it plays. */
public final class PlayerManager implements Player.Listener {
    public final Context context;
    /** The view model's events; completion and errors go there. */
    public final MutableLiveData<UiEvent> uiEvents;
    /** The player once built, for the screen to show. */
    public final MutableLiveData<ExoPlayer> playerData = new MutableLiveData<>();
    /** Carries the list's headers to every HTTP request. */
    public final DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
    public ExoPlayer player;
    /** Where the user left each item of the list (index to position), to resume on coming back. */
    public Map itemStates = new HashMap();
    /** Indices of the list's items that have loaded; only their positions are worth keeping. */
    public final Set<Integer> loadedItems = new HashSet<>();
    public List<MediaItem> mediaItems = new ArrayList<>();
    public int startIndex;
    public long startPositionMs = C.TIME_UNSET;
    public boolean shouldPlay;

    public PlayerManager(Context context, MutableLiveData<UiEvent> uiEvents) {
        this.context = context.getApplicationContext();
        this.uiEvents = uiEvents;
    }

    public void initializePlayer() {
        player = new ExoPlayer.Builder(context).build();
        player.addListener(this);
        player.setMediaSources(createMediaSources(mediaItems), startIndex, startPositionMs);
        player.setPlayWhenReady(shouldPlay);
        player.prepare();
        playerData.setValue(player);
    }

    public ArrayList<MediaSource> createMediaSources(List<MediaItem> items) {
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, httpDataSourceFactory));
        ArrayList<MediaSource> sources = new ArrayList<>();
        for (MediaItem item : items) {
            sources.add(factory.createMediaSource(item));
        }
        return sources;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            loadedItems.add(player.getCurrentMediaItemIndex());
        } else if (state == Player.STATE_ENDED) {
            uiEvents.setValue(new UiEvent(UiEvent.COMPLETED, null));
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason != Player.DISCONTINUITY_REASON_SEEK || oldPosition.mediaItemIndex == newPosition.mediaItemIndex) {
            return;
        }
        if (loadedItems.contains(oldPosition.mediaItemIndex)) {
            Map states = new HashMap(itemStates);
            states.put(oldPosition.mediaItemIndex, oldPosition.positionMs);
            itemStates = states;
        }
        Long resumeAt = (Long) itemStates.get(newPosition.mediaItemIndex);
        if (resumeAt != null) {
            player.seekTo(resumeAt);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        uiEvents.setValue(new UiEvent(UiEvent.ERROR, error.getMessage()));
    }
}
