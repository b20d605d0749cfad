// Out of the build (README): library internals that the shrinker inlined into
// NativePlayerActivity.onCreate, kept as the first commit has them. There each block is replaced by
// the public call named in the comment above it; the activity's own lines around them stay there.
package ru.calrenix.web.ui;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

final class NativePlayerActivityLibraryBlocks {

    void onCreate() {
        // fragment.setArguments(bundle)
            // Arguments may only be set while the fragment's manager has not saved its state.
            FragmentManager fragmentManager = fragment.z;
            // A fragment with no manager passes; once a manager is attached, either of its two
            // flags being set makes the call throw.
            if (fragmentManager != null && (fragmentManager.y || fragmentManager.z)) {
                throw new IllegalStateException("Fragment already added and state has been saved");
            }
            fragment.n = bundle;
        // getSupportFragmentManager().beginTransaction().replace(android.R.id.content, instance).commit()
            FragmentManager fm = getSupportFragmentManager();
            // The transaction belongs to the activity's own support fragment manager.
            BackStackRecord record = new BackStackRecord(fm);
            // Op 2 is the replace named above: whatever fills android.R.id.content is removed and
            // instance added, with a null tag, so it can't be looked up by tag.
            record.doAddOp(android.R.id.content, instance, null, 2);
            record.b();
    }
}
