package player;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** Gives ViewModelLazy the activity's view-model store (kind 0) or its creation extras (kind 1). */
public final class ActivityViewModelProducer implements Function0 {
    public final ComponentActivity activity;
    public final int kind;

    public ActivityViewModelProducer(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kind == 0 ? activity.getViewModelStore() : activity.getDefaultViewModelCreationExtras();
    }
}
