package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import Q1.n_2;
import app.listeners.PlaylistItemTask;
import handlers.MenuClickHandler;
import app.models.SignInItem;

import melnevik.galtaza.R;

/**
 * Grid of menu or setting entries (SignInItem: title and icon). A tap is handled by Q1.n_2, which
 * looks the title up through listener: kind 4 for the menu dialog (MenuClickHandler), kind 5 for
 * the settings screen (PlaylistItemTask).
 */
public final class ChannelListHolder extends RecyclerView.Adapter {

    public final Context context;
    public final List items;
    public final Object listener;
    public final int kind;

    public ChannelListHolder(Context context, ArrayList items, PlaylistItemTask listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.kind = 5;
    }

    public ChannelListHolder(Context context, ArrayList items, MenuClickHandler listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.kind = 4;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageTextViewHolder holder = (ImageTextViewHolder) viewHolder;
        SignInItem item = (SignInItem) items.get(position);
        holder.title.setText(item.title);
        // An invalid image resource throws; the title still shows.
        try {
            holder.image.setImageResource(item.image);
        } catch (Exception ignored) {
        }
        holder.container.setOnClickListener(new n_2(this, item, position, kind));
    }
}
