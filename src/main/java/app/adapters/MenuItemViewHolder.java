/*
 * Holds a button-style row's label, left and right icons and the row layout, each found once by id
 * in the constructor so binding code can set text, icons and listeners without repeated lookups.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class MenuItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView label;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final LinearLayout buttonRow;

    public MenuItemViewHolder(View view) {
        super(view);
        this.label = view.findViewById(R.id.button_text);
        this.iconLeft = view.findViewById(R.id.button_image_left);
        this.iconRight = view.findViewById(R.id.button_image_right);
        this.buttonRow = view.findViewById(R.id.button_row);
    }
}
