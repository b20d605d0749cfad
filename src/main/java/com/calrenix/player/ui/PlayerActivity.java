/*
 * Plays videos. It turns an incoming intent into a playlist, loads that playlist into the
 * ExoPlayer held by the view model's player manager, and hosts the player fragment. Each intent
 * passes through handleIncomingIntent, which first asks for media-read permission when the URI is
 * not http or https. loadPlaylistFromIntent then builds VideoItems and MediaItems and starts or
 * reloads the player. dispatchKeyEvent drives the fragment's input handler state, and D-pad left
 * and right on the seek bar build up a delayed seek. When asked by the intent, finish returns a
 * result reporting the played URI, position, duration and how playback ended.
 */
package com.calrenix.player.ui;

import support.ResultCallback;
import support.WindowHelper;

import display.WindowAttributesHelper;

import timer.TimerController;

import model.SpeedOption;
import model.SubtitleItem;
import model.VideoItem;

import androidx.core.content.ContextCompat;

import callbacks.ViewModelOwnerProducer;
import callbacks.LiveDataObserver;
import player.PlayerCallback;
import player.PlayerFragment;
import callbacks.ViewModelFactoryProducer;

import extras.IntentExtras;

import input.InputHandler;
import input.InputRunnable;
import input.PlayerControls;

import viewmodel.PlayerViewModel;
import viewmodel.PlaylistStartCoroutine;

import playback.PlayerManager;

import bundle.BundleHelper;

import observers.ActivityEventHandler;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.Player;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.internal.Reflection;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import com.google.android.exoplayer2.ExoPlayer;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerActivity extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;

    /**
     * Null until onCreate creates the fragment or finds the one restored by the fragment manager;
     * dispatchKeyEvent and onPictureInPictureModeChanged do nothing fragment-specific while it is
     * null.
     */
    public PlayerFragment playerFragment;
    /**
     * Taken from the intent's return_result extra on every playlist load; finish builds a result
     * intent only when this is true.
     */
    public boolean returnResult;
    /**
     * Read by finish to choose between the duration and the current position for the reported
     * position, and between completion and user for end_by.
     */
    public boolean playbackCompleted;
    /**
     * Holds the intent whose local URI is waiting on the permission request started in
     * handleIncomingIntent.
     */
    public Intent pendingIntent;
    /**
     * Resolved on first getValue through getPlayerViewModel, so the view model is not created
     * until the activity first uses it.
     */
    public final ViewModelLazy playerViewModel;
    /**
     * Registered in the constructor because the activity result API requires registration before
     * the activity reaches the started state; results go to the ResultCallback given here.
     */
    public final ActivityResultLauncher permissionLauncher;

    /**
     * Runs at construction, so it only wires lazy producers and registers the permission contract;
     * no window, intent or view is touched yet.
     */
    public PlayerActivity() {
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this);
        this.playerViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(PlayerViewModel.class), new ViewModelOwnerProducer(this, 0), factoryProducer, new ViewModelOwnerProducer(this, 1));
        ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback(7, this));
        this.permissionLauncher = launcher;
    }

    /**
     * Returns true only on API 24 or higher, when the device reports the picture-in-picture
     * feature and the UI mode is not television. If the uimode service is missing or of another
     * type, the TV check is skipped and the answer is true.
     */
    public final boolean canEnterPictureInPicture() {
        Object uiModeService;
        if (Build.VERSION.SDK_INT < 24 || !getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            return false;
        }
        uiModeService = getSystemService("uimode");
        UiModeManager uiModeManager = uiModeService instanceof UiModeManager ? (UiModeManager) uiModeService : null;
        return uiModeManager == null || uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Leaving by Home while a video shows: it goes on playing in a picture-in-picture window. */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (canEnterPictureInPicture()) {
            enterPictureInPictureMode();
        }
    }

    /**
     * URIs with a scheme other than http or https, such as content or file, need the video-read
     * permission on API 23 and above: READ_MEDIA_VIDEO from API 33, READ_EXTERNAL_STORAGE below
     * that. Web URIs, a missing URI and older APIs load at once.
     */
    public final void handleIncomingIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null && !Intrinsics.areEqual(data.getScheme(), "http") && !Intrinsics.areEqual(data.getScheme(), "https")) {
            String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE";
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    loadPlaylistFromIntent(intent);
                } else {
                    // The intent is not loaded here; the callback registered in the constructor
                    // receives the grant result.
                    this.pendingIntent = intent;
                    this.permissionLauncher.launch(permission);
                }
            } else {
                loadPlaylistFromIntent(intent);
            }
        } else {
            loadPlaylistFromIntent(intent);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        PlayerFragment fragment = this.playerFragment;
        if (fragment != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Counts only key-down events as user interaction, so one press is not reported
                // twice.
                fragment.onUserInteraction();
            }
            InputHandler inputHandler = fragment.inputHandler;
            Activity activity = fragment.getActivity();
            View currentFocus;
            if (activity != null) {
                currentFocus = activity.getCurrentFocus();
            } else {
                currentFocus = null;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                PlayerControls controls = inputHandler.controls;
                int visibility = controls.controlsRoot.getVisibility();
                PlayerCallback resetHideTimer = inputHandler.resetHideTimer;
                // Any key press while the controls are shown
                // restarts their hide timer.
                if (visibility == View.VISIBLE) {
                    resetHideTimer.invoke();
                }
                int keyCode = event.getKeyCode();
                PlayerCallback showControls = inputHandler.showControls;
                View controlsRoot = controls.controlsRoot;
                PlayerViewModel viewModel = inputHandler.viewModel;
                // Enter skips the switch and DPAD_CENTER leaves it by break; both reach the
                // play-pause check after the switch.
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    // Media play-pause, next and previous act whether or not the controls are
                    // visible, and always show the controls afterwards.
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        viewModel.togglePlayPause();
                        showControls.invoke();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                        viewModel.playNext();
                        showControls.invoke();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                        viewModel.playPrevious();
                        showControls.invoke();
                        return true;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            {
                                // With the controls visible and the seek bar focused, Up goes to
                                // the handler's own navigation. With the controls visible and
                                // other focus, the default focus search moves focus. With the
                                // controls hidden, Up only shows them.
                                if (controlsRoot.getVisibility() == View.VISIBLE && currentFocus != null
                                        && currentFocus.getId() == com.calrenix.player.R.id.seek_bar) {
                                    inputHandler.onNavigateUp.invoke();
                                    return true;
                                }
                                if (controlsRoot.getVisibility() == View.VISIBLE) {
                                    return super.dispatchKeyEvent(event);
                                }
                                showControls.invoke();
                                return true;
                            }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            {
                                if (controlsRoot.getVisibility() == View.VISIBLE) {
                                    // Down is taken over only when focus is on one of these five
                                    // control buttons; any other focus inside the visible controls
                                    // uses default navigation.
                                    if (ArraysKt.asList(new Integer[]{com.calrenix.player.R.id.btn_prev, com.calrenix.player.R.id.btn_play_pause, com.calrenix.player.R.id.btn_next, com.calrenix.player.R.id.btn_speed, com.calrenix.player.R.id.btn_settings})
                                            .contains(currentFocus != null ? Integer.valueOf(currentFocus.getId())
                                            : null)) {
                                        inputHandler.onNavigateDown.invoke();
                                        return true;
                                    }
                                    return super.dispatchKeyEvent(event);
                                }
                                showControls.invoke();
                                return true;
                            }
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            {
                                int rootVisibility = controlsRoot.getVisibility();
                                SeekBar seekBar = controls.seekBar;
                                // With the controls hidden, the first Left or Right does not seek;
                                // it shows the controls and puts focus on the seek bar, so the
                                // next press seeks.
                                if (rootVisibility == View.VISIBLE) {
                                    if (currentFocus != null && currentFocus.getId() == com.calrenix.player.R.id.seek_bar) {
                                        int seekKeyCode = event.getKeyCode();
                                        Long durationValue = viewModel.duration.getValue();
                                        long duration;
                                        if (durationValue != null) {
                                            duration = durationValue;
                                        } else {
                                            duration = 0L;
                                        }
                                        // When the duration is unknown (null is treated as 0), the
                                        // key is still consumed and the hide timer restarted, but
                                        // no seek is computed.
                                        if (duration > 0L) {
                                            Handler seekHandler = inputHandler.seekHandler;
                                            InputRunnable seekCommitRunnable = inputHandler.seekCommitRunnable;
                                            // Each press cancels the pending commit and posts a
                                            // new one below, so the seek is applied only 500 ms
                                            // after the last press.
                                            seekHandler.removeCallbacks(seekCommitRunnable);
                                            long currentTimeMillis = System.currentTimeMillis();
                                            // Quick repeated presses of the same key speed up seeking
                                            if (inputHandler.lastKeyCode == seekKeyCode && currentTimeMillis - inputHandler.lastKeyTime < 500L) {
                                                inputHandler.repeatCount++;
                                            } else {
                                                inputHandler.repeatCount = 0;
                                            }
                                            inputHandler.lastKeyTime = currentTimeMillis;
                                            inputHandler.lastKeyCode = seekKeyCode;
                                            Handler repeatHandler = inputHandler.repeatHandler;
                                            InputRunnable repeatResetRunnable = inputHandler.repeatResetRunnable;
                                            repeatHandler.removeCallbacks(repeatResetRunnable);
                                            // The reset runnable is moved forward on every press,
                                            // so it fires only once the keys stop for 500 ms.
                                            repeatHandler.postDelayed(repeatResetRunnable, 500L);
                                            // The base step is the duration divided by 1600, kept
                                            // between 250 ms and 10 s. Example: a 10-minute video
                                            // (600000 ms) gives 3000, then 375 ms.
                                            long step = duration / 200;
                                            int multiplier = 8;
                                            long baseStep = RangesKt.coerceIn(step / 8, 250L, 10000L);
                                            int repeatCount = inputHandler.repeatCount;
                                            // Multipliers by repeat count: 0 to 4 gives 1, 5 to 14
                                            // gives 2, 15 to 29 gives 4, 30 to 49 keeps the
                                            // initial 8, and 50 or more gives 16.
                                            if (repeatCount < 5) {
                                                multiplier = 1;
                                            } else if (repeatCount < 15) {
                                                multiplier = 2;
                                            } else if (repeatCount < 30) {
                                                multiplier = 4;
                                            } else if (repeatCount >= 50) {
                                                multiplier = 16;
                                            }
                                            // The final step is kept between 0.5 s and 60 s. For
                                            // 10 minutes, 375 times 1 becomes 500 ms, and 375
                                            // times 16 is 6000 ms. For a 2-hour video, the base is
                                            // 4500 ms, and 16 times that is capped at 60000 ms.
                                            long seekStep = RangesKt.coerceIn(baseStep * multiplier, 500L, 60000L);
                                            // A value of -1 means no seek is pending; otherwise
                                            // presses add up from the last target, because the
                                            // player has not moved yet.
                                            long basePosition = inputHandler.pendingSeekPosition;
                                            PlayerManager playerManager = viewModel.playerManager;
                                            if (basePosition == -1L) {
                                                ExoPlayer player = playerManager.player;
                                                if (player != null) {
                                                    basePosition = player.getCurrentPosition();
                                                } else {
                                                    // Without a player, the seek bar's progress stands
                                                    // in as the current position.
                                                    basePosition = seekBar.getProgress();
                                                }
                                            }
                                            long target;
                                            // Left is clamped at 0 and Right at the duration, so
                                            // the target always lies within 0 to duration.
                                            if (seekKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                                target = basePosition - seekStep;
                                                if (target < 0L) {
                                                    target = 0L;
                                                }
                                            } else {
                                                target = basePosition + seekStep;
                                                if (target > duration) {
                                                    target = duration;
                                                }
                                            }
                                            inputHandler.pendingSeekPosition = target;
                                            ExoPlayer currentPlayer = playerManager.player;
                                            // The delta is measured from the player's real
                                            // position, not from the pending target, so the
                                            // preview shows the whole jump the commit will make.
                                            inputHandler.seekDelta = target - (currentPlayer != null ? currentPlayer.getCurrentPosition() : 0L);
                                            SpeedOption speedOption = viewModel.speedOption.getValue();
                                            float speed = speedOption != null ? speedOption.speed : 1.0F;
                                            Boolean remainingValue = viewModel.showRemainingTime.getValue();
                                            boolean showRemaining;
                                            if (remainingValue != null) {
                                                showRemaining = remainingValue;
                                            } else {
                                                showRemaining = false;
                                            }
                                            long remaining;
                                            // The remaining time is only computed when the view
                                            // model is set to show it; otherwise 0 is passed and
                                            // the flag tells the controls to ignore it.
                                            if (showRemaining) {
                                                long left = duration - target;
                                                remaining = left < 0L ? 0L : left;
                                            } else {
                                                remaining = 0L;
                                            }
                                            // Marks the view model as seeking before the seek bar
                                            // and time labels are moved to the preview target.
                                            viewModel.isUserSeeking = true;
                                            seekBar.setProgress((int) target);
                                            inputHandler.controls.updateTime(target, duration, speed, showRemaining, remaining);
                                            inputHandler.controls.showSeekPreview(inputHandler.seekDelta, target, showRemaining, remaining);
                                            seekHandler.postDelayed(seekCommitRunnable, 500L);
                                        }
                                        resetHideTimer.invoke();
                                        return true;
                                    }
                                    return super.dispatchKeyEvent(event);
                                }
                                controlsRoot.setVisibility(View.VISIBLE);
                                controls.controlsBackground.setVisibility(View.VISIBLE);
                                controls.onShown();
                                seekBar.requestFocus();
                                resetHideTimer.invoke();
                                return true;
                            }
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        default:
                            return super.dispatchKeyEvent(event);
                    }
                }
                // Enter or center with the controls hidden toggles playback and shows the
                // controls. With the controls visible, the default dispatch lets the focused
                // control handle the key.
                if (controlsRoot.getVisibility() != View.VISIBLE) {
                    viewModel.togglePlayPause();
                    showControls.invoke();
                    return true;
                }
            }
        }
        // Also reached for key-up events and when no fragment is attached.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void finish() {
        getPlayerViewModel().onActivityFinishing();
        if (this.returnResult) {
            Intent intent = new Intent("com.calrenix.player.intent.result.VIEW");
            Player currentPlayer = getPlayerViewModel().playerManager.player;
            Long position = null;
            MediaItem mediaItem;
            MediaItem.LocalConfiguration localConfiguration;
            Uri uri;
            // The data URI is that of the current media item's local configuration. It stays null
            // when there is no player, no current item or no local configuration.
            if (currentPlayer != null && (mediaItem = currentPlayer.getCurrentMediaItem()) != null && (localConfiguration = mediaItem.localConfiguration) != null) {
                uri = localConfiguration.uri;
            } else {
                uri = null;
            }
            intent.setData(uri);
            ExoPlayer durationPlayer = getPlayerViewModel().playerManager.player;
            Long duration;
            if (durationPlayer != null) {
                // ExoPlayer reports C.TIME_UNSET here when the duration is not known yet.
                duration = durationPlayer.getDuration();
            } else {
                duration = null;
            }
            if (this.playbackCompleted) {
                // On completion, the duration is reported as the position, so the caller sees the
                // end of the video even if the player's position lags behind.
                position = duration;
            } else {
                ExoPlayer positionPlayer = getPlayerViewModel().playerManager.player;
                if (positionPlayer != null) {
                    position = positionPlayer.getCurrentPosition();
                }
            }
            // Both values are boxed Longs and can be null when no player exists, so the caller may
            // find null extras.
            intent.putExtra("position", position);
            intent.putExtra("duration", duration);
            intent.putExtra("end_by", this.playbackCompleted ? "completion" : "user");
            // end_by reports completion or user, depending on
            // playbackCompleted.
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    public final PlayerViewModel getPlayerViewModel() {
        // The cast is needed because ViewModelLazy returns a generic value; the same view model
        // instance is returned on every call.
        return (PlayerViewModel) this.playerViewModel.getValue();
    }

    /**
     * Lays the content edge to edge under the system bars, then hides the status and navigation
     * bars; a swipe shows them only for a short time.
     */
    public final void hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Accepts two intent shapes. A video_list extra of Uri or String entries with parallel name,
     * filename, thumbnail and subtitle arrays builds a multi-item playlist. Otherwise the intent
     * data alone builds one item. If neither gives any item, the method returns without touching
     * the current playlist or player.
     */
    public final void loadPlaylistFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        this.returnResult = intent.getBooleanExtra("return_result", false);
        Uri data = intent.getData();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // Bundle.EMPTY lets every extra lookup below return null or defaults instead of
            // failing on a missing bundle.
            bundle = Bundle.EMPTY;
        }
        Parcelable[] videoList = IntentExtras.getParcelableArray("video_list", bundle);
        List emptyList = CollectionsKt.emptyList();
        Pair playlist;
        if (videoList != null && videoList.length != 0) {
            String[] names = IntentExtras.getStringArray("video_list.name", bundle);
            String[] fileNames = IntentExtras.getStringArray("video_list.filename", bundle);
            String[] thumbnails = IntentExtras.getStringArray("video_list.thumbnail", bundle);
            // From API 33 a helper reads the subtitle bundles; below that the plain
            // getParcelableArrayList is used. A null list gives every item no subtitles.
            ArrayList subtitleBundles = Build.VERSION.SDK_INT >= 33 ? BundleHelper.getSubtitleBundles(bundle) : bundle.getParcelableArrayList("video_list.subtitles");
            // One map instance is filled and then passed to every item, so all items share the
            // same headers.
            Map headers = new LinkedHashMap<>();
            String[] headerPairs = IntentExtras.getStringArray("headers", bundle);
            if (headerPairs != null) {
                // Headers come as alternating name and value entries
                IntProgression progression = RangesKt.step(RangesKt.until(0, headerPairs.length - 1), 2);
                int index = progression.getFirst();
                int last = progression.getLast();
                int stepSize = progression.getStep();
                if (stepSize > 0 && index <= last || stepSize < 0 && last <= index) {
                    while (true) {
                        headers.put(headerPairs[index], headerPairs[index + 1]);
                        if (index == last) {
                            break;
                        }
                        index += stepSize;
                    }
                }
            }
            ArrayList items = new ArrayList<>();
            int length = videoList.length;
            int itemIndex = 0;
            int startIndex = 0;
            while (itemIndex < length) {
                Parcelable parcelable = videoList[itemIndex];
                Uri uri = parcelable instanceof Uri ? (Uri) parcelable : null;
                if (uri == null) {
                    // An entry that is neither a Uri nor a String, or a String that yields no Uri,
                    // is skipped; it still uses up its index in the parallel arrays.
                    String uriString = (Object) parcelable instanceof String ? (String) (Object) parcelable : null;
                    uri = uriString != null ? Uri.parse(uriString) : null;
                    if (uri == null) {
                        itemIndex++;
                        continue;
                    }
                }
                // Title fallback order is the name at the same index, then the filename, then the
                // URI's last path segment. Empty strings count as missing.
                String title = names != null ? (String) ArraysKt.getOrNull(names, itemIndex) : null;
                if (title == null || title.length() == 0) {
                    title = fileNames != null ? (String) ArraysKt.getOrNull(fileNames, itemIndex) : null;
                }
                if (title == null || title.length() == 0) {
                    title = uri.getLastPathSegment();
                }
                List subtitles;
                // Subtitle bundles are matched by the original array index, and an index past the
                // list's end gives no subtitles.
                if (subtitleBundles != null && itemIndex < subtitleBundles.size()) {
                    Object subtitleBundle = subtitleBundles.get(itemIndex);
                    subtitles = IntentExtras.readSubtitles((Bundle) subtitleBundle, "uris", "names");
                } else {
                    subtitles = emptyList;
                }
                // Only an item equal to the intent data gets the position extra, read as an int;
                // all others start at 0. If several items match, the last one becomes the start
                // index.
                // The start index counts only the items kept, as the player gets only those.
                long position = (data == null || !uri.equals(data)) ? 0L : bundle.getInt("position", 0);
                if (data != null && uri.equals(data)) {
                    startIndex = items.size();
                }
                // The file name is kept as given, even when it was also used as the title.
                String fileName = fileNames != null ? (String) ArraysKt.getOrNull(fileNames, itemIndex) : null;
                Uri thumbnail = null;
                if (thumbnails != null) {
                    String thumbnailString = (String) ArraysKt.getOrNull(thumbnails, itemIndex);
                    // An empty thumbnail string is treated as no thumbnail rather than parsed.
                    if (thumbnailString != null && thumbnailString.length() > 0) {
                        thumbnail = Uri.parse(thumbnailString);
                    }
                }
                items.add(new VideoItem(uri, title, fileName, thumbnail, headers, subtitles, position));
                itemIndex++;
            }
            // If the data URI matches no kept item, playback starts at index 0.
            playlist = new Pair(items, startIndex);
        } else if (data != null) {
            // Single-item path; no headers are sent for it, as an empty map is passed below.
            Uri dataUri = intent.getData();
            Integer firstIndex = 0;
            if (dataUri == null) {
                playlist = new Pair(emptyList, firstIndex);
            } else {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    extras = Bundle.EMPTY;
                }
                // The app's own title extra wins over the standard EXTRA_TITLE.
                String title = extras.getString("title");
                if (title == null) {
                    title = extras.getString("android.intent.extra.TITLE");
                }
                String fileName = null;
                boolean nameResolved = false;
                // Only content URIs are queried for a display name; the query is wrapped so any
                // failure falls back to the path segment.
                if (Intrinsics.areEqual(dataUri.getScheme(), "content")) {
                    try {
                        ContentResolver contentResolver = getContentResolver();
                        Cursor cursor = contentResolver.query(dataUri, null, null, null, null);
                        if (cursor != null) {
                            boolean hasDisplayName = false;
                            String displayName = null;
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex("_display_name");
                                    // If the column exists but its value is null, the name still
                                    // counts as resolved. The file name then stays null and the
                                    // title falls back to the last path segment, or "Video".
                                    if (columnIndex != -1) {
                                        displayName = cursor.getString(columnIndex);
                                        hasDisplayName = true;
                                    }
                                }
                            } catch (Throwable e) {
                                // Closes the cursor while keeping the original error, then
                                // rethrows; an Exception lands in the outer catch, which only logs
                                // it.
                                CloseableKt.closeFinally(cursor, e);
                                throw e;
                            }
                            cursor.close();
                            if (hasDisplayName) {
                                fileName = displayName;
                                nameResolved = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!nameResolved) {
                    fileName = dataUri.getLastPathSegment();
                }
                // When no title extra is given, the file name is used, then the last path segment,
                // and "Video" only if both are null.
                if (title == null || title.length() == 0) {
                    if (fileName == null) {
                        String lastPathSegment = dataUri.getLastPathSegment();
                        title = lastPathSegment == null ? "Video" : lastPathSegment;
                    } else {
                        title = fileName;
                    }
                }
                // The start position is read as an int extra and widened to long.
                long position = extras.getInt("position", 0);
                String thumbnailString = extras.getString("thumbnail");
                List subtitles = IntentExtras.readSubtitles(extras, "subs", "subs.name");
                // The single item keeps the explicit thumbnail and the subs and subs.name
                // subtitles.
                VideoItem videoItem = new VideoItem(dataUri, title, fileName, thumbnailString != null ? Uri.parse(thumbnailString) : null, MapsKt.emptyMap(), subtitles, position);
                playlist = new Pair(CollectionsKt.listOf(videoItem), firstIndex);
            }
        } else {
            playlist = new Pair(emptyList, 0);
        }
        List items = (List) playlist.getFirst();
        int startIndex = ((Number) playlist.getSecond()).intValue();
        // An empty playlist stops here, so the view model and player keep whatever they already
        // had.
        if (items.isEmpty()) {
            return;
        }
        PlayerViewModel viewModel = getPlayerViewModel();
        viewModel.playlist.setValue(items);
        // getOrNull guards the lookup, but startIndex is always a valid index here, as it is
        // either 0 or a size taken before an add.
        VideoItem startItem = (VideoItem) CollectionsKt.getOrNull(items, startIndex);
        long startPosition = startItem != null ? startItem.startPosition : 0L;
        PlayerManager playerManager = viewModel.playerManager;
        // Per-item state from any earlier playlist is cleared before the new media is set.
        playerManager.itemStates = MapsKt.emptyMap();
        playerManager.loadedItems.clear();
        if (!items.isEmpty()) {
            DefaultHttpDataSource.Factory dataSourceFactory = playerManager.httpDataSourceFactory;
            Map startHeaders = ((VideoItem) items.get(startIndex)).headers;
            // Only the start item's headers become the HTTP data source defaults; in the list path
            // all items share them anyway.
            dataSourceFactory.setDefaultRequestProperties(startHeaders);
        }
        ArrayList mediaItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (VideoItem videoItem : (List<VideoItem>) items) {
            Iterable subtitles = videoItem.subtitles;
            ArrayList subtitleConfigurations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subtitles, 10));
            for (SubtitleItem subtitleItem : (Iterable<SubtitleItem>) subtitles) {
                // Each external subtitle is tagged with the language "ext" and the default
                // selection flag, and gets its name as label, or else its file name.
                MediaItem.SubtitleConfiguration.Builder subtitleBuilder = new MediaItem.SubtitleConfiguration.Builder(subtitleItem.uri);
                subtitleBuilder.setMimeType(MimeTypes.normalizeMimeType(subtitleItem.mimeType));
                subtitleBuilder.setLanguage("ext");
                String str3 = subtitleItem.name;
                if (str3 == null) {
                    str3 = subtitleItem.fileName;
                }
                subtitleBuilder.setLabel(str3);
                subtitleBuilder.setSelectionFlags(C.SELECTION_FLAG_DEFAULT);
                subtitleConfigurations.add(subtitleBuilder.build());
            }
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle(videoItem.title);
            metadataBuilder.setArtworkUri(videoItem.thumbnail);
            MediaMetadata metadata = metadataBuilder.build();
            // The same live settings go on every item: aim 15 s behind the live edge, allow at
            // most 30 s, and catch up at no more than 1.05x speed.
            MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
            liveBuilder.setTargetOffsetMs(15000L);
            liveBuilder.setMaxOffsetMs(30000L);
            liveBuilder.setMaxPlaybackSpeed(1.05f);
            MediaItem.LiveConfiguration liveConfiguration = liveBuilder.build();
            Uri itemUri = videoItem.uri;
            mediaItems.add(new MediaItem.Builder().setUri(itemUri).setSubtitleConfigurations(subtitleConfigurations).setMediaMetadata(metadata).setLiveConfiguration(liveConfiguration).build());
        }
        playerManager.mediaItems = mediaItems;
        playerManager.startIndex = startIndex;
        // A start position of 0 or less becomes C.TIME_UNSET, which makes ExoPlayer use the item's
        // default start position instead of seeking to 0.
        playerManager.startPositionMs = startPosition <= 0L ? C.TIME_UNSET : startPosition;
        // Set before the player is built or reloaded, so both paths below start playing once
        // ready.
        playerManager.shouldPlay = true;
        // Without a player, initializePlayer is left to build it from the fields just set. An
        // existing player instead has its sources replaced at the start index and position, then
        // is told to play when ready and prepared again.
        if (playerManager.player == null) {
            playerManager.initializePlayer();
        } else {
            ArrayList mediaSources = playerManager.createMediaSources(mediaItems);
            ExoPlayer player = playerManager.player;
            if (player != null) {
                long startPositionMs = playerManager.startPositionMs;
                player.setMediaSources(mediaSources, startIndex, startPositionMs);
            }
            ExoPlayer playWhenReadyPlayer = playerManager.player;
            if (playWhenReadyPlayer != null) {
                playWhenReadyPlayer.setPlayWhenReady(true);
            }
            ExoPlayer preparePlayer = playerManager.player;
            if (preparePlayer != null) {
                preparePlayer.prepare();
            }
        }
        // The start coroutine runs in the view model's scope, so it outlives a configuration
        // change of the activity.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistStartCoroutine(viewModel, null));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window flags and cutout or window settings are applied before setContentView, so the
        // layout is inflated into the configured window.
        super.onCreate(savedInstanceState);
        // The display stays awake while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowAttributesHelper.applyDisplayCutoutMode(getWindow().getAttributes());
        }
        if (Build.VERSION.SDK_INT >= 26) {
            WindowHelper.configureWindow(getWindow());
        }
        setContentView(com.calrenix.player.R.layout.activity_player);
        hideSystemBars();
        // UI events are observed with this activity as lifecycle owner, so the handler runs only
        // while the activity is at least started.
        LiveData uiEvents = getPlayerViewModel().uiEvents;
        uiEvents.observe(this, new LiveDataObserver(new ActivityEventHandler(2, this), 2));
        // Only a fresh start reads the launch intent and creates the fragment. After recreation,
        // the view model already holds the playlist, and the fragment manager restores the
        // fragment, which is looked up by container id.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // The intent is handled before the fragment transaction, which commits asynchronously,
            // so the playlist is set on the view model first.
            handleIncomingIntent(intent);
            PlayerFragment fragment = new PlayerFragment();
            this.playerFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(com.calrenix.player.R.id.player_container, fragment).commit();
            return;
        }
        Fragment existingFragment = getSupportFragmentManager().findFragmentById(com.calrenix.player.R.id.player_container);
        this.playerFragment = existingFragment instanceof PlayerFragment ? (PlayerFragment) existingFragment : null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the newest intent before the intent is loaded,
        // replacing the current playlist.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIncomingIntent(intent);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PlayerFragment fragment = this.playerFragment;
        if (fragment == null || !isInPictureInPictureMode) {
            return;
        }
        TimerController timerController = fragment.timerController;
        timerController.stop();
        PlayerControls controls = fragment.playerControls;
        controls.hideControls();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemBars();
        }
    }
}
