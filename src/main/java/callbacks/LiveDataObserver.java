/*
 * Adapts a Kotlin function to LiveData's Observer so Java code can subscribe with a lambda. Every
 * value, null included, goes straight to the handler whatever the kind.
 */
package callbacks;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Hands each value a LiveData delivers to a function; kind tags the use (0: a setting or the player itself, 1: the playback position, 2: the player activity's events). */
public final class LiveDataObserver implements Observer<Object> {
    private final Function1<Object, ?> handler;
    private final int kind;

    public LiveDataObserver(Function1<Object, ?> handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        handler.invoke(value);
    }
}
