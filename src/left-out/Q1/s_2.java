// Moved from src/main/java/Q1/s_2.java (media3-ui PlayerControlView private class copy; not compiled).
package Q1;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import f2.Z_2;

public final class s_2 extends Z_2 {
    public final View v;
    public final TextView u;

    public s_2(View view) {
        super(view);
        // Below API 26, the row is made focusable by hand for key navigation, as in q_2.
        if (Build.VERSION.SDK_INT < 26) {
            view.setFocusable(true);
        }
        this.u = (TextView) view.findViewById(2131362163);
        // v is a plain View, so binding can only change its visibility or state, as o_2 does for
        // the selected mark.
        this.v = view.findViewById(2131362116);
    }
}
