/*
 * Focus changes are received and ignored, because onFocusChange has an empty body.
 */
package app.listeners;

import android.view.View;

@SuppressWarnings("unused")
public final class FocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
