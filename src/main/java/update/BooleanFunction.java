/*
 * Kotlin one-argument function that unboxes a Boolean argument, discards it and returns Unit,
 * shared through one instance.
 */
package update;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class BooleanFunction
        extends Lambda
        implements Function1 {

    public static final BooleanFunction INSTANCE =
            new BooleanFunction(1);

    public BooleanFunction(int size) {
        super(size);
    }

    @Override
    public final Object invoke(Object obj) {

        ((Boolean) obj).booleanValue();

        // A null or non-Boolean argument throws before this point.
        return Unit.INSTANCE;
    }
}
