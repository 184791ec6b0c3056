/*
 * Handles list events on the category screen. A selection change is forwarded to the activity's
 * helper. A click opens an EPG screen for the clicked CategoryItem2 and passes its id and name as
 * cat_id and cat_name.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;

import app.adapters.PositionListener;
import app.callbacks.ChannelListCallback;
import models.CategoryItem2;
import melnevik.galtaza.activity.CategoriesActivity;
import melnevik.galtaza.activity.EPGOneActivity;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class CategoriesItemListener implements ChannelListCallback, PositionListener {
    public final CategoriesActivity activity;

    public CategoriesItemListener(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        activity.helper.select(position);
    }

    @Override
    public void onItemClick(int position) {
        CategoriesActivity activity = this.activity;
        // is_theme_epg picks the screen. Only 1 opens EPGOneActivity; 2, which is the default when
        // the key is missing, and any other value open EPGTwoActivity.
        Intent intent = ((SharedPreferences) activity.adapterHelper.sharedPreferences).getInt("is_theme_epg", 2) == 1 ? new Intent(this.activity, EPGOneActivity.class) : ((SharedPreferences) activity.adapterHelper.sharedPreferences).getInt("is_theme_epg", 2) == 2 ? new Intent(this.activity, EPGTwoActivity.class) : new Intent(this.activity, EPGTwoActivity.class);
        intent.putExtra("cat_id", ((CategoryItem2) activity.categories.get(position)).id);
        intent.putExtra("cat_name", ((CategoryItem2) activity.categories.get(position)).name);
        activity.startActivity(intent);
    }
}
