// Stand-in: the change listener of the RangeSeekBarView stand-in, under the name its callers use.
package b.e.a;

import com.mohammedalaa.seekbar.RangeSeekBarView;

public interface a_2 {
    /** The drag ended at this value (finger up). */
    void a(RangeSeekBarView view, int value);

    /** The value changed while dragging (each move); fromUser is true for a finger's change. */
    void b(RangeSeekBarView view, int value, boolean fromUser);

    /** A drag started at this value (finger down). */
    void c(RangeSeekBarView view, int value);
}
