/*
 * A click listener that switches a ViewFader between hidden and shown.
 */
package app.galtaza.listeners;

import android.view.View;

import fade.ViewFader;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewFader target;

    public ToggleClickListener(ViewFader fader, int kind) {
        this.kind = kind;
        this.target = fader;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same thing, so kind only tells instances apart: a visible fader
        // animates to 0.0 and a hidden one to 1.0.
        switch (this.kind) {
            case 0:
                {
                    ViewFader fader = this.target;
                    fader.animateTo(fader.isVisible ? 0.0F : 1.0F);
                    return;
                }
            default:
                {
                    ViewFader fader = this.target;
                    fader.animateTo(fader.isVisible ? 0.0F : 1.0F);
                    return;
                }
        }
    }
}
