package listeners;

import android.view.View;

import actions.ActionListener;

/**
 * Passes a button click on to an ActionListener as its action code.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final ActionListener listener;
    public final int code;

    public ActionClickListener(ActionListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        listener.onAction(code);
    }
}
