/*
 * Hands a view-model lazy either the activity's store or its default creation extras, the choice
 * fixed by kind at construction.
 */
package callbacks;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** Gives a ViewModelLazy the activity's view-model store (kind 0) or its creation extras (kind 1). */
public final class ViewModelOwnerProducer implements Function0 {
    private final ComponentActivity activity;
    private final int kind;

    public ViewModelOwnerProducer(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 yields the store; every other kind, not just 1, yields the extras.
        return kind == 0 ? activity.getViewModelStore() : activity.getDefaultViewModelCreationExtras();
    }
}
