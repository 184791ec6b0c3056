/*
 * Works in one of two modes fixed by the constructor. Mode 0 is a grid of ChannelItem posters
 * whose square tiles use selection as their side length. Mode 1 is a radio list of Option entries
 * in which selection is the checked value. Taps go through ClickDispatcher with code 13 for grid
 * tiles or 25 for radio buttons. ActionClickListener2's default action later passes selection to a
 * LimitListener. isTvBox holds the listener in grid mode and a Boolean in radio mode.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.models.ChannelItem;
import models.Option;
import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;

public final class SelectionAdapter extends RecyclerView.Adapter {

    public final int viewType;
    public final Object isTvBox;
    public final List items;
    public int selection;

    public SelectionAdapter(Context context, ArrayList arrayList, PositionListener2 positionListener) {
        super();
        this.viewType = 0;
        this.items = arrayList;
        this.isTvBox = positionListener;
        // The column width is requested for 8 columns on TV boxes and 7 otherwise, and is later
        // used as the tile side in pixels.
        this.selection = DeviceUtils.getColumnWidth(context, DeviceUtils.isTvBox(context) ? 8 : 7, 0);
        // Only grid mode declares stable ids, and its id is simply the position.
        setHasStableIds(true);
    }

    public SelectionAdapter(Context context, ArrayList items, int selection) {
        super();
        this.viewType = 1;
        this.items = items;
        this.selection = selection;
        // Radio mode stores the TV-box flag here; it checks it during binding to move focus.
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {

            default:
                GridItemHolder holder2 = (GridItemHolder) holder;
                ChannelItem item = (ChannelItem) items.get(position);
                // An empty title hides the view; a non-empty title shows it again.
                if (item.title.isEmpty()) {
                    holder2.titleView.setVisibility(View.GONE);
                } else {
                    holder2.titleView.setVisibility(View.VISIBLE);
                    holder2.titleView.setText(item.title);
                }
                View infoBox = holder2.infoBox;
                ImageHelperView posterView = holder2.posterView;
                // The info box is always hidden in grid mode.
                infoBox.setVisibility(View.GONE);
                try {
                    if (item.streamIcon != null && !item.streamIcon.isEmpty()) {
                        RequestCreator request = Picasso.get().load(item.streamIcon);
                        request.priority(Picasso.Priority.NORMAL);
                        request.placeholder(R.drawable.ic_default_poster);
                        request.error(R.drawable.ic_default_poster);
                        request.into(posterView, null);
                    } else {
                        // Cancelling the pending request keeps an earlier load on a recycled view
                        // from replacing the default poster.
                        Picasso.get().cancelRequest(posterView);
                        posterView.setImageResource(R.drawable.ic_default_poster);
                    }
                } catch (Exception e) {
                    Picasso.get().cancelRequest(posterView);
                    posterView.setImageResource(R.drawable.ic_default_poster);
                }
                // The tap target is the divider, which is sized to the same square as the poster.
                holder2.divider.setOnClickListener(new ClickDispatcher(13, this, holder2));
                break;
            case 1:
                RadioViewHolder radioHolder = (RadioViewHolder) holder;
                Option option = (Option) items.get(position);
                radioHolder.radioButton.setText(option.label);
                // A button is checked only when its option value equals selection. On a TV box
                // that button also takes focus, so the remote starts there. Boolean.TRUE.equals is
                // false when isTvBox holds a listener.
                radioHolder.radioButton.setChecked(selection == option.value);
                if (Boolean.TRUE.equals(isTvBox) && this.selection == option.value) {
                    radioHolder.radioButton.requestFocus();
                }
                radioHolder.radioButton.setOnClickListener(new ClickDispatcher(25, this, radioHolder));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {

            default:
                View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, parent, false);
                // In grid mode selection becomes the square tile size in pixels.
                return new GridItemHolder(inflatedView, selection);
            case 1:
                View inflatedView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_item, parent, false);
                return new RadioViewHolder(inflatedView2);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return position;
            default:
                break;
        }
        // Radio mode falls back to the default, RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        switch (this.viewType) {
            case 0:
                return items.size();
            default:
                // Both modes return the list size; radio mode also requires items to be an
                // ArrayList.
                return ((ArrayList) items).size();
        }
    }
}
