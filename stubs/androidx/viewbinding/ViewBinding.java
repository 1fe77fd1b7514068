// Stand-in for androidx.viewbinding.ViewBinding, which no registry here serves; colorpickerview's
// generated bindings implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
