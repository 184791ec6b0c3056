package app.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import models.CategoryItem2;

/**
 * The rows of the Movie UI home (MoviesFragment, SeriesFragment): DataLoadTask builds one row per
 * category into categoryRows and copies the first page (five rows) into visibleRows, which
 * displayRows shows; the other rows are then paged in, ten at a time, by DataLoadTask2 (allItems
 * into items) when the list is scrolled to its end.
 */
public abstract class CategoryRowsFragment extends Fragment {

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

    /** Inflates LAYOUT, whose list shows the rows, each with the cards that CARDS gives for it. */
    final View createRows(LayoutInflater inflater, ViewGroup container, int layout, Function<CategoryItem2, List<?>> cards, boolean series) {
        View rootView = inflater.inflate(layout, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadMore = rootView.findViewById(R.id.load_more);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        settings = new AppSettings(requireContext(), 9);
        helper = new AppHelper(requireContext());
        recyclerView.setAdapter(new HomeRowsAdapter(items, cards, series));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        return rootView;
    }

    /** Starts the DataLoadTask2 that pages the next rows in. */
    abstract void loadPage();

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
            loadPage();
        }
    }

    public final void refreshList() {
        isLoading = false;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
