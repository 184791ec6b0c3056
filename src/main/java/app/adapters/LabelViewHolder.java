/*
 * Holds a label row's text view and container layout, found once by id in the constructor.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class LabelViewHolder extends RecyclerView.ViewHolder {

    public final TextView labelView;
    public final RelativeLayout layout;

    public LabelViewHolder(View view) {
        super(view);
        this.labelView = view.findViewById(R.id.text);
        this.layout = view.findViewById(R.id.container);
    }
}
