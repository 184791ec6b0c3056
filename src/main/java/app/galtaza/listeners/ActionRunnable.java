/*
 * Runs one of several small UI actions on a single target, chosen by kind, so one Runnable type
 * can be posted for different jobs. The caller must pass a target whose type matches the kind,
 * because each branch casts it.
 */
package app.galtaza.listeners;

import android.os.HandlerThread;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.media3.ui.PlayerView;

import fade.ViewFader;
import melnevik.galtaza.utils.player.CustomPlayerView;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Kinds other than 0, 11, 18 and 20 all fall through to the default branch, which fades
        // the target out.
        switch (this.kind) {
            case 0:
                {
                    CustomPlayerView playerView = (CustomPlayerView) this.target;
                    int defaultState = CustomPlayerView.defaultState;
                    // The custom error text, its icons and the highlight are cleared together, so
                    // the view returns to a plain state.
                    playerView.setCustomErrorMessage(null);
                    playerView.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    playerView.setHighlight(false);
                    return;
                }
            case 11:
                {
                    View view = (View) this.target;
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                    return;
                }
            case 18:
                ((PlayerView) this.target).invalidate();
                return;
            case 20:
                {
                    ((HandlerThread) this.target).quit();
                    return;
                }
            default:
                {
                    ViewFader fader = (ViewFader) this.target;
                    fader.animateTo(0.0F);
                    return;
                }
        }
    }

    public ActionRunnable(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }
}
