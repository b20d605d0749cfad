/*
 * Polls the player every TICK_MS, so twice a second, and writes its position into the view model's
 * LiveData, along with its duration once that is known. The loop stops when
 * playerManager.mediaItems is no longer the list captured at construction, or when the player is
 * gone. LiveData.setValue must run on the main thread, so the scope that runs this coroutine must
 * dispatch there.
 */
package viewmodel;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * Started in the view model's scope once a list is handed to the player: while that list is the
 * one playing, publishes the position and the duration every half second.
 */
public final class PlaylistStartCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public static final long TICK_MS = 500L;

    public final PlayerViewModel viewModel;
    /** The list this coroutine serves; a new list handed in ends it. */
    public final Object mediaItems;

    public PlaylistStartCoroutine(PlayerViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        // The list is kept by identity. create builds a new instance, and that instance captures
        // whatever list is current at the moment create runs.
        this.mediaItems = viewModel.playerManager.mediaItems;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new PlaylistStartCoroutine(viewModel, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((PlaylistStartCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        // When the coroutine resumes after a cancelled delay, the result holds a failure; this
        // line throws it and ends the coroutine.
        ResultKt.throwOnFailure(result);
        // No state is saved between suspensions, so each resumption after delay re-enters the loop
        // from the top. The condition is therefore checked again before every tick.
        while (viewModel.playerManager.mediaItems == mediaItems && viewModel.playerManager.player != null) {
            ExoPlayer player = viewModel.playerManager.player;
            viewModel.position.setValue(player.getCurrentPosition());
            long duration = player.getDuration();
            if (duration != C.TIME_UNSET) {
                viewModel.duration.setValue(duration);
            }
            if (DelayKt.delay(TICK_MS, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return Unit.INSTANCE;
    }
}
