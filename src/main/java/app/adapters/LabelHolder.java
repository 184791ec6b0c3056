/*
 * Caches the day text and its container for one day row. ActionClickListener2 action 0 reads this
 * holder's position.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;
    public final RelativeLayout containerView;

    public LabelHolder(View view) {
        super(view);
        labelView = view.findViewById(R.id.tv_day);
        containerView = view.findViewById(R.id.lyt_day);
    }
}
