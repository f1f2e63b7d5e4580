package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.databinding:viewbinding's interface, which no registry here serves: the
 * one member the bindings implement.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
