package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders are BaseViewHolder; subclasses implement onCreateViewHolder,
 * onBindViewHolder and getItemCount.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
}
