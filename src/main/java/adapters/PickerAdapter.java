/*
 * Shows one single-choice row per label and checks only the row whose position equals selected; a
 * click reports the row's position to onSelect, and the adapter never moves the check itself.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** The rows of an option picker: one checkable label each, the current option checked. */
public final class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> labels;
    /**
     * Fixed for the adapter's life. A value outside 0 to size-1, such as -1, leaves every row
     * unchecked, because no position equals it.
     */
    private final int selected;
    private final Function1<Integer, ?> onSelect;

    public PickerAdapter(List labels, int selected, Function1 onSelect) {
        this.labels = labels;
        this.selected = selected;
        this.onSelect = onSelect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's single-choice row has a CheckedTextView as its root, which is why
        // onBindViewHolder can cast itemView to one.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        // Lets each row take key focus, so a row can be reached and picked without touch.
        row.setFocusable(true);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(labels.get(position));
        row.setChecked(position == selected);
        // The position is read when the click happens, not taken from this bind, so it matches the
        // row's place at click time.
        row.setOnClickListener(v -> onSelect.invoke(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
