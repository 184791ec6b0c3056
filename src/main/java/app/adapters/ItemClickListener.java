/*
 * Handles taps in three modes. Mode 0 selects a category row and reports its index, mode 1 plays a
 * single stream, and any other mode connects using a stored channel's credentials. The first
 * constructor always uses mode 0 with a CategoryItem2 target, and the second takes a holder and an
 * explicit mode.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import java.util.List;

import app.obroto.AppUtils;
import app.prefs.ConnectionTask;
import app.listeners.ActionHandler;
import app.ui.adapters.MultiItemAdapter;
import models.CategoryItem2;
import app.models.Channel;
import app.models.VideoItem;
import app.iptv.api.ChannelLoader;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.galtaza.activity.SingleStreamActivity;

public final class ItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final Object target;
    public final int position;
    public final int mode;

    public ItemClickListener(CategoryAdapter adapter, int position, CategoryItem2 item) {
        this.mode = 0;
        this.adapter = adapter;
        this.position = position;
        this.target = item;
    }

    public ItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.target = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                CategoryAdapter adapter = (CategoryAdapter) this.adapter;
                CategoryItem2 item = (CategoryItem2) this.target;
                adapter.selectItem(this.position);
                ChannelSelectListener listener = adapter.listener;
                // The loop finds the first row whose id equals the tapped item's id. For example,
                // with ids [a, b, c] and b tapped, index is 1. If the id is not found, -1 is
                // reported.
                int index = -1;
                int i = 0;
                while (true) {
                    if (i >= adapter.items.size()) {
                        break;
                    }
                    if (item.id.equals(((CategoryItem2) adapter.items.get(i)).id)) {
                        index = i;
                        break;
                    }
                    i++;
                }
                listener.onIndexChanged(index);
                return;
            case 1:
                MultiItemAdapter adapter2 = (MultiItemAdapter) this.adapter;
                PosterHolder holder = (PosterHolder) this.target;
                VideoItem item2 = (VideoItem) ((List) adapter2.list).get(holder.getAdapterPosition());
                ActionHandler actionHandler = (ActionHandler) adapter2.extra;
                SingleStreamActivity activity = (SingleStreamActivity) actionHandler.target;
                // When offline, the tap only produces an error message and nothing is launched.
                if (!NetworkUtils.isConnected(activity)) {
                    Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT);
                    return;
                }
                // The login type is written with apply() before the player starts, so the write is
                // asynchronous.
                activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).edit().putString("login_type", "single_stream").apply();
                Intent intent = new Intent(activity, (Class<?>) ExoPlayerActivity.class);
                // Name and URL come from activity.items at the position captured when the row was
                // bound, not from the holder's current position.
                intent.putExtra("player_type", "single");
                intent.putExtra("video_name", ((VideoItem) activity.items.get(this.position)).name);
                intent.putExtra("video_url", ((VideoItem) activity.items.get(this.position)).url);
                activity.startActivity(intent);
                return;
            default:
                PosterAdapter adapter3 = (PosterAdapter) this.adapter;
                ChannelInfoHolder holder2 = (ChannelInfoHolder) this.target;
                ActionHandler actionHandler2 = (ActionHandler) adapter3.context;
                Channel channelItem = (Channel) adapter3.items.get(holder2.getAdapterPosition());
                SignInDeviceActivity activity2 = (SignInDeviceActivity) actionHandler2.target;
                // The channel is looked up in the activity's items at the bound position, so that
                // list must match the adapter's order.
                Channel channel = (Channel) activity2.items.get(this.position);
                if (!NetworkUtils.isConnected(activity2)) {
                    Toast.makeText(activity2, activity2.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loader receives the channel URL and an auth URL built from the stored user
                // name and password. ConnectionTask is given the activity and this channel.
                new ChannelLoader(new ConnectionTask(activity2, channel), channel.url, AppUtils.buildAuthUrl(channel.userName, channel.password)).execute();
                return;
        }
    }
}
