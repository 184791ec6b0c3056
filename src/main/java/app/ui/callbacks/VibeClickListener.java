/*
 * Handles clicks for VibeUIActivity, with mode choosing the action. Modes 0 to 2 switch the
 * ViewPager page, 3 opens a grid menu dialog, and any other value opens notifications. For pages 1
 * and 2 it finds the fragment attached to that page and either shows its empty view, when no date
 * is stored, or asks it to reload. The menu dialog is held in the shared ActivityUtils.dialog
 * field, and its items go to a MenuClickHandler that wraps an ActionHandler.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;

import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.ChannelListHolder;
import fragments.SeriesFragment;
import fragments.TvFragment;
import handlers.MenuClickHandler;
import app.listeners.ActionHandler;
import app.listeners.PlaceholderClickListener;
import app.models.SignInItem;
import utils.ActivityUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.ui.VibeUIActivity;

public final class VibeClickListener implements View.OnClickListener {

    /**
     * Values 0 to 3 have their own branch, and every other value opens notifications.
     */
    public final int mode;
    public final VibeUIActivity activity;

    public VibeClickListener(VibeUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.viewPager.setCurrentItem(0);
                break;
            case 1:
                activity.viewPager.setCurrentItem(1);

                // The tag follows the "android:switcher:<pager id>:<position>" format that
                // FragmentPagerAdapter gives its fragments. Because getCurrentItem is read after
                // setCurrentItem(1), position 1 is looked up. A page that has not been created yet
                // yields null, and nothing more happens.
                TvFragment tvFragment = (TvFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + activity.viewPager.getCurrentItem());

                // A busy fragment is left alone, so a click during a load does not call loadData
                // again.
                if (tvFragment != null && !tvFragment.isBusy) {
                    // Without a stored TV date, the fragment shows its empty view instead of
                    // loading, and on TV boxes that view takes focus.
                    if (tvFragment.prefsManager.getStringPref("date_tv").isEmpty()) {
                        tvFragment.emptyView.setVisibility(View.VISIBLE);
                        if (DeviceUtils.isTvBox(tvFragment.requireContext())) {
                            tvFragment.emptyView.requestFocus();
                        }
                    } else {
                        tvFragment.loadData();
                    }
                } // else: Fragment not ready or busy, do nothing
                break;
            case 2:
                activity.viewPager.setCurrentItem(2);

                // Does the same lookup for position 2, casting to SeriesFragment and checking its
                // isLoading flag and the "date_series" key.
                SeriesFragment moviesFragment = (SeriesFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + activity.viewPager.getCurrentItem());

                if (moviesFragment != null && !moviesFragment.isLoading) {
                    if (moviesFragment.prefsManager.getStringPref("date_series").isEmpty()) {
                        moviesFragment.emptyView.setVisibility(View.VISIBLE);
                        if (DeviceUtils.isTvBox(moviesFragment.requireContext())) {
                            moviesFragment.emptyView.requestFocus();
                        }
                    } else {
                        moviesFragment.loadData();
                    }
                }// else: Fragment not ready or busy, do nothing
                break;
            case 3:
                // The ActionHandler with argument 4 is created before the finishing check and
                // becomes the callback the menu handler receives.
                ActionHandler clickCallback = new ActionHandler(activity, 4);
                if (!activity.isFinishing()) {
                    if (ActivityUtils.dialog != null) {
                        ActivityUtils.dialog = null;
                    }
                    // ActivityUtils.dialog is shared, and after this line it refers to the dialog
                    // built by the latest click.
                    ActivityUtils.dialog = new Dialog(activity);
                    ActivityUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ActivityUtils.dialog.setContentView(2131558529);
                    ActivityUtils.dialog.setCancelable(true);
                    ActivityUtils.dialog.findViewById(2131362382).setOnClickListener(new PlaceholderClickListener(4));
                    ActivityUtils.dialog.findViewById(2131362385).setOnClickListener(new PlaceholderClickListener(5));

                    RecyclerView recyclerView = ActivityUtils.dialog.findViewById(2131362740);
                    GridLayoutManager manager = new GridLayoutManager(activity, 2);
                    manager.setSpanCount(2);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setNestedScrollingEnabled(false);

                    // Menu entries: title and icon
                    ArrayList<SignInItem> list = new ArrayList<>();
                    list.add(new SignInItem(activity.getResources().getString(2131886651), 2131231478));
                    list.add(new SignInItem(activity.getResources().getString(2131886427), 2131231481));
                    list.add(new SignInItem(activity.getResources().getString(2131886264), 2131231548));
                    list.add(new SignInItem(activity.getResources().getString(2131886689), 2131231491));
                    // Reads "date_tv" directly from this preferences file. An empty value leaves
                    // the list at 5 entries, and a stored date makes it 8.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0);
                    sharedPreferences.edit();
                    // Entries only offered once live TV data is present
                    if (!sharedPreferences.getString("date_tv", "").isEmpty()) {
                        list.add(new SignInItem(activity.getResources().getString(2131886481), 2131231476));
                        list.add(new SignInItem(activity.getResources().getString(2131886480), 2131231521));
                        list.add(new SignInItem(activity.getResources().getString(2131886482), 2131231474));
                    }
                    // Added after the conditional entries, so it is always last: index 4 without a
                    // TV date and index 7 with one.
                    list.add(new SignInItem(activity.getResources().getString(2131886660), 2131231496));
                    // MenuClickHandler receives the same list instance the adapter displays, so
                    // its indexes match the grid order.
                    recyclerView.setAdapter(new ChannelListHolder(activity, list, new MenuClickHandler(activity, list, clickCallback, 11)));

                    // The background and window animation are set before show().
                    ActivityUtils.setDialogBackground(ActivityUtils.dialog, android.R.color.transparent);
                    ActivityUtils.dialog.getWindow().getAttributes().windowAnimations = 2131952944;
                    ActivityUtils.dialog.show();
                    // On TV boxes the grid takes focus once the dialog is showing.
                    if (DeviceUtils.isTvBox(activity)) {
                        recyclerView.requestFocus();
                    }
                    Window window = ActivityUtils.dialog.getWindow();
                    if (window != null) {
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog fills the
                        // width and sizes its height to the content. The layout is applied after
                        // show().
                        window.setLayout(-1, -2);
                    }
                }
                break;
            default:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
        }
    }
}
