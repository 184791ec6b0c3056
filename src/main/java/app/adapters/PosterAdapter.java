/*
 * A second multi-type adapter, with the type passed straight to the constructor. Type 0 shows
 * SignInItem, type 1 CastMember, type 2 EpgEntry, type 3 PlayerOption and type 4 Channel; any
 * other value shows GalleryItem. onCreateViewHolder and onBindViewHolder branch on the same field,
 * so each bind casts to the holder class its create branch built. Remote images are loaded through
 * Picasso from TMDB-relative paths for types 1 and the default, while types 0 and 3 set resource
 * images directly and ignore failures. Clicks go to listener objects given the adapter, the holder
 * and a numeric code.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.models.CastMember;
import app.models.Channel;
import models.EpgEntry;
import app.models.GalleryItem;
import models.PlayerOption;
import app.models.SignInItem;
import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;

public final class PosterAdapter extends RecyclerView.Adapter {

    public final List items;
    public final Object context;

    /**
     * This is fixed at construction; any value outside 0 to 4, including negatives, selects the
     * gallery branch.
     */
    public final int viewType;

    public PosterAdapter(List items, Object context, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // Only type 1 uses the position as its item id.
        if (1 == viewType){
            return position;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemCount() {
        if (viewType == 0){
            return items.size();
        } else if (viewType == 1){
            return items.size();
        } else if (viewType == 2){
            return items.size();
        } else if (viewType == 3){
            // This cast requires type 3 lists to be ArrayLists; bind casts them again to ArrayList
            // of PlayerOption.
            return ((ArrayList)items).size();
        } else if (viewType == 4){
            return items.size();
        } else {
            return items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (0 == this.viewType){
            return new ImageTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false));

        } else if (1 == this.viewType){
            // The type 1 holder is a MovieClickListener instance, matching the cast in
            // onBindViewHolder.
            return new MovieClickListener(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast, parent, false));

        } else if (2 == this.viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catch_up, parent, false);
            // As with type 5 below, the fields of this holder are assigned after construction.
            CatchUpClickListener catchUpClickListener = new CatchUpClickListener(view);

            catchUpClickListener.title       = view.findViewById(R.id.tv_name);
            catchUpClickListener.startTime   = view.findViewById(R.id.tv_starttime);
            catchUpClickListener.endTime     = view.findViewById(R.id.tv_endtime);
            catchUpClickListener.container   = view.findViewById(R.id.item_parent);
            return catchUpClickListener;

        } else if (3 == this.viewType){
            return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_grid_item, parent, false));

        } else if (4 == this.viewType){
            return new ChannelInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false));

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
            EmptyHolder emptyHolder = new EmptyHolder(view);

            emptyHolder.posterView    = view.findViewById(R.id.iv_backdrop);
            emptyHolder.containerView = view.findViewById(R.id.rl_backdrop);
            return emptyHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (0 == viewType){
            ImageTextViewHolder holder = (ImageTextViewHolder) viewHolder;

            SignInItem object = (SignInItem) items.get(i);
            holder.title.setText(object.title);
            try {
                // A failure here is swallowed, so a recycled row keeps whatever image its view
                // last showed.
                holder.image.setImageResource(object.image);
            } catch (Exception ignored) {
            }

            holder.container.setOnClickListener(new ClickDispatcher(15, this, holder));

        } else if (1 == viewType){
            MovieClickListener holder = (MovieClickListener) viewHolder;

            CastMember castMember = (CastMember) items.get(i);
            holder.title.setText(castMember.name);

            try {
                String url = castMember.profilePath;
                if (url != null && !url.isEmpty()){
                    // The relative profile path gets the w300 size prefix; an empty or null path
                    // falls back to the person icon.
                    url = "https://image.tmdb.org/t/p/w300".concat(url);
                    RequestCreator request = Picasso.get().load(url);
                    request.placeholder(R.drawable.ic_person1);
                    request.error(R.drawable.ic_person1);
                    request.into(holder.poster, null);
                } else {
                    Picasso.get().cancelRequest(holder.poster);
                    holder.poster.setImageResource(R.drawable.ic_person1);
                }
            } catch (Exception ignored) {
            }

            holder.container.setOnClickListener(new ClickDispatcher(22, this, holder));

        } else if (2 == viewType){
            CatchUpClickListener holder = (CatchUpClickListener) viewHolder;

            EpgEntry epg = (EpgEntry) items.get(i);
            holder.title.setText(epg.title);
            holder.startTime.setText(epg.startTime);
            holder.endTime.setText(epg.stopTime);

            // The EPG entry itself is passed to the dispatcher, with code 23.
            holder.container.setOnClickListener(new ClickDispatcher(this, epg, holder, 23));

        } else if (3 == viewType){
            MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;

            ArrayList<PlayerOption> menuList = (ArrayList<PlayerOption>) items;
            PlayerOption item = menuList.get(i);

            // Each space becomes a line break, so a two-word label prints upper-case on two lines.
            String labelText = item.label.toUpperCase().replace(" ", "\n");
            holder.label.setText(labelText);

            // Only Boolean.TRUE shows the right icon; FALSE and null both hide it.
            holder.iconRight.setVisibility(Boolean.TRUE.equals(item.visible) ? View.VISIBLE : View.GONE);
            try {
                holder.iconLeft.setImageResource(item.image);
            } catch (Exception ignored) {
            }

            holder.buttonRow.setOnClickListener(new ClickDispatcher(27, this, holder));

        } else if (4 == viewType){
            ChannelInfoHolder holder = (ChannelInfoHolder) viewHolder;

            Channel livestreamDB = (Channel) items.get(i);
            holder.titleView.setText(livestreamDB.name);
            // A locked value of "1" shows Protected instead of the user name; a null locked
            // throws.
            holder.subtitleView.setText("Username: " +(livestreamDB.locked.equals("1") ? "Protected" : livestreamDB.userName));

            // This listener also receives the row index i and the code 2.
            holder.containerView.setOnClickListener(new ItemClickListener(this, holder, i, 2));

        } else {
            EmptyHolder holder = (EmptyHolder) viewHolder;

            GalleryItem images = (GalleryItem) items.get(i);
            // Landscape images are requested 170 px tall and others 525 px, always 300 px wide
            // before the centre crop.
            boolean isLandscapeView = DeviceUtils.isLandscapeView(images.width, images.height);
            int heightImage = isLandscapeView ? 170 : 525;

            // Any exception in this block is ignored, leaving the view as it was.
            try {
                String url = images.filePath;
                if (url != null && !url.isEmpty()){
                    // The full-size original path is fetched, then shrunk by the resize below.
                    url = "https://image.tmdb.org/t/p/original".concat(url);
                    RequestCreator request = Picasso.get().load(url);
                    request.resize(300, heightImage);
                    request.centerCrop();
                    request.placeholder(R.color.white_opacity_10);
                    request.error(R.color.white_opacity_10);
                    request.into(holder.posterView, null);
                } else {
                    Picasso.get().cancelRequest(holder.posterView);
                    // An empty path shows the same translucent colour used as the placeholder.
                    holder.posterView.setImageResource(R.color.white_opacity_10);
                }
            } catch (Exception ignored) {
            }

            holder.containerView.setOnClickListener(new ActionClickListener2(1, this, holder));
        }
    }
}
