package update;

import V1.Unit;

import g2.Function1;

import h2.Lambda;

public final class BooleanFunction
        extends Lambda
        implements Function1 {

    public static final BooleanFunction INSTANCE =
            new BooleanFunction(1);

    public BooleanFunction(int size) {
        super(size);
    }

    /**
     * The value is discarded, but a non-Boolean argument still throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {

        ((Boolean) obj).booleanValue();

        return Unit.INSTANCE;
    }
}
