package app.adapters;

import android.view.View;
import android.widget.RadioButton;

import f2.Z_2;
import melnevik.galtaza.R;

/**
 * Holds the row's radio button. The field is null if the layout lacks R.id.radio_button.
 */
public final class RadioViewHolder extends Z_2 {

    public final RadioButton radioButton;

    public RadioViewHolder(View view) {
        super(view);
        this.radioButton = view.findViewById(R.id.radio_button);
    }
}
