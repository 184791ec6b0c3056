/*
 * Fling listener for the EPG live list that caps the vertical fling speed at 500 in either
 * direction and lets the list run the fling at that speed.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class ScrollLimitListener extends RecyclerView.OnFlingListener {

    public final EPGTwoActivity activity;
    public final boolean[] busyFlags;

    public ScrollLimitListener(EPGTwoActivity activity, boolean[] flags) {
        this.activity = activity;
        this.busyFlags = flags;
    }

    @Override
    public final boolean onFling(int horizontal, int vertical) {
        // The flag keeps the nested call on the list from re-entering this listener
        if (busyFlags[0]) {
            return false;
        }
        busyFlags[0] = true;
        // The vertical velocity is clamped to -500..500: 1800 becomes 500, -2000 becomes -500, and
        // 300 stays 300. The horizontal velocity passes unchanged.
        int limitedVertical = Math.max(-500, Math.min(vertical, 500));

        boolean result = activity.liveList.fling(horizontal, limitedVertical);

        busyFlags[0] = false;
        return result;
    }

}
