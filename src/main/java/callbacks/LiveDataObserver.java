package callbacks;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Hands each value a LiveData delivers to a function (kind 0, the only one in use). */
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
