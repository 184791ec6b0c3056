/*
 * Turns a click into an action chosen by the type number fixed at construction, together with a
 * target object and the clicked position. Each branch casts the target to the class that type
 * expects: an activity, an r adapter, or a holder whose listener carries the data. The branch then
 * does one of three things: stores the position as a page and runs a refresh task on the UI
 * thread, maps the clicked row's title to a runnable, or finds the row by id or path before acting
 * on it. Instances share no state. A target of another class throws ClassCastException at its cast
 * on click.
 */
package Q1;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.MenuAction;
import app.adapters.ChannelListHolder;
import app.listeners.ActionHandler;
import app.tasks.DelayedAction;
import app.listeners.CatchUpLiveItemClickListener;
import app.listeners.MovieActivityTask;
import app.listeners.PermissionResultHandler;
import app.listeners.PlaylistItemTask;
import app.listeners.SeriesTask;
import app.listeners.SettingsActionRunnable;
import models.CategoryItem2;
import app.models.ChannelItem;
import app.models.SignInItem;

import handlers.MenuClickHandler;
import utils.ActivityUtils;

import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingActivity;

public class n_2 implements View.OnClickListener {
    /**
     * The type: 1 and 2 are page buttons, 3 is a catch-up row, 4 and 5 are titled menu rows, and
     * any other value takes the local-file branch.
     */
    public final int v;
    /**
     * The object the branch casts, whose class must match the type.
     */
    public final Object x;
    /**
     * The clicked position: a page number for types 1 and 2, otherwise a row index into the
     * target's list.
     */
    public final int w;

    /**
     * The arguments come in the order target, position, type, which differs from the order the
     * fields are declared.
     */
    public n_2(Object target, int position, int type) {
        this.v = type;
        this.x = target;
        this.w = position;
    }

    @Override
    public final void onClick(View view) {
        int i = v;
        int i10 = w;
        Object target = this.x;
        // The loop counter shared by the two search branches, starting at the first row.
        int i11 = 0;
        // The type chosen at construction decides which click source this is.
        switch (i) {
            case 1:
                MovieActivity movieActivity = (MovieActivity) target;
                // Both page fields get the clicked number before the task runs, so the task reads
                // the new page.
                movieActivity.currentPageNumber = i10;
                movieActivity.currentPage = i10;
                // runOnUiThread runs the task at once when called on the UI thread, as click
                // handlers are, and otherwise posts it.
                movieActivity.runOnUiThread(new MovieActivityTask(movieActivity, 3));
                return;
            case 2:
                SeriesActivity seriesActivity = (SeriesActivity) target;
                seriesActivity.pageIndex = i10;
                seriesActivity.requestPage = i10;
                // The same two-field update as type 1, with the series activity and its own task
                // code.
                seriesActivity.runOnUiThread(new SeriesTask(seriesActivity, 5));
                return;
            case 3:
                r multiItemAdapter = (r) target;
                // host holds the listener given to r's channel-list constructor. There, items and
                // list are the same list, so the search normally returns the clicked row itself.
                CatchUpLiveItemClickListener catchUpLiveItemClickListener = (CatchUpLiveItemClickListener) multiItemAdapter.host;
                // The clicked item is read from items, but onItemClick receives its position in
                // list, found by id. The first equal id wins, so with duplicate ids a later row
                // selects the earlier one. When no id matches, -1 is passed.
                String str = ((ChannelItem) ((List) multiItemAdapter.items).get(i10)).streamId;
                List list = (List) multiItemAdapter.list;
                int i12 = -1;
                while (i11 < list.size()) {
                    if (str.equals(((ChannelItem) list.get(i11)).streamId)) {
                        i12 = i11;
                        break;
                    }
                    i11++;
                }
                catchUpLiveItemClickListener.onItemClick(i12);
                return;
            case 4:
                // The holder's listener is a MenuClickHandler that carries the activity, the row
                // list and the action handler used below.
                Activity activity = (Activity) ((MenuClickHandler) ((ChannelListHolder) target).listener).activity;
                ArrayList arrayList = (ArrayList) ((MenuClickHandler) ((ChannelListHolder) target).listener).items;
                ActionHandler actionHandler = (ActionHandler) ((MenuClickHandler) ((ChannelListHolder) target).listener).handler;
                String str2 = ((SignInItem) arrayList.get(i10)).title;
                // A row without a title does nothing.
                if (str2 != null) {
                    // The dialog is dismissed before the action is looked up, so it closes even
                    // when the title matches no key.
                    ActivityUtils.dismissDialog();
                    // The map is rebuilt on each click from the current resources, so keys follow
                    // the active language. Titles must equal a key exactly.
                    HashMap hashMap = new HashMap();
                    hashMap.put(activity.getResources().getString(2131886651), new MenuAction(activity, 1));
                    hashMap.put(activity.getResources().getString(2131886427), new MenuAction(activity, 2));
                    hashMap.put(activity.getResources().getString(2131886689), new MenuAction(activity, 3));
                    hashMap.put(activity.getResources().getString(2131886264), new MenuAction(activity, 4));
                    hashMap.put(activity.getResources().getString(2131886481), new MenuAction(activity, 5));
                    hashMap.put(activity.getResources().getString(2131886480), new MenuAction(activity, 6));
                    hashMap.put(activity.getResources().getString(2131886482), new MenuAction(activity, 7));
                    // One key runs a DelayedAction with the menu's own action handler instead of a
                    // MenuAction.
                    hashMap.put(activity.getResources().getString(2131886660), new DelayedAction(26, activity, actionHandler));
                    // A title with no key gets null, and the click ends without any action.
                    Runnable runnable = (Runnable) hashMap.get(str2);
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // This is the same title lookup as type 4, but without the ActivityUtils.dismissDialog() call.
                SettingActivity activity2 = (SettingActivity) ((PlaylistItemTask) ((ChannelListHolder) target).listener).first;
                // second holds the rows, indexed by the clicked position, and first holds the
                // settings activity that every runnable acts on.
                ArrayList arrayList2 = (ArrayList) ((PlaylistItemTask) ((ChannelListHolder) target).listener).second;
                String str3 = ((SignInItem) arrayList2.get(i10)).title;
                if (str3 != null) {
                    HashMap hashMap2 = new HashMap();
                    // A HashMap keeps one entry per key, so if two of these resources had the same
                    // text, the later put would replace the earlier action.
                    hashMap2.put(activity2.getResources().getString(2131886764), new SettingsActionRunnable(activity2, 11));
                    hashMap2.put(activity2.getResources().getString(2131886706), new SettingsActionRunnable(activity2, 2));
                    hashMap2.put(activity2.getResources().getString(2131886406), new SettingsActionRunnable(activity2, 3));
                    hashMap2.put(activity2.getResources().getString(2131886610), new SettingsActionRunnable(activity2, 4));
                    hashMap2.put(activity2.getResources().getString(2131886649), new SettingsActionRunnable(activity2, 5));
                    hashMap2.put(activity2.getResources().getString(2131886222), new SettingsActionRunnable(activity2, 6));
                    hashMap2.put(activity2.getResources().getString(2131886628), new SettingsActionRunnable(activity2, 7));
                    hashMap2.put(activity2.getResources().getString(2131886651), new SettingsActionRunnable(activity2, 8));
                    hashMap2.put(activity2.getResources().getString(2131886703), new SettingsActionRunnable(activity2, 9));
                    hashMap2.put(activity2.getResources().getString(2131886137), new SettingsActionRunnable(activity2, 10));
                    hashMap2.put(activity2.getResources().getString(2131886721), new SettingsActionRunnable(activity2, 12));
                    hashMap2.put(activity2.getResources().getString(2131886643), new SettingsActionRunnable(activity2, 13));
                    hashMap2.put(activity2.getResources().getString(2131886384), new SettingsActionRunnable(activity2, 14));
                    hashMap2.put(activity2.getResources().getString(2131886391), new SettingsActionRunnable(activity2, 15));
                    hashMap2.put(activity2.getResources().getString(2131886743), new SettingsActionRunnable(activity2, 16));
                    hashMap2.put(activity2.getResources().getString(2131886650), new SettingsActionRunnable(activity2, 17));
                    hashMap2.put(activity2.getResources().getString(2131886716), new SettingsActionRunnable(activity2, 0));
                    hashMap2.put(activity2.getResources().getString(2131886110), new SettingsActionRunnable(activity2, 1));
                    hashMap2.put(activity2.getResources().getString(2131886481), new SettingsActionRunnable(activity2, 18));
                    // Rows of the grid that reach an action of the app under another title: sign out
                    // (confirm, then sign out, as the home menu's row) and support (the feedback report).
                    hashMap2.put(activity2.getResources().getString(2131886660), new DelayedAction(26, activity2, new ActionHandler(activity2, 4)));
                    // Support maps to code 14, the same code as one of the numbered keys above, so
                    // both titles run the same action.
                    hashMap2.put(activity2.getResources().getString(melnevik.galtaza.R.string.support), new SettingsActionRunnable(activity2, 14));
                    hashMap2.put(activity2.getResources().getString(melnevik.galtaza.R.string.tmdb_key), new SettingsActionRunnable(activity2, 19));
                    hashMap2.put(activity2.getResources().getString(melnevik.galtaza.R.string.channel_list_order), new SettingsActionRunnable(activity2, 20));
                    // A title that is not in the map gets null, and the click does nothing.
                    Runnable runnable2 = (Runnable) hashMap2.get(str3);
                    if (runnable2 != null) {
                        runnable2.run();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The default branch serves type 6. The clicked path is searched in extra, and the
                // position found there indexes localStorageActivity.videoList instead of the
                // clicked position. That index must therefore be valid in videoList.
                r multiItemAdapter2 = (r) target;
                // In r's file-list constructor, items holds the PermissionResultHandler, and list
                // and extra are both the same file list. The search therefore normally returns the
                // clicked position.
                PermissionResultHandler permissionResultHandler = (PermissionResultHandler) multiItemAdapter2.items;
                String str4 = ((CategoryItem2) ((List) multiItemAdapter2.list).get(i10)).path;
                List list2 = (List) multiItemAdapter2.extra;
                // i13 stays -1 when no path matches, and videoList.get(-1) then throws
                // IndexOutOfBoundsException.
                int i13 = -1;
                while (i11 < list2.size()) {
                    if (str4.equals(((CategoryItem2) list2.get(i11)).path)) {
                        i13 = i11;
                        break;
                    }
                    i11++;
                }
                LocalStorageActivity localStorageActivity = permissionResultHandler.activity;
                int i14 = LocalStorageActivity.defaultRequestCode;
                // The extras give the player mode and the video's title and path, both read from
                // the same videoList entry, so they always describe one file.
                Intent intent = new Intent(localStorageActivity, (Class<?>) ExoPlayerActivity.class);
                intent.putExtra("player_type", "local");
                intent.putExtra("video_name", ((CategoryItem2) localStorageActivity.videoList.get(i13)).title);
                intent.putExtra("video_url", ((CategoryItem2) localStorageActivity.videoList.get(i13)).path);
                localStorageActivity.startActivity(intent);
                return;
        }
    }

    /**
     * Stores the adapter, position and type like the main constructor. The SignInItem argument is
     * not kept, so the click reads the row from the target by position.
     */
    public n_2(RecyclerView.Adapter baseRecyclerAdapter, SignInItem signInItem, int i10, int i11) {
        this.v = i11;
        this.x = baseRecyclerAdapter;
        this.w = i10;
    }
}
