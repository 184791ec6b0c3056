package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the app's view holders, so the adapters built on BaseRecyclerAdapter can bind any
 * of them.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
