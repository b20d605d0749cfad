/*
 * Gives a view a translucent highlight while it holds focus and clears the background when focus
 * leaves.
 */
package app.main;

import android.view.View;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
        // Translucent white (0x33FFFFFF) while focused.
        view.setBackgroundColor(z ? 872415231 : 0);
    }
}
