// Stand-in: the change listener of the RangeSeekBarView stand-in, under the name its callers use.
package b.e.a;

import com.mohammedalaa.seekbar.RangeSeekBarView;

public interface a_2 {
    /** The value changed while dragging. */
    void a(RangeSeekBarView view, int value);

    /** The drag ended at this value. */
    void b(RangeSeekBarView view, int value, boolean isUsingThumbs);

    /** A drag started at this value. */
    void c(RangeSeekBarView view, int value);
}
