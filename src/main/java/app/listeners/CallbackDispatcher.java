package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.FilterActivity;
import melnevik.galtaza.activity.FilterPlaylistActivity;
import melnevik.galtaza.activity.LiveTvActivity;
import melnevik.galtaza.activity.LocalStorageActivity;
import melnevik.galtaza.activity.MultipleScreenActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingMultiScreenActivity;
import melnevik.galtaza.activity.SignInCodeActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;

import app.adapters.CategoryAdapter;
import app.adapters.SelectionAdapter;
import app.callbacks.ClickListener;
import app.callbacks.ListLoadCallback;
import app.callbacks.PlaylistLoadCallback;
import app.callbacks.ResultListener;
import app.callbacks.StartCallback;
import app.fragments.SeriesFragment;
import app.iptv.api.ChannelLoader;
import app.models.CategoryItem2;
import app.models.Channel;
import app.obroto.AppUtils;
import app.prefs.ConnectionTask;
import app.tasks.DelayedAction;

/**
 * One class serves many callback interfaces. kind picks the branch, and each method casts target
 * to the type it needs, so a dispatcher built for the wrong kind fails with ClassCastException.
 */
public class CallbackDispatcher implements StartCallback, f.b_2, ListLoadCallback, PlaylistLoadCallback,
        ClickListener, n.v_2, o.Y_2, n.i_2,
        k7.g_2, s7.w0_2, ResultListener, T.q_2 {

    public final int kind;

    public Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 21 holds a main-thread Handler, kind 17 leaves target null, and every other kind holds
     * an AtomicLong counter used by h().
     */
    public CallbackDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17 -> {}
            case 21 -> {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = O.h_2.a(mainLooper);
                } else {
                    // Async handler through the hidden constructor on older platforms
                    try {
                        // The third argument true requests an asynchronous handler.
                        handler = (Handler) Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor cannot be reached, this falls back to an ordinary
                        // synchronous main-thread handler.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // The constructor's own failure is rethrown unwrapped, so callers see the
                        // original exception.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                target = handler;
            }
            default -> target = new AtomicLong();
        }
    }

    private final void noop() {
    }

    @Override
    public void b(n.k_2 menu, boolean allMenusAreClosing) {
        if (menu instanceof n.C_2) {
            ((n.C_2) menu).z.k().c(false);
        }
        n.v_2 callback = ((o.k_2) target).z;
        if (callback != null) {
            callback.b(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean g(n.k_2 menu) {
        o.k_2 presenter = (o.k_2) target;
        // The presenter's own menu x is never passed on. Only other menus reach the callback.
        if (menu == presenter.x) {
            return false;
        }
        n.v_2 callback = presenter.z;
        if (callback != null) {
            return callback.g(menu);
        }
        return false;
    }

    @Override
    public boolean d(View child) {
        boolean isSwipeable = ((SwipeDismissBehavior) target).r(child);
        if (isSwipeable) {
            // Moves the view one full width left or right and hides it. The sign flips when d is 0
            // under RTL or d is 1 under LTR.
            int prevDir = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0;
            int directionModifier =
                ((SwipeDismissBehavior) target).d == 0 && prevDir != 0 || ((SwipeDismissBehavior) target).d == 1 && prevDir == 0
                    ? -1
                    : 1;
            int directionOffset = child.getWidth() * directionModifier;
            child.offsetLeftAndRight(directionOffset);
            child.setAlpha(0f);
        }

        return isSwipeable;
    }

    @Override
    public void e(Object object) {
        f.a_2 result = (f.a_2) object;
        LocalStorageActivity activity = (LocalStorageActivity) target;
        // Returns unless v is -1 and the activity is still live.
        if (activity.isFinishing() || result == null || result.v != -1) {
            return;
        }
        Intent data = result.w;
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        String path = null;
        try {
            // Falls back to the URI path when there is no cursor. Any query failure leaves path
            // null, and then nothing is launched.
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex("_data"));
            }
        } catch (Exception ignored) {}
        if (path != null) {
            Intent intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "local");
            intent.putExtra("video_name", "video");
            intent.putExtra("video_url", path);
            activity.startActivity(intent);
        }
    }

    @Override
    public void f() {
        ((ProgressBar) target).setVisibility(View.GONE);
        a.a_2.k();
    }

    @Override
    public void h() {
        ((AtomicLong) target).getAndAdd(1L);
    }

    @Override
    public boolean i(n.k_2 menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public void j() {
        ((ProgressBar) target).setVisibility(View.GONE);
    }

    @Override
    public void k(int state) {
    }

    @Override
    public void l(int position) {
    }

    @Override
    public void m(int position, float positionOffset) {
    }

    @Override
    public void u(n.k_2 menu) {
        Toolbar toolbar = (Toolbar) target;
        o.k_2 presenter = toolbar.v.O;
        if (presenter == null || !presenter.k()) {
            for (S.t_2 provider : (CopyOnWriteArrayList<S.t_2>) toolbar.e0.b) {
                ((androidx.fragment.app.Y_2) provider).a.t(menu);
            }
        }
        Q2.A_2 callback = toolbar.m0;
        if (callback != null) {
            callback.u(menu);
        }
    }

    @Override
    public void onStart() {
        switch (this.kind) {
            case 0:
                FilterActivity activity = (FilterActivity) target;
                // The loading indicator is shown only for the first page, while the list is still
                // empty.
                if (activity.filterList.isEmpty()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                break;

            case 1:
                FilterPlaylistActivity activity2 = (FilterPlaylistActivity) target;
                if (activity2.filterList.isEmpty()) {
                    activity2.progressBar.setVisibility(View.VISIBLE);
                    activity2.emptyContainer.setVisibility(View.GONE);
                }
                break;
            case 5:
                SeriesActivity seriesActivity = (SeriesActivity) target;
                if (!seriesActivity.isFinishing())
                    seriesActivity.progressDialog.show();
                break;
            case 2:
                LiveTvActivity tvActivity = (LiveTvActivity) target;
                if (tvActivity.listItems.isEmpty()) {
                    tvActivity.loadingBar.setVisibility(View.VISIBLE);
                    tvActivity.emptyView.setVisibility(View.GONE);
                }
                break;
            case 7:
                SignInCodeActivity signInCodeActivity1 = (SignInCodeActivity) target;
                signInCodeActivity1.progressDialog.show();
                break;
            // Any kind not listed is taken as a SeriesFragment.
            default:
                SeriesFragment seriesFragment = (SeriesFragment) target;
                seriesFragment.progressDialog.show();
                SeriesFragment.setLoading(seriesFragment, true);
                break;
        }
    }

    @Override
    public void onResult(String str, ArrayList list) {
        switch (this.kind) {
            case 0:
                FilterActivity activity = (FilterActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                // A TRUE loading value marks the end of the list, so further results are dropped.
                if (Boolean.FALSE.equals(activity.loading)) {
                    activity.progressBar.setVisibility(View.GONE);
                    // "1" is the success status. An empty successful page sets loading to true,
                    // which stops further paging.
                    if (str.equals("1")) {
                        if (!list.isEmpty()) {
                            activity.filterList.addAll(list);
                            activity.pageNumber++;
                            // When refreshing is FALSE a new adapter is built over the list.
                            // Otherwise the existing adapter is notified.
                            if (Boolean.FALSE.equals(activity.refreshing)) {
                                activity.adapter = new SelectionAdapter(activity, activity.filterList, new FilterItemListener(activity, 0));
                                activity.gridView.setAdapter(activity.adapter);
                                activity.refreshEmptyState();
                            } else {
                                activity.adapter.notifyItemInserted(activity.filterList.size() - 1);
                            }
                        } else {
                            activity.loading = true;
                            activity.refreshEmptyState();
                        }
                    } else {
                        activity.refreshEmptyState();
                    }
                    activity.sideLoaded = false;
                    return;
                }
                return;
            case 1:
                FilterPlaylistActivity activity2 = (FilterPlaylistActivity) target;
                if (activity2.isFinishing()) {
                    return;
                }
                if (Boolean.FALSE.equals(activity2.loading)) {
                    activity2.progressBar.setVisibility(View.GONE);
                    if (str.equals("1")) {
                        if (!list.isEmpty()) {
                            activity2.filterList.addAll(list);
                            activity2.pageNumber++;
                            if (Boolean.FALSE.equals(activity2.refreshing)) {
                                activity2.adapter = new SelectionAdapter(activity2, activity2.filterList, new FilterPlaylistListener(activity2, 0));
                                activity2.gridView.setAdapter(activity2.adapter);
                                activity2.refreshEmptyState();
                            } else {
                                activity2.adapter.notifyItemInserted(activity2.filterList.size() - 1);
                            }
                        } else {
                            activity2.loading = true;
                            activity2.refreshEmptyState();
                        }
                    } else {
                        activity2.refreshEmptyState();
                    }
                    activity2.sideLoaded = false;
                    return;
                }
                return;
            case 2:
                LiveTvActivity liveTvActivity = (LiveTvActivity) target;
                if (liveTvActivity.isFinishing()) {
                    return;
                }
                liveTvActivity.loadingBar.setVisibility(View.GONE);
                // isRefreshing TRUE drops results. An empty page sets it, which ends paging.
                if (Boolean.TRUE.equals(liveTvActivity.isRefreshing)) {
                    return;
                }
                if (str.equals("1")) {
                    if (!list.isEmpty()) {
                        liveTvActivity.listItems.addAll(list);
                        liveTvActivity.pageNumber++;
                        liveTvActivity.setupAdapter();
                    } else {
                        liveTvActivity.isRefreshing = true;
                        liveTvActivity.updateEmptyState();
                    }
                } else {
                    liveTvActivity.updateEmptyState();
                }
                liveTvActivity.isSearching = Boolean.FALSE;
                return;
            case 5:
                SeriesActivity activity3 = (SeriesActivity) target;
                if (activity3.isFinishing()) return;

                activity3.progressDialog.dismiss();
                if (str.equals("1") && !list.isEmpty()) {
                    // Clearing first keeps the four fixed entries from repeating when results come
                    // again.
                    if (!activity3.episodes.isEmpty()) {
                        activity3.episodes.clear();
                    }
                    // Fixed entries "00" to "03" always come first. The count code below relies on
                    // "00" being at index 0.
                    activity3.episodes.add(new CategoryItem2("00", activity3.getString(2131886215)));
                    activity3.episodes.add(new CategoryItem2("01", activity3.getString(2131886382)));
                    activity3.episodes.add(new CategoryItem2("02", activity3.getString(2131886655)));
                    activity3.episodes.add(new CategoryItem2("03", activity3.getString(2131886656)));
                    activity3.episodes.addAll(list);
                    activity3.sortKey = activity3.categoryId.equals("0") ? "" : activity3.categoryId;

                    HashMap<String, Integer> catCounts = activity3.dataManager.getCategoryCounts();
                    ((SharedPreferences) activity3.dataManager.prefs).getBoolean("series_cat_counts_parental", false);
                    boolean empty = activity3.dataManager.getHiddenCategories().isEmpty();
                    boolean hasHidden = !empty;
                    // Cached counts are used when present. Ids missing from the cache get 0.
                    if (!catCounts.isEmpty()) {
                        for (Object element : activity3.episodes) {
                            CategoryItem2 cat = (CategoryItem2) element;
                            Integer count = catCounts.get(cat.id);
                            cat.count = (count != null) ? count : 0;
                        }
                    } else {
                        // No cached counts yet: count the series of every category
                        activity3.loadingBar.setVisibility(View.VISIBLE);
                        String cachedJson = activity3.sessionHelper.getStringValue("json_series", null);
                        if (cachedJson != null) {
                            try {
                                HashMap<String, Integer> catMap = new HashMap<>();
                                JSONArray jsonArr = new JSONArray(cachedJson);
                                for (int j = 0; j < jsonArr.length(); j++) {
                                    // A series without category_id is tallied under "".
                                    String cId = jsonArr.getJSONObject(j).optString("category_id", "");
                                    catMap.put(cId, ((Integer) com.google.android.material.datepicker.t_2.h(catMap, cId)).intValue() + 1);
                                }
                                activity3.dataManager.saveCategoryCounts(catMap);
                            } catch (Exception ignored) {}
                        }
                        HashSet<String> hidden = hasHidden ? activity3.sessionHelper.getHiddenSet() : new HashSet<>();
                        int totalCount = 0;
                        for (Object element : activity3.episodes) {
                            CategoryItem2 cat = (CategoryItem2) element;
                            String catId = cat.id;
                            // "00" is filled afterwards with the sum of the real categories.
                            if ("00".equals(catId)) continue;
                            int itemCount = 0;
                            if ("01".equals(catId)) {
                                itemCount = activity3.settingsHelper.countItems("fav_series", hasHidden ? hidden : null);
                            } else if ("02".equals(catId)) {
                                itemCount = activity3.settingsHelper.countItems("recent_series", hasHidden ? hidden : null);
                            } else if ("03".equals(catId)) {
                                int realTotal = activity3.sessionHelper.countSeries(hasHidden ? hidden : null);
                                // Capped at totalCount, so the displayed number never exceeds that
                                // value.
                                itemCount = Math.min(realTotal, activity3.totalCount);
                            } else {
                                SharedPreferences sharedPreferences = activity3.sessionHelper.context.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0);
                                sharedPreferences.edit();
                                HashMap<String, Integer> savedCounts = new HashMap<>();
                                String savedJson = sharedPreferences.getString("series_cat_counts", "");
                                if (!savedJson.isEmpty()) {
                                    try {
                                        JSONObject object = new JSONObject(savedJson);
                                        Iterator<String> keys = object.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            savedCounts.put(key, object.getInt(key));
                                        }
                                    } catch (JSONException ignored) {}
                                }
                                itemCount = (Integer) com.google.android.material.datepicker.t_2.h(savedCounts, catId);
                                boolean isHidden = hidden.contains(catId);
                                // Hidden categories keep their own count but are left out of the
                                // "00" total when any are hidden.
                                if (!hasHidden || !isHidden) totalCount += itemCount;
                            }
                            cat.count = itemCount;
                        }
                        ((CategoryItem2) activity3.episodes.get(0)).count = totalCount;
                        HashMap<String, Integer> catMap = new HashMap<>();
                        for (Object element : activity3.episodes) {
                            CategoryItem2 cat = (CategoryItem2) element;
                            catMap.put(cat.id, cat.count);
                        }
                        activity3.dataManager.saveCategoryCounts(catMap);
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity3.dataManager.editor;
                        // The parental flag is stored with the counts. commit() writes
                        // synchronously before the list is shown.
                        editor.putBoolean("series_cat_counts_parental", hasHidden);
                        editor.commit();
                        activity3.loadingBar.setVisibility(View.GONE);
                    }
                    activity3.loader = new CategoryAdapter(activity3, activity3.episodes, new SeriesCallbacks(activity3, 0));
                    ArrayList<CategoryItem2> pinned = new ArrayList<>();
                    // Walking backwards keeps indices valid while removing. Inserting at 0 keeps
                    // pinned items in their original order before they are appended at the end.
                    for (int k = activity3.episodes.size() - 1; k >= 0; k--) {
                        CategoryItem2 item = (CategoryItem2) activity3.episodes.get(k);
                        if (AppUtils.isPinned(item.name)) {
                            pinned.add(0, item);
                            activity3.episodes.remove(k);
                        }
                    }
                    activity3.episodes.addAll(pinned);
                    activity3.loader.notifyDataSetChanged();
                    activity3.horizontalList.setAdapter(activity3.loader);
                    if (activity3.categoryId.equals("0")) {
                        activity3.selectedIndex = 0;
                        activity3.loader.selectItem(0);
                    } else {
                        activity3.selectedIndex = activity3.episodes.indexOf(activity3.categoryId);
                        // An id that is not found falls back to the first entry.
                        if (activity3.selectedIndex == -1) activity3.selectedIndex = 0;
                        activity3.loader.setQuery(activity3.categoryId);
                    }
                    activity3.loader.setQuery(((CategoryItem2) activity3.episodes.get(activity3.selectedIndex)).id);
                    CategoryItem2 currentCategory = (CategoryItem2) activity3.episodes.get(activity3.selectedIndex);
                    activity3.titleView.setText(currentCategory.name.isEmpty() ? activity3.getString(2131886745) : currentCategory.name);
                    activity3.setupAdapter();
                    ((EditText) activity3.findViewById(R.id.query)).setText("");
                    activity3.loader.getFilter().filter("");
                    LinearLayoutManager layoutManager2 = (LinearLayoutManager) activity3.horizontalList.getLayoutManager();
                    layoutManager2.o1(activity3.selectedIndex);
                    activity3.horizontalList.r0(activity3.selectedIndex);
                    activity3.horizontalList.postDelayed(new DelayedAction(22, activity3, layoutManager2), 100L);
                } else {
                    activity3.resetLayout();
                }
                return;
            default:
                SignInCodeActivity signinActivity = (SignInCodeActivity) target;
                if (signinActivity.isFinishing()) {
                    return;
                }
                signinActivity.progressDialog.dismiss();
                // A failed status or an empty list shows a message and stops. Otherwise only the
                // first channel is used.
                if (!str.equals("1")) {
                    Toasty.makeText(signinActivity, signinActivity.getString(2131886287), 0);
                    return;
                }
                if (list.isEmpty()) {
                    Toasty.makeText(signinActivity, signinActivity.getString(2131886274), 0);
                    return;
                }
                Channel channel = (Channel) list.get(0);
                // Connectivity is checked before the stream request is built.
                if (!NetworkUtils.isConnected(signinActivity)) {
                    Toast.makeText(signinActivity, signinActivity.getString(2131886279), 0).show();
                    return;
                }
                String requestUrl = AppUtils.buildStreamUrl(channel.user, channel.pass);
                new ChannelLoader(
                    new ConnectionTask(signinActivity, channel, 16, false),
                    channel.url,
                    requestUrl
                ).execute();
                return;
        }
    }

    @Override
    public void onSignInResult(String signInState, String value) {
        switch (this.kind) {
            case 8:
                SignInDeviceActivity signInDeviceActivity = (SignInDeviceActivity) target;
                // The expiration value is saved only on status "1". Device info is shown either
                // way.
                if ("1".equals(signInState)) {
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) signInDeviceActivity.preferences.editor;
                    editor.putString("app_expiration_date", value);
                    editor.apply();
                }
                signInDeviceActivity.showDeviceInfo();
                return;
            default:
                SeriesFragment fragment = (SeriesFragment) target;
                // A detached fragment gets no update, and its dialog is not dismissed.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.progressDialog.dismiss();
                if (signInState.equals("1")) {
                    SeriesFragment.setLoading(fragment, false);
                    fragment.settings.setDate("date_series");
                    new DataLoadTask(fragment).execute();
                    Toast.makeText(fragment.requireActivity(), fragment.getString(2131886119), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.makeText(fragment.requireActivity(), fragment.getString(2131886287), 0);
                }
                return;
        }
    }

    public void onScreenSelected(int screen) {
        switch (this.kind) {
            case 4:
                MultipleScreenActivity multipleScreenActivity = (MultipleScreenActivity) target;
                multipleScreenActivity.selectScreen(screen);
                return;
            default:
                SettingMultiScreenActivity settingActivity = (SettingMultiScreenActivity) target;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) settingActivity.preferences.editor;
                editor.putInt("screen_data", screen);
                editor.apply();
                settingActivity.findViewById(2131362990).setVisibility(View.GONE);
                settingActivity.findViewById(2131362649).setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's looper, so this must run on a looper
                // thread.
                new Handler().postDelayed(new DispatcherRunnable(this, 20), 500L);
                return;
        }
    }

    public void readBlock(int id, int contentSize, e1.q_2 input) throws w0.L_2 {
        w1.d_2 extractor = (w1.d_2) target;
        w1.e_2 varintReader = extractor.b;
        SparseArray tracks = extractor.c;
        z0.t_2 scratch = extractor.k;
        z0.t_2 blockScratch = extractor.i;
        if (id == 161 || id == 163) {
            // J marks the block stage: 0 reads the track number, 1 reads the lacing header, 2
            // handles samples. A stage already passed is not read again.
            if (extractor.J == 0) {
                extractor.P = (int) varintReader.b(input, false, true, 8);
                extractor.Q = varintReader.c;
                // A sentinel one above Long.MIN_VALUE. Case 155 of readIntegerElement overwrites
                // it with a real value.
                extractor.L = -9223372036854775807L;
                extractor.J = 1;
                blockScratch.H(0);
            }

            w1.c_2 blockTrackInfo = (w1.c_2) tracks.get(extractor.P);
            if (blockTrackInfo == null) {
                // An unknown track's block is skipped whole, and the stage resets so the next
                // block starts fresh.
                input.x(contentSize - extractor.Q);
                extractor.J = 0;
                return;
            }

            if (extractor.J == 1) {
                extractor.k(input, 3);
                // Bits 1 and 2 of the flags byte select the lacing mode: 0 none, 1 Xiph, 2 fixed
                // size, 3 EBML. For example, flags 0x06 give 3.
                int lacing = (blockScratch.a[2] & 6) >> 1;
                if (lacing == 0) {
                    extractor.N = 1;
                    int[] sizes = extractor.O;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    extractor.O = sizes;
                    // With no lacing, one sample fills the block after the track-number varint (Q
                    // bytes) and the 3-byte timecode/flags header.
                    sizes[0] = contentSize - extractor.Q - 3;
                } else {
                    extractor.k(input, 4);
                    // The count byte stores one less than the number of samples, so a laced block
                    // holds from 1 to 256 samples.
                    int sampleCount = (blockScratch.a[3] & 0xff) + 1;
                    extractor.N = sampleCount;
                    int[] sizes = extractor.O;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        // The sizes array only grows, at least doubling, and is reused across
                        // blocks. For example, length 4 needing 9 becomes 9, while length 4
                        // needing 6 becomes 8. Only the first N entries are valid.
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    extractor.O = sizes;
                    if (lacing == 2) {
                        // Fixed-size lacing: all samples share the block size
                        int totalSize = contentSize - extractor.Q - 4;
                        int count = extractor.N;
                        // Integer division drops any remainder. For example, 1000 bytes over 3
                        // samples gives 333 each.
                        Arrays.fill(sizes, 0, count, totalSize / count);
                    } else if (lacing == 1) {
                        // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte
                        int sampleIndex = 0;
                        int totalSamplesSize = 0;
                        int headerSize = 4;
                        int lastIndex;
                        while (true) {
                            lastIndex = extractor.N - 1;
                            if (sampleIndex >= lastIndex) {
                                break;
                            }
                            extractor.O[sampleIndex] = 0;
                            while (true) {
                                int nextHeaderSize = headerSize + 1;
                                extractor.k(input, nextHeaderSize);
                                int laceByte = blockScratch.a[headerSize] & 0xff;
                                // Lace bytes add up until one is below 255. For example, 255 then
                                // 10 gives a size of 265 and uses two header bytes.
                                int sampleSize = extractor.O[sampleIndex] += laceByte;
                                headerSize = nextHeaderSize;
                                if (laceByte != 255) {
                                    totalSamplesSize += sampleSize;
                                    sampleIndex++;
                                    break;
                                }
                            }
                        }
                        // The last sample's size is the remainder. For example, contentSize 1000,
                        // Q 1, a header of 6 bytes and earlier sizes totalling 700 give 293.
                        extractor.O[lastIndex] = contentSize - extractor.Q - headerSize - totalSamplesSize;
                    } else {
                        if (lacing != 3) {
                            throw w0.L_2.a(null, "Unexpected lacing value: " + lacing);
                        }
                        // EBML lacing: first size as a varint, the rest as signed differences
                        int sampleIndex = 0;
                        int totalSamplesSize = 0;
                        int headerSize = 4;
                        int lastIndex;
                        while (true) {
                            lastIndex = extractor.N - 1;
                            if (sampleIndex >= lastIndex) {
                                break;
                            }
                            extractor.O[sampleIndex] = 0;
                            int readPosition = headerSize + 1;
                            extractor.k(input, readPosition);
                            // A zero first byte has no length marker bit, so the size cannot be
                            // decoded.
                            if (blockScratch.a[headerSize] == 0) {
                                throw w0.L_2.a(null, "No valid varint length mask found");
                            }
                            int varintLength = 0;
                            int varintEnd;
                            long readValue;
                            while (true) {
                                if (varintLength >= 8) {
                                    readValue = 0L;
                                    varintEnd = readPosition;
                                    break;
                                }
                                // The first set bit, counted from the top, gives the varint
                                // length. Byte 0x40 has one leading zero, so the value spans two
                                // bytes and that marker bit is masked off the value.
                                int mask = 1 << 7 - varintLength;
                                if ((blockScratch.a[headerSize] & mask) == 0) {
                                    varintLength++;
                                    continue;
                                }
                                varintEnd = readPosition + varintLength;
                                extractor.k(input, varintEnd);
                                readValue = blockScratch.a[headerSize] & 0xff & ~mask;
                                for (; readPosition < varintEnd; readPosition++) {
                                    readValue = readValue << 8 | blockScratch.a[readPosition] & 0xff;
                                }
                                if (sampleIndex > 0) {
                                    // Later sizes are stored as signed differences, so the bias
                                    // 2^(7n+6)-1 is subtracted, where n is the count of leading
                                    // zero bits in the first byte. For a one-byte varint the bias
                                    // is 63: byte 0xBF gives 63-63 = 0 (same size as before), and
                                    // 0x80 gives -63.
                                    readValue -= (1L << varintLength * 7 + 6) - 1L;
                                }
                                break;
                            }
                            // Range check before the int cast, so a corrupt size fails here
                            // instead of wrapping.
                            if (readValue < -2147483648L || readValue > 2147483647L) {
                                throw w0.L_2.a(null, "EBML lacing sample size out of range.");
                            }
                            int sampleSize = (int) readValue;
                            int[] sampleSizes = extractor.O;
                            if (sampleIndex != 0) {
                                // A difference is added to the previous sample's size. For
                                // example, a previous size of 500 and a difference of -20 give
                                // 480.
                                sampleSize += sampleSizes[sampleIndex - 1];
                            }
                            sampleSizes[sampleIndex] = sampleSize;
                            totalSamplesSize += sampleSize;
                            sampleIndex++;
                            headerSize = varintEnd;
                        }
                        // The last sample has no stored size. It gets what remains of the block
                        // after the header and the earlier samples.
                        extractor.O[lastIndex] = contentSize - extractor.Q - headerSize - totalSamplesSize;
                    }
                }
                byte[] data = blockScratch.a;
                // The relative timecode is a signed 16-bit value. The high byte keeps its sign,
                // the low byte is masked. For example, 0xFF 0xFE gives -2. It is added to E, which
                // case 231 sets.
                int timecode = data[0] << 8 | data[1] & 0xff;
                long clusterTime = extractor.E;
                extractor.K = extractor.m(timecode) + clusterTime;
                // For id 163 the top flag bit sets R. For id 161 only track type 2 sets it.
                extractor.R = blockTrackInfo.e != 2 && (id != 163 || (blockScratch.a[2] & 0x80) != 128) ? 0 : 1;
                extractor.J = 2;
                extractor.M = 0;
            }
            if (id == 163) {
                while (extractor.M < extractor.N) {
                    int sampleBytesWritten = extractor.n(input, blockTrackInfo, extractor.O[extractor.M], false);
                    long blockTime = extractor.K;
                    // Each laced sample is offset from the block time by M * f / 1000. Here f
                    // comes from case 2352003 of readIntegerElement.
                    extractor.f(blockTrackInfo, extractor.M * blockTrackInfo.f / 1000 + blockTime, extractor.R, sampleBytesWritten, 0);
                    extractor.M++;
                }
                extractor.J = 0;
                return;
            }
            // For id 161 the samples are written but not committed. O[index] is replaced by the
            // bytes written, and J stays at 2, so a later id 165 is still accepted.
            while (true) {
                int index = extractor.M;
                if (index >= extractor.N) {
                    return;
                }
                int[] sampleSizes = extractor.O;
                sampleSizes[index] = extractor.n(input, blockTrackInfo, sampleSizes[index], true);
                extractor.M++;
            }
        } else if (id == 165) {
            // Id 165 is handled only while a block read by id 161 is still in stage 2. Otherwise
            // its bytes are left unread.
            if (extractor.J == 2) {
                w1.c_2 currentTrackInfo = (w1.c_2) tracks.get(extractor.P);
                int blockAddId = extractor.S;
                z0.t_2 supplementalData = extractor.p;
                // Only block-add id 4 on a "V_VP9" track keeps its payload. Every other payload is
                // skipped.
                if (blockAddId == 4 && "V_VP9".equals(currentTrackInfo.c)) {
                    supplementalData.H(contentSize);
                    input.readFully(supplementalData.a, 0, contentSize);
                    return;
                }
                input.x(contentSize);
            }
        } else if (id == 16877) {
            extractor.d(id);
            w1.c_2 currentTrackInfo = extractor.x;
            int currentTrackFourcc = currentTrackInfo.h;
            // Only these two codes keep the payload. Any other track skips the element.
            if (currentTrackFourcc != 1685485123 && currentTrackFourcc != 1685480259) {
                input.x(contentSize);
                return;
            }
            input.readFully(currentTrackInfo.P = new byte[contentSize], 0, contentSize);
        } else if (id == 16981) {
            extractor.d(id);
            input.readFully(extractor.x.j = new byte[contentSize], 0, contentSize);
        } else if (id == 18402) {
            byte[] encryptionKey = new byte[contentSize];
            input.readFully(encryptionKey, 0, contentSize);
            extractor.d(id);
            extractor.x.k = new e1.H_2(1, encryptionKey, 0, 0);
        } else if (id == 21419) {
            // Reads up to 4 big-endian bytes right-aligned into a zeroed buffer, so short values
            // are zero-extended. For example, 0x12 0x34 becomes 0x00001234. Clearing first stops
            // bytes from an earlier read leaking into the high end. contentSize must be 0 to 4.
            Arrays.fill(scratch.a, (byte) 0);
            input.readFully(scratch.a, 4 - contentSize, contentSize);
            scratch.K(0);
            extractor.z = (int) scratch.A();
        } else if (id == 25506) {
            extractor.d(id);
            input.readFully(extractor.x.l = new byte[contentSize], 0, contentSize);
        } else if (id == 30322) {
            extractor.d(id);
            input.readFully(extractor.x.x = new byte[contentSize], 0, contentSize);
        } else {
            // Unlike readIntegerElement, an unhandled id here fails the parse.
            throw w0.L_2.a(null, "Unexpected id: " + id);
        }
    }

    /**
     * Unknown ids are ignored. The (int) casts keep only the low 32 bits of value.
     */
    public void readIntegerElement(int id, long value) throws w0.L_2 {
        w1.d_2 extractor = (w1.d_2) target;
        switch (id) {
            case 131:
                extractor.d(id);
                extractor.x.e = (int) value;
                return;
            case 136:
                extractor.d(id);
                extractor.x.Y = value == 1L;
                return;
            case 155:
                extractor.L = extractor.m(value);
                return;
            case 159:
                extractor.d(id);
                extractor.x.Q = (int) value;
                return;
            case 176:
                extractor.d(id);
                extractor.x.n = (int) value;
                return;
            case 179:
                extractor.a(id);
                extractor.F.c(extractor.m(value));
                return;
            case 186:
                extractor.d(id);
                extractor.x.o = (int) value;
                return;
            case 215:
                extractor.d(id);
                extractor.x.d = (int) value;
                return;
            case 231:
                extractor.E = extractor.m(value);
                return;
            case 238:
                extractor.S = (int) value;
                return;
            case 241:
                // Only the first value is recorded. Later ones are ignored through flag H.
                if (!extractor.H) {
                    extractor.a(id);
                    extractor.G.c(value);
                    extractor.H = true;
                }
                return;
            case 251:
                extractor.T = true;
                return;
            case 16871:
                extractor.d(id);
                extractor.x.h = (int) value;
                return;
            case 16980:
                // These checks only reject unsupported values. Accepted values store nothing.
                if (value != 3L) {
                    throw w0.L_2.a(null, "ContentCompAlgo " + value + " not supported");
                }
                return;
            case 17029:
                if (value < 1L || value > 2L) {
                    throw w0.L_2.a(null, "DocTypeReadVersion " + value + " not supported");
                }
                return;
            case 17143:
                if (value != 1L) {
                    throw w0.L_2.a(null, "EBMLReadVersion " + value + " not supported");
                }
                return;
            case 18401:
                if (value != 5L) {
                    throw w0.L_2.a(null, "ContentEncAlgo " + value + " not supported");
                }
                return;
            case 18408:
                if (value != 1L) {
                    throw w0.L_2.a(null, "AESSettingsCipherMode " + value + " not supported");
                }
                return;
            case 20529:
                if (value != 0L) {
                    throw w0.L_2.a(null, "ContentEncodingOrder " + value + " not supported");
                }
                return;
            case 20530:
                if (value != 1L) {
                    throw w0.L_2.a(null, "ContentEncodingScope " + value + " not supported");
                }
                return;
            case 21420:
                // Stored relative to s, so A is value plus s.
                extractor.A = value + extractor.s;
                return;
            case 21432: {
                int layout = (int) value;
                extractor.d(id);
                // Maps 0, 1, 3 and 15 to 0, 2, 1 and 3. Any other value leaves y unchanged.
                if (layout == 0) {
                    extractor.x.y = 0;
                } else if (layout == 1) {
                    extractor.x.y = 2;
                } else if (layout == 3) {
                    extractor.x.y = 1;
                } else if (layout == 15) {
                    extractor.x.y = 3;
                }
                return;
            }
            case 21680:
                extractor.d(id);
                extractor.x.q = (int) value;
                return;
            case 21682:
                extractor.d(id);
                extractor.x.s = (int) value;
                return;
            case 21690:
                extractor.d(id);
                extractor.x.r = (int) value;
                return;
            case 21930:
                extractor.d(id);
                extractor.x.X = value == 1L;
                return;
            case 21938: {
                extractor.d(id);
                w1.c_2 track = extractor.x;
                track.z = true;
                track.p = (int) value;
                return;
            }
            case 21945: {
                extractor.d(id);
                int rangeType = (int) value;
                // Values 1 and 2 are swapped to 2 and 1. Any other value leaves C unchanged.
                if (rangeType == 1) {
                    extractor.x.C = 2;
                } else if (rangeType == 2) {
                    extractor.x.C = 1;
                }
                return;
            }
            case 21946: {
                extractor.d(id);
                int primaries = w0.g_2.g((int) value);
                // A result of -1 from g means no mapping, and B keeps its previous value.
                if (primaries != -1) {
                    extractor.x.B = primaries;
                }
                return;
            }
            case 21947: {
                extractor.d(id);
                // z is set even when the transfer value has no mapping and A is left as it was.
                extractor.x.z = true;
                int transfer = w0.g_2.f((int) value);
                if (transfer != -1) {
                    extractor.x.A = transfer;
                }
                return;
            }
            case 21948:
                extractor.d(id);
                extractor.x.D = (int) value;
                return;
            case 21949:
                extractor.d(id);
                extractor.x.E = (int) value;
                return;
            case 21998:
                extractor.d(id);
                extractor.x.g = (int) value;
                return;
            case 22186:
                extractor.d(id);
                extractor.x.T = value;
                return;
            case 22203:
                extractor.d(id);
                extractor.x.U = value;
                return;
            case 25188:
                extractor.d(id);
                extractor.x.R = (int) value;
                return;
            case 30114:
                extractor.U = value;
                return;
            case 30321: {
                extractor.d(id);
                int projectionType = (int) value;
                // Only values 0 to 3 are copied. Others leave t unchanged.
                if (projectionType == 0) {
                    extractor.x.t = 0;
                } else if (projectionType == 1) {
                    extractor.x.t = 1;
                } else if (projectionType == 2) {
                    extractor.x.t = 2;
                } else if (projectionType == 3) {
                    extractor.x.t = 3;
                }
                return;
            }
            case 2352003:
                extractor.d(id);
                extractor.x.f = (int) value;
                return;
            case 2807729:
                extractor.t = value;
                return;
            default:
                return;
        }
    }
}
