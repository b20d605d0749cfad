// Out of the build (README): AppCompatActivity's own constructor work, which the shrinker inlined
// into MainActivity's constructor, kept as the first commit has it. MainActivity's constructor now
// leaves it to AppCompatActivity's constructor, which does the same.
package ru.calrenix.web.ui;

import androidx.fragment.app.l_2;
import androidx.fragment.app.m_2;

final class MainActivityLibraryBlocks {

    MainActivityLibraryBlocks() {
        getSavedStateRegistry().b("androidx:appcompat", new l_2(3, this));
        // The listener is called once the activity has a context, during creation before
        // onCreate's own code; if a context already exists, it is called at once.
        addOnContextAvailableListener(new m_2(this, 1));
    }
}
