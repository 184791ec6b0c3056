/*
 * Holder whose two view fields are never set here and stay null unless assigned elsewhere.
 * ActionClickListener2 uses only its adapter position.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageHelperView;

public final class EmptyHolder extends RecyclerView.ViewHolder {
    public ImageHelperView posterView;
    public RelativeLayout containerView;

    public EmptyHolder(View view) {
        super(view);
    }
}
