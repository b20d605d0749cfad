/*
 * Two-argument Kotlin function that unboxes both Number arguments to long, discards them and
 * returns Unit; INSTANCE is the shared object.
 */
package update;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class LongPairReducer
        extends Lambda
        implements Function2 {

    public static final LongPairReducer INSTANCE =
            new LongPairReducer(2);

    public LongPairReducer(int size) {
        super(size);
    }

    @Override
    public final Object invoke(Object a, Object b) {

        ((Number) a).longValue();
        ((Number) b).longValue();

        // Null arguments throw NullPointerException first.
        return Unit.INSTANCE;
    }
}
