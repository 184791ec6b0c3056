// Moved from src/main/java/Q1/q_2.java (media3-ui PlayerControlView private class copy; not compiled).
package Q1;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import f2.Z_2;

public final class q_2 extends Z_2 {
    public final ImageView w;
    public final w_2 x;
    public final TextView u;
    public final TextView v;

    public q_2(w_2 playerInfo, View view) {
        super(view);
        this.x = playerInfo;
        // From API 26, clickable views get automatic focusability. Below it, the row is made
        // focusable here so key navigation can reach it.
        if (Build.VERSION.SDK_INT < 26) {
            view.setFocusable(true);
        }
        // The child views are looked up once here, so binding can set them without further
        // searches.
        this.u = (TextView) view.findViewById(2131362132);
        this.v = (TextView) view.findViewById(2131362160);
        this.w = (ImageView) view.findViewById(2131362130);
        view.setOnClickListener(new j(this, 2));
    }
}
