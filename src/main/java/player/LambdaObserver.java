package player;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** A LiveData observer that hands each value to a function; kind tags the use (2: the activity's events). */
public final class LambdaObserver implements Observer<Object> {
    public final Function1 function;
    public final int kind;

    public LambdaObserver(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
