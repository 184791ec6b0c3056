package app.listeners;

import android.content.Intent;

import app.adapters.PositionListener;
import app.callbacks.ChannelListCallback;
import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.CatchUpLiveActivity;
import models.CategoryItem2;

/**
 * Catch-up category list of CatchUpActivity: a tap goes through the ApiClient (listAdapter), which
 * hands the position back to onItemClick; that opens the category's catch-up channels.
 */
public final class ListPresenter implements ChannelListCallback, PositionListener {

    public final CatchUpActivity activity;

    public ListPresenter(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        activity.listAdapter.select(position);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, CatchUpLiveActivity.class);
        intent.putExtra("cat_id", ((CategoryItem2) activity.items.get(position)).id);
        intent.putExtra("cat_name", ((CategoryItem2) activity.items.get(position)).name);
        activity.startActivity(intent);
    }
}
