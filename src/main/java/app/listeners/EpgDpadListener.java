/*
 * Handles D-pad keys on one of two EPG lists, chosen by mode: 0 for the activity's liveList, any
 * other value for its categoryList. On each key-down it moves the list's alignment point so the
 * focused row sits low when moving down, high when moving up and centred for other keys. When the
 * list's first item is on screen, an up press passes focus to a visible view outside the list
 * instead. Returning false lets the list carry out its usual focus move after the alignment
 * change.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.rubensousa.dpadrecyclerview.ParentAlignment;
import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

import java.net.CookieManager;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class EpgDpadListener implements View.OnKeyListener {

    public final EPGTwoActivity activity;
    /**
     * 0 selects the liveList branch; every other value selects the categoryList branch.
     */
    public final int mode;

    public EpgDpadListener(EPGTwoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                // Swallow "down" while the EPG is still loading
                if (activity.epgLoading && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }

                // Only key-down changes the alignment; key-up events fall through and return
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        // Fraction 0.8 aligns the focused row at 80% of the list height, which
                        // leaves rows ahead of it in view while moving down.
                        activity.liveList.setParentAlignment(new ParentAlignment(
                                ParentAlignment.Edge.MIN_MAX, 0, 0.8f, true, false
                        ));

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        // Fraction 0.2 is the mirror for upward moves, aligning the focused row
                        // near the top.
                        activity.liveList.setParentAlignment(new ParentAlignment(
                                ParentAlignment.Edge.MIN_MAX, 0, 0.2f, true, false
                        ));

                        // The cast requires liveList to use a PivotLayoutManager; a first visible
                        // position of 0 means the list shows its first row.
                        PivotLayoutManager lm = (PivotLayoutManager) activity.liveList.getLayoutManager();
                        int layoutPosition = lm.findFirstVisibleItemPosition();

                        if (layoutPosition == 0) {
                            // Take the view with this numeric id if it is visible, otherwise fall
                            // back to epgLogo. The target is used only if visible, and returning
                            // true consumes the key so the list does not also move focus.
                            View targetView = activity.findViewById(2131362081);
                            if (targetView.getVisibility() != View.VISIBLE) {
                                targetView = activity.findViewById(R.id.epgLogo);
                            }
                            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                                targetView.requestFocus();
                                return true;
                            }
                        }

                    } else {

                        // Any other key puts the alignment back in the middle of the list.
                        activity.liveList.setParentAlignment(new ParentAlignment(
                                ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false
                        ));
                    }
                }
                return false;

            // Same steps as mode 0, applied to categoryList with its own pair of fallback views,
            // and without the loading check.
            default: {
                CookieManager cookieManager = EPGTwoActivity.cookieManager;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        activity.categoryList.setParentAlignment(new ParentAlignment(
                                ParentAlignment.Edge.MIN_MAX, 0, 0.8f, true, false
                        ));

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        activity.categoryList.setParentAlignment(new ParentAlignment(
                                ParentAlignment.Edge.MIN_MAX, 0, 0.2f, true, false
                        ));

                        PivotLayoutManager lm = (PivotLayoutManager) activity.categoryList.getLayoutManager();
                        int layoutPosition = lm.findFirstVisibleItemPosition();

                        if (layoutPosition == 0) {
                            View targetView = activity.findViewById(2131362079);
                            if (targetView.getVisibility() != View.VISIBLE) {
                                targetView = activity.findViewById(2131362325);
                            }
                            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                                targetView.requestFocus();
                                return true;
                            }
                        }

                    } else {

                        activity.categoryList.setParentAlignment(new ParentAlignment(
                                ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false
                        ));
                    }
                }
                return false;
            }
        }
    }
}
