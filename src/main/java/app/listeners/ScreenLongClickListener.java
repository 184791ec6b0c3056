/*
 * On a long press, opens MultipleScreenActivity's picker for one of four screens chosen by mode: 0
 * to 2 for screens one to three, anything else for screen four. It passes that screen's selected,
 * index, id and items fields together with its category and stream view ids.
 */
package app.listeners;

import android.view.View;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.MultipleScreenActivity;

public final class ScreenLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public final MultipleScreenActivity activity;

    public ScreenLongClickListener(MultipleScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0: {
                activity.showPicker(activity.selected1, activity.index1, activity.id1, R.id.view_player_category_one, R.id.view_player_stream_one, activity.items1);
                break;
            }
            case 1: {
                activity.showPicker(activity.selected2, activity.index2, activity.id2, R.id.view_player_category_two, R.id.view_player_stream_two, activity.items2);
                break;
            }
            case 2: {
                activity.showPicker(activity.selected3, activity.index3, activity.id3, R.id.view_player_category_three, R.id.view_player_stream_three, activity.items3);
                break;
            }
            default: {
                activity.showPicker(activity.selected4, activity.index4, activity.id4, R.id.view_player_category_four, R.id.view_player_stream_four, activity.items4);
            }
        }
        // Returning true consumes the long press, so no ordinary click fires when the press is
        // released.
        return true;
    }
}
