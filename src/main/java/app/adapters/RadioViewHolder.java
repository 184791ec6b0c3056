/*
 * Holds a row whose only view is a radio button, found once by id when the holder is created.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import melnevik.galtaza.R;

public final class RadioViewHolder extends RecyclerView.ViewHolder {

    public final RadioButton radioButton;

    public RadioViewHolder(View view) {
        super(view);
        this.radioButton = view.findViewById(R.id.radio_button);
    }
}
