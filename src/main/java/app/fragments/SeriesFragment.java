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

import app.listeners.DataLoadTask;
import app.listeners.DataLoadTask2;
import models.CategoryItem2;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Series home page built from the cached series categories. DataLoadTask mode 8 builds one row per
 * category into categoryRows and copies the rows of the current page (five per page) into
 * visibleRows, then displayRows shows them. DataLoadTask2 mode 4 pages allItems into items, ten per
 * page.
 */
public class SeriesFragment extends Fragment {

    public View progressBar;
    public View loadMore;
    public RecyclerView recyclerView;
    public AppSettings settings;
    public AppHelper helper;
    public final ArrayList categoryRows = new ArrayList();
    public final ArrayList<CategoryItem2> visibleRows = new ArrayList<>();
    public final ArrayList<CategoryItem2> allItems = new ArrayList<>();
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
        progressDialog = new ProgressDialog(requireContext());
        new DataLoadTask(this).execute();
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

    public final void displayRows() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(visibleRows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the next page of allItems into items.
     */
    public final void loadNextPage() {
        if (!isLoading) {
            new DataLoadTask2(this).execute();
        }
    }

    /**
     * Marks a content refresh as running or finished; while it runs the row list is hidden.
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
