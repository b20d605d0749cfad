/*
 * A delayed task posted through InputHandler's handlers; any kind other than 1 takes the
 * seek-commit path.
 */
package input;

import com.google.android.exoplayer2.ExoPlayer;

/** InputHandler's delayed tasks: kind 0 commits the previewed seek, kind 1 ends a run of quick repeats. */
public final class InputRunnable implements Runnable {
    public final int kind;
    public final InputHandler inputHandler;

    public InputRunnable(int kind, InputHandler inputHandler) {
        this.kind = kind;
        this.inputHandler = inputHandler;
    }

    @Override
    public void run() {
        if (kind == 1) {
            inputHandler.repeatCount = 0;
            return;
        }
        ExoPlayer player = inputHandler.viewModel.playerManager.player;
        // The seek is skipped when there is no player or no pending target, yet the pending state,
        // the seeking flag and the preview are reset either way.
        if (player != null && inputHandler.pendingSeekPosition != -1L) {
            player.seekTo(inputHandler.pendingSeekPosition);
        }
        inputHandler.pendingSeekPosition = -1L;
        inputHandler.seekDelta = 0L;
        inputHandler.viewModel.isUserSeeking = false;
        inputHandler.controls.hideSeekPreview();
    }
}
