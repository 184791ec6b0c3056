package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners.DataLoadTask;
import app.listeners.DataLoadTask2;
import models.CategoryItem2;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Movie rows of the Movie UI home, built from the cached movie categories and movies. DataLoadTask
 * mode 7 builds one row per category that has movies into categoryRows and copies the first page
 * (five rows) into visibleRows, which displayRows shows; the other rows are then paged in, ten at a
 * time, by DataLoadTask2 mode 3 (allItems into items) when the list is scrolled to its end.
 */
public class MoviesFragment extends Fragment {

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
    /** The movies the rows are built from, newest first. */
    ArrayList content = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movies, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadMore = rootView.findViewById(R.id.load_more);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new HomeRowsAdapter(items, row -> HomeRowsAdapter.moviesOf(row, content), false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        settings = new AppSettings(requireContext(), 9);
        helper = new AppHelper(requireContext());
        new DataLoadTask(this).execute();
        return rootView;
    }

    /**
     * Starts again from the first row page before the rows are rebuilt from content.
     */
    public final void prepareRows(ArrayList rows, ArrayList content) {
        rows.clear();
        visibleRows.clear();
        page = 1;
        this.content = content;
    }

    /**
     * One row per category that has movies, in the stored category order.
     */
    public static void buildCategoryRows(ArrayList categories, ArrayList rows, ArrayList content) {
        for (Object category : categories) {
            if (!HomeRowsAdapter.moviesOf((CategoryItem2) category, content).isEmpty()) {
                rows.add(category);
            }
        }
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

    public final void refreshList() {
        isLoading = false;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
