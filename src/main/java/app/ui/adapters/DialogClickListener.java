package app.ui.adapters;

import android.content.Context;
import android.widget.EditText;

import app.callbacks.ChannelStateListener;
import app.prefs.AppSettings;

/**
 * The dialog button listener of the screens: Q1.u_2's app kinds under the name the screens use. 1
 * saves the automation settings, 2 checks the adult password, 3 validates and saves a new PIN.
 */
public final class DialogClickListener extends Q1.u_2 {

    public DialogClickListener(EditText editText, Context context, AppSettings appSettings, ChannelStateListener channelStateListener, int i10) {
        super(editText, context, appSettings, channelStateListener, i10);
    }

    public DialogClickListener(Object obj, Object obj2, Object obj3, Object obj4, int i10) {
        super(obj, obj2, obj3, obj4, i10);
    }
}
