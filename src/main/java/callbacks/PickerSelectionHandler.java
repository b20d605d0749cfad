/*
 * Connects PickerAdapter's clicks to a picker's caller: the clicked position indexes
 * keysWithLabels, the pair's first element is sent to callback, and only then is the dialog
 * dismissed. The list must be in the order of the labels shown, or the wrong key is reported.
 */
package callbacks;

import android.app.Dialog;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A picked row of an option picker: its key goes to the callback and the picker closes. */
public final class PickerSelectionHandler implements Function1<Integer, Unit> {
    private final List<Pair<String, String>> keysWithLabels;
    private final Function1<Object, ?> callback;
    private final Dialog dialog;

    public PickerSelectionHandler(List keysWithLabels, Function1 callback, Dialog dialog) {
        this.keysWithLabels = keysWithLabels;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Integer position) {
        callback.invoke(keysWithLabels.get(position).getFirst());
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
