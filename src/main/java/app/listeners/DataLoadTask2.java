/*
 * Runs one of five list loads for the screen held in target, chosen by the constructor that built
 * the task and kept in mode. onPreExecute shows a loading state. doInBackground fills data and
 * returns "1" on success or "0" when an exception is caught, and onPostExecute hides the loading
 * state and binds the results. Mode 0 filters a catch-up guide down to one day, modes 1 and 2 read
 * channels or radios from the screen's database helper, and modes 3 and 4 cut the next page of ten
 * items from a fragment's full list.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import actions.ActionListener;
import app.adapters.CategoryNavigator;
import app.adapters.DpadItemAdapter;
import app.adapters.PosterGridAdapter;
import app.fragments.MoviesFragment;
import app.fragments.SeriesFragment;
import models.CatchUpEntry;
import models.CategoryItem2;
import app.models.DateGroup;
import app.obroto.BaseTask;
import state.AppState;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.CatchUpEpgActivity;
import melnevik.galtaza.activity.EPGOneActivity;
import melnevik.galtaza.activity.RadioActivity;

public final class DataLoadTask2 extends BaseTask {

    /**
     * Selects the branch in every lifecycle method: 0 is a catch-up day, 1 is channels by
     * category, 2 is radios, 3 is a movie page and 4 is a series page. Each constructor sets mode
     * together with the matching target type, so the casts below hold.
     */
    public final int mode;
    public final Object target;
    /**
     * In mode 0 this holds the DateGroup to match. In the other modes it holds a list created for
     * this instance, which doInBackground fills and onPostExecute reads.
     */
    public final Object data;

    public DataLoadTask2(EPGOneActivity activity) {
        mode = 1;
        target = activity;
        data = new ArrayList<>();
    }

    public DataLoadTask2(RadioActivity activity) {
        mode = 2;
        target = activity;
        data = new ArrayList<>();
    }

    public DataLoadTask2(MoviesFragment fragment) {
        mode = 3;
        target = fragment;
        data = new ArrayList<CategoryItem2>();
    }

    public DataLoadTask2(SeriesFragment fragment) {
        mode = 4;
        target = fragment;
        data = new ArrayList<CategoryItem2>();
    }

    public DataLoadTask2(CatchUpEpgActivity activity, DateGroup dateGroup) {
        mode = 0;
        target = activity;
        data = dateGroup;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0: {
                CatchUpEpgActivity act = (CatchUpEpgActivity) target;
                act.progressView.setVisibility(View.VISIBLE);
                act.emptyView.setVisibility(View.GONE);
                // The date list stays hidden until onPostExecute has results to show.
                act.findViewById(R.id.listViewDate).setVisibility(View.GONE);
                // programs is refilled by doInBackground, so entries from an earlier load must go
                // first.
                if (!act.programs.isEmpty()) {
                    act.programs.clear();
                }
                break;
            }

            // Mode 1 only shows the progress view; data already starts empty from the constructor.
            case 1:
                ((EPGOneActivity) target).progressView.setVisibility(View.VISIBLE);
                break;

            // The radio screen uses a dialog instead of an inline progress view, and onPostExecute
            // dismisses it.
            case 2:
                ((RadioActivity) target).progressDialog.show();
                break;

            case 3: {
                MoviesFragment fragment = (MoviesFragment) target;
                // isLoading marks a page load in progress for the fragment.
                fragment.isLoading = true;
                // The page number moves forward here, before doInBackground computes the slice, so
                // a fragment at page 0 loads page 1, which is items 0 to 9.
                fragment.page++;
                // The grid is hidden and loadMore shown while the page is cut; onPostExecute
                // reverses both, whatever the result.
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.loadMore.setVisibility(View.VISIBLE);
                break;
            }

            case 4: {
                SeriesFragment fragment = (SeriesFragment) target;
                fragment.isLoading = true;
                fragment.page += 1;
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.loadMore.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public final String doInBackground() {
        switch (mode) {
            case 0: {
                CatchUpEpgActivity activity = (CatchUpEpgActivity) target;
                try {
                    // Both dates are rendered in this day-only pattern, so entries match on
                    // calendar day whatever their time of day.
                    SimpleDateFormat channelFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (int i = 0; i < activity.epgList.size(); i++) {
                        // A start that fails to parse ends the whole scan with "0". Entries
                        // matched before it stay in programs.
                        Date channelDate = activity.dateFormat.parse(((CatchUpEntry) activity.epgList.get(i)).start);
                        // When parse returns null, that entry is skipped and the scan goes on.
                        if (channelDate != null) {
                            String channelDateStr = channelFormat.format(channelDate);

                            // Compare only dates, ignore time
                            DateGroup group = (DateGroup) data;
                            if (group.date.equals(channelDateStr)) {
                                activity.programs.add((CatchUpEntry) activity.epgList.get(i));
                            }
                        }

                    }
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            }

            case 1: {
                try {
                    ArrayList homeList = (ArrayList) data;
                    EPGOneActivity act = (EPGOneActivity) target;
                    // Reads the channels for the activity's catId. An exception here makes the
                    // branch return "0".
                    homeList.addAll(act.dbHelper.getChannelsByCategory(act.catId));
                    return "1";
                } catch (Exception ignored) {
                    return "0";
                }
            }

            case 2: {
                try {
                    ArrayList homeList = (ArrayList) data;
                    RadioActivity act = (RadioActivity) target;
                    // All radios are read, with no category filter.
                    homeList.addAll(act.dbHelper.getRadios());
                    return "1";
                } catch (Exception ignored) {
                    return "0";
                }
            }

            case 3: {
                MoviesFragment fragment = (MoviesFragment) target;
                try {
                    // allItems holds the whole category, and each call copies at most ten of its
                    // entries into data.
                    ArrayList<CategoryItem2> temp = fragment.allItems;
                    if (!temp.isEmpty()) {
                        // Example: page 3 with 25 items gives startIndex 20 and endIndex min(30,
                        // 25) = 25, so five items are copied. A page past the end runs no loop and
                        // leaves data empty.
                        int startIndex = (fragment.page - 1) * 10;
                        int endIndex = Math.min(startIndex + 10, temp.size());
                        for (int i = startIndex; i < endIndex; i++) {
                            ArrayList<CategoryItem2> list = (ArrayList<CategoryItem2>) data;
                            list.add(temp.get(i));
                        }
                    }
                    return "1";
                } catch (Exception ignored) {
                    return "0";
                }
            }

            case 4: {
                SeriesFragment fragment = (SeriesFragment) target;
                try {
                    ArrayList<CategoryItem2> temp = fragment.allItems;
                    if (!temp.isEmpty()) {
                        int startIndex = (fragment.page - 1) * 10;
                        int endIndex = Math.min(startIndex + 10, temp.size());
                        for (int i = startIndex; i < endIndex; i++) {
                            ArrayList<CategoryItem2> list = (ArrayList<CategoryItem2>) data;
                            list.add(temp.get(i));
                        }
                    }
                    return "1";
                } catch (Exception ignored) {
                    return "0";
                }
            }

            default:
                return "0";
        }
    }

    @Override
    public final void onPostExecute(Object r) {
        switch (mode) {
            case 0: {
                CatchUpEpgActivity act = (CatchUpEpgActivity) target;
                // The activity may have closed while loading; if so, its views are left untouched.
                if (act.isFinishing()) {
                    return;
                }
                act.progressView.setVisibility(View.GONE);
                // Mode 0 ignores the result code and shows whatever programs holds.
                if (act.programs.isEmpty()) {
                    act.setEmpty(true);
                } else {
                    RecyclerView recyclerView = act.findViewById(R.id.listViewDate);
                    recyclerView.setLayoutManager(new LinearLayoutManager(act, RecyclerView.VERTICAL, false));
                    recyclerView.setNestedScrollingEnabled(false);
                    // Each load builds a new adapter over programs, using the time format from
                    // settings and an EpgHolder for this activity.
                    CategoryNavigator matchedItemsAdapter = new CategoryNavigator(act.settings.isTimeFormat(), act.programs, new EpgHolder(act));
                    recyclerView.setAdapter(matchedItemsAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            }

            case 1: {
                ArrayList homeList = (ArrayList) data;
                EPGOneActivity act = (EPGOneActivity) target;
                if (act.isFinishing()) {
                    return;
                }
                act.progressView.setVisibility(View.GONE);
                // When there are no channels, the category list is replaced by the no-categories
                // message.
                if (homeList.isEmpty()) {
                    act.findViewById(R.id.rvCategories).setVisibility(View.GONE);
                    act.findViewById(R.id.txtNoCategories).setVisibility(View.VISIBLE);
                } else {
                    // Channels are appended to streamList. Then a fresh DpadItemAdapter is bound
                    // and the earlier selected position restored, all before setupEpg runs.
                    act.streamList.addAll(homeList);
                    act.adapter = new DpadItemAdapter(act, act.streamList, null, new ActionListener(act, 19), null);
                    act.recyclerView.setAdapter(act.adapter);
                    act.adapter.setSelectedPosition(act.selectedPosition);
                    act.setupEpg();
                }
                break;
            }

            case 2: {
                ArrayList homeList = (ArrayList) data;
                RadioActivity act = (RadioActivity) target;
                if (act.isFinishing()) {
                    return;
                }
                act.progressDialog.dismiss();
                if (homeList.isEmpty()) {
                    // updateEmptyView runs in both branches, in the second after radioList has
                    // been filled.
                    act.updateEmptyView();
                } else {
                    act.radioList.addAll(homeList);
                    // Playback restarts at index 0. The radios are appended to AppState.radioList
                    // without clearing it.
                    AppState.radioIndex = 0;
                    AppState.radioList.addAll(act.radioList);
                    // prepareRadio runs after AppState holds the new list and before the grid
                    // adapter is set.
                    act.prepareRadio();
                    PosterGridAdapter adapter = new PosterGridAdapter(act, act.radioList, new ActionListener(act, 25));
                    act.recyclerView.setAdapter(adapter);
                    act.updateEmptyView();
                }
                break;
            }

            case 3: {
                MoviesFragment fragment = (MoviesFragment) target;
                // A fragment no longer attached to an activity gets no UI updates.
                if (fragment.getActivity() == null) {
                    return;
                }
                Object rr = r;
                fragment.recyclerView.setVisibility(View.VISIBLE);
                // On "0", or on an empty page, only the loading view is hidden and the list is
                // shown again with its current items.
                if (rr.equals("1")) {
                    ArrayList<CategoryItem2> list = (ArrayList<CategoryItem2>) data;
                    // An empty page means allItems is empty or was already fully shown.
                    if (list.isEmpty()) {
                        fragment.loadMore.setVisibility(View.GONE);
                    } else {
                        // The page is appended to the items already shown, and refreshList then
                        // redraws them.
                        fragment.items.addAll(list);
                        fragment.refreshList();
                        fragment.loadMore.setVisibility(View.GONE);
                    }
                } else {
                    fragment.loadMore.setVisibility(View.GONE);
                }
                break;
            }

            case 4: {
                SeriesFragment fragment = (SeriesFragment) target;
                if (fragment.getActivity() == null) {
                    return;
                }
                Object rr = r;
                // This mirrors the movie branch: the list is shown again and loadMore hidden,
                // whatever the result.
                fragment.recyclerView.setVisibility(View.VISIBLE);
                if (rr.equals("1")) {
                    ArrayList<CategoryItem2> list = (ArrayList<CategoryItem2>) data;
                    if (list.isEmpty()) {
                        fragment.loadMore.setVisibility(View.GONE);
                    } else {
                        fragment.items.addAll(list);
                        fragment.refreshList();
                        fragment.loadMore.setVisibility(View.GONE);
                    }
                } else {
                    fragment.loadMore.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
