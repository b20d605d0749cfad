/*
 * Two-argument Kotlin function whose kind picks a branch: kind 0 returns the File in ref after
 * null-checking a fuel Response and Request; any other kind builds a LaunchTask from a String key,
 * a numeric position and the MainActivity's player launcher, runs it on the UI thread and returns
 * Unit.
 */
package update;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import kotlin.Unit;

import app.main.ExternalPlayerLauncher;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import ru.calrenix.web.ui.MainActivity;

import app.main.LaunchTask;

public final class DispatchFunction extends Lambda implements Function2 {

    public final int kind;
    /**
     * File for kind 0, MainActivity otherwise; any other type throws ClassCastException in invoke.
     */
    public final Object ref;

    public DispatchFunction(int kind, Object ref) {
        super(2);
        this.kind = kind;
        this.ref = ref;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {

        switch (kind) {

            case 0: {
                Response response = (Response) arg1;
                Request request = (Request) arg2;

                Intrinsics.checkNotNullParameter(response, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 1>");

                return (File) ref;
            }

            default: {
                String key = (String) arg1;
                int position = ((Number) arg2).intValue();

                Intrinsics.checkNotNullParameter(key, "param");

                ExternalPlayerLauncher launcher = ((MainActivity) ref).playerManager;

                if (launcher == null) {
                    // An unset playerManager throws here; the throw null only satisfies the
                    // compiler.
                    Intrinsics.throwUninitializedPropertyAccessException("playerManager");
                    throw null;
                }

                LaunchTask task = new LaunchTask(key, launcher, position);

                // Runs immediately if already on the UI thread, otherwise queued.
                launcher.activity.runOnUiThread(task);

                return Unit.INSTANCE;
            }
        }
    }
}
