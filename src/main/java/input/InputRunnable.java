package input;

import com.google.android.exoplayer2.ExoPlayer;

/** InputHandler's delayed tasks: kind 0 commits the previewed seek, kind 1 ends a run of quick repeats. */
public final class InputRunnable implements Runnable {
    public final int kind;
    public final InputHandler handler;

    public InputRunnable(int kind, InputHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (kind == 1) {
            handler.repeatCount = 0;
            return;
        }
        ExoPlayer player = handler.viewModel.playerManager.player;
        if (player != null && handler.pendingSeekPosition != -1L) {
            player.seekTo(handler.pendingSeekPosition);
        }
        handler.pendingSeekPosition = -1L;
        handler.seekDelta = 0L;
        handler.viewModel.isUserSeeking = false;
        handler.controls.hideSeekPreview();
    }
}
