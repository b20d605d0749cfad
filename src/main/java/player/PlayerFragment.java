/*
 * Builds the player screen once its view exists: the video view, the clock, the control row and
 * its buttons, the hide timer, and the key handler, which reaches back into this fragment through
 * PlayerCallback objects. The PlayerViewModel is shared through the activity and feeds two
 * observers. A new player is shown in the view and gets the pause dimmer as its listener, and each
 * position change refreshes the controls while they are visible. onResume applies the stored
 * settings each time the screen shows, and onDestroyView stops the timer and takes the listener
 * off again.
 */
package player;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import callbacks.LiveDataObserver;

import com.calrenix.player.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import input.InputHandler;
import input.PlayerControls;

import kotlin.Unit;

import timer.TimerController;

import viewmodel.GlobalSettingsViewModel;
import viewmodel.PlayerViewModel;

/** The player screen's video, clock and controls; PlayerActivity hands it the remote's keys. */
public final class PlayerFragment extends Fragment {
    public PlayerControls playerControls;
    public TimerController timerController;
    public InputHandler inputHandler;
    public StyledPlayerView playerView;
    public View clock;
    /** The pause_dim setting ("25%"): how much darker the video is while paused. */
    public int pauseDimPercent;
    public final Player.Listener pauseDimmer = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updatePauseDim();
        }
    };

    public PlayerFragment() {
        super(R.layout.fragment_player);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PlayerViewModel viewModel = new ViewModelProvider(requireActivity()).get(PlayerViewModel.class);
        playerView = view.findViewById(R.id.player_view);
        clock = view.findViewById(R.id.player_clock);
        // The view's own controller is off; PlayerControls draws the controls from this layout
        // instead.
        playerView.setUseController(false);
        playerControls = new PlayerControls(view, viewModel);
        // The timer hides these controls, so they are built first; the callbacks given to
        // InputHandler reach the timer and controls through this fragment's fields only when they
        // run.
        timerController = new TimerController(playerControls);
        inputHandler = new InputHandler(playerControls, viewModel, new PlayerCallback(PlayerCallback.RESET_HIDE_TIMER, this),
                new PlayerCallback(PlayerCallback.SHOW_CONTROLS, this), new PlayerCallback(PlayerCallback.NAVIGATE_UP, this),
                new PlayerCallback(PlayerCallback.NAVIGATE_DOWN, this));
        view.findViewById(R.id.btn_prev).setOnClickListener(v -> viewModel.playPrevious());
        view.findViewById(R.id.btn_play_pause).setOnClickListener(v -> viewModel.togglePlayPause());
        view.findViewById(R.id.btn_next).setOnClickListener(v -> viewModel.playNext());
        view.findViewById(R.id.btn_speed).setOnClickListener(v -> viewModel.nextSpeed());
        // By name: the settings screen is built apart from the player.
        view.findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(
                new Intent(requireContext(), com.calrenix.player.ui.GlobalSettingsActivity.class)));
        viewModel.playerManager.playerData.observe(getViewLifecycleOwner(), new LiveDataObserver(player -> {
            // The dim is recomputed at once, because the listener fires only on a later change of
            // play-when-ready.
            playerView.setPlayer((ExoPlayer) player);
            ((ExoPlayer) player).addListener(pauseDimmer);
            updatePauseDim();
            return Unit.INSTANCE;
        }, 0));
        // Each tick of PlaylistStartCoroutine refreshes the controls while they show.
        viewModel.position.observe(getViewLifecycleOwner(), new LiveDataObserver(position -> {
            if (playerControls.controlsRoot.getVisibility() == View.VISIBLE) {
                playerControls.onShown();
            }
            return Unit.INSTANCE;
        }, 1));
        playerControls.showControls();
        timerController.restart();
    }

    /** Shown, and back from the settings screen: the clock, the dimming and the player take the settings. */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh GlobalSettingsViewModel reads the stored values again, so whatever the settings
        // screen changed is seen on return.
        GlobalSettingsViewModel settings = new GlobalSettingsViewModel();
        clock.setVisibility(settings.showClockEnabled.getValue() ? View.VISIBLE : View.GONE);
        String dim = settings.pauseDim.getValue();
        // The last character, the percent sign, is cut off: "25%" gives 25 and the default "0%"
        // gives 0.
        pauseDimPercent = Integer.parseInt(dim.substring(0, dim.length() - 1));
        updatePauseDim();
        playerControls.viewModel.playerManager.applySettings();
    }

    /** The video darkened by pauseDimPercent while paused, not while playing. */
    public void updatePauseDim() {
        ExoPlayer player = playerControls.viewModel.playerManager.player;
        // The percent is scaled to an alpha of 0..255 with integer division, so 25 gives
        // 25*255/100 = 63; with no player, or while playing, the alpha is 0 and the overlay is
        // clear.
        int alpha = player != null && !player.getPlayWhenReady() ? pauseDimPercent * 255 / 100 : 0;
        playerView.getOverlayFrameLayout().setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /** A key was pressed: shown controls stay a while longer. */
    public void onUserInteraction() {
        if (playerControls.controlsRoot.getVisibility() == View.VISIBLE) {
            timerController.restart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timerController.stop();
        // The player belongs to the view model and outlives this view, so the listener is removed
        // here; otherwise it would keep calling updatePauseDim on a fragment whose view is gone.
        if (playerControls.viewModel.playerManager.player != null) {
            playerControls.viewModel.playerManager.player.removeListener(pauseDimmer);
        }
    }
}
