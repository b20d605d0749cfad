/*
 * Builds a Handler for a looper whose messages are asynchronous, and when the object first loads
 * it passes one made for the main looper to a_2. Any failure there is swallowed by runCatching.
 */
package p2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object b_2 {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Handler context for the main looper; a failure leaves it unset
        runCatching {
            a_2(a(Looper.getMainLooper()))
        }.getOrNull()
    }

    /**
     * Creates an asynchronous [Handler] for [looper], through reflection.
     */
    @JvmStatic
    fun a(looper: Looper): Handler = when {
        // From API 28 the static createAsync exists, so it is looked up by reflection and invoked
        // with a null receiver.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        else -> try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            // Below API 28 this uses the hidden constructor taking (Looper, Callback, boolean). A
            // null callback means none, and true sets the async flag.
            constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Without that constructor, a plain Handler without the async flag is returned.
            Handler(looper)
        }
    }

}
