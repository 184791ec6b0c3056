/*
 * Shows ChannelItem entries as a square image with a name, one row per list element.
 * onCreateViewHolder fills an ImageTitleHolder's views by id, and onBindViewHolder sets the name
 * and loads the icon with Picasso.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.models.ChannelItem;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public final class PosterListAdapter extends BaseRecyclerAdapter {

    public final List posters;

    public PosterListAdapter(List posters) {
        this.posters = posters;
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {

        ImageTitleHolder holder = (ImageTitleHolder) baseHolder;
        ChannelItem channelItem = (ChannelItem) this.posters.get(position);

        TextView  title     = holder.titleView;
        ImageView imageView = holder.imageView;

        String t = channelItem.name;
        title.setText(t);

        try {
            String imageUrl  = channelItem.streamIcon;
            // A null, empty or whitespace-only address counts as missing: any pending load for the
            // recycled view is cancelled and a different fixed drawable is shown.
            if (imageUrl != null && !imageUrl.trim().isEmpty()) {
                RequestCreator r = Picasso.get().load(imageUrl);
                // Decoded at 300 by 300 and center-cropped; Picasso requires resize before
                // centerCrop. Exceptions are swallowed, leaving the view as it was.
                r.resize(300, 300);
                r.centerCrop();
                r.placeholder(2131099686);
                r.error(2131099686);
                r.into(imageView, null);
            } else {
                Picasso.get().cancelRequest(imageView);
                imageView.setImageResource(2131230888);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without attaching it, and both views are looked up once here so
        // each bind reuses them.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558663, parent, false);
        ImageTitleHolder  holder = new ImageTitleHolder(itemView);
        holder.imageView   = itemView.findViewById(2131362272);
        holder.titleView   = itemView.findViewById(2131362275);
        return holder;
    }
}
