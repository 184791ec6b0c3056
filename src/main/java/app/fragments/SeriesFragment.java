package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.iptv.api.StreamCatalogSync;
import app.listeners.CallbackDispatcher;
import app.listeners.DataLoadTask;
import app.listeners.DataLoadTask2;
import models.CategoryItem2;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Series rows of the Movie UI home, built from the cached series categories. With no series
 * catalogue stored yet it downloads it first (app.listeners.CallbackDispatcher, a kind no case
 * names: DOWNLOAD_KIND). DataLoadTask mode 8 builds one row per category into categoryRows and
 * copies the first page (five rows) into visibleRows, which displayRows shows; the other rows are
 * then paged in, ten at a time, by DataLoadTask2 mode 4 (allItems into items).
 */
public class SeriesFragment extends Fragment {

    /** CallbackDispatcher's kind for this fragment's series download (its default branches). */
    public static final int DOWNLOAD_KIND = 30;

    public View progressBar;
    public View loadMore;
    public RecyclerView recyclerView;
    public AppSettings settings;
    public AppHelper helper;
    public final ArrayList categoryRows = new ArrayList();
    public final ArrayList<CategoryItem2> visibleRows = new ArrayList<>();
    /** The rows after the first page, paged into items. */
    public final ArrayList<CategoryItem2> allItems = new ArrayList<>();
    /** The rows shown. */
    public final ArrayList items = new ArrayList();
    public int page = 1;
    public boolean isLoading = false;
    public boolean hasContent = false;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadMore = rootView.findViewById(R.id.load_more);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        settings = new AppSettings(requireContext(), 9);
        helper = new AppHelper(requireContext());
        recyclerView.setAdapter(new HomeRowsAdapter(items, row -> helper.getSeries(0, row.id), true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        progressDialog = new ProgressDialog(requireContext());
        if (settings.getStringPref("date_series").isEmpty()) {
            new StreamCatalogSync(requireActivity(), new CallbackDispatcher(this, DOWNLOAD_KIND), 2).execute();
        } else {
            new DataLoadTask(this).execute();
        }
        return rootView;
    }

    /**
     * Starts again from the first row page before the rows are rebuilt.
     */
    public final void prepareRows(ArrayList rows, ArrayList content) {
        rows.clear();
        visibleRows.clear();
        page = 1;
    }

    /**
     * One row per category, in the stored category order.
     */
    public static void buildCategoryRows(ArrayList categories, ArrayList rows, ArrayList content) {
        rows.addAll(categories);
    }

    /** Shows the first page of rows; the rest wait in allItems for DataLoadTask2 (page 0 on). */
    public final void displayRows() {
        items.clear();
        items.addAll(visibleRows);
        allItems.clear();
        allItems.addAll(categoryRows.subList(visibleRows.size(), categoryRows.size()));
        page = 0;
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(visibleRows.isEmpty() ? View.GONE : View.VISIBLE);
        refreshList();
    }

    /**
     * Loads the next page of allItems into items.
     */
    public final void loadNextPage() {
        if (!isLoading && items.size() < categoryRows.size()) {
            new DataLoadTask2(this).execute();
        }
    }

    /**
     * Marks a series download as running or finished; while it runs the progress bar shows.
     */
    public static void setLoading(SeriesFragment fragment, boolean loading) {
        fragment.isLoading = loading;
        fragment.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public final void refreshList() {
        isLoading = false;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
