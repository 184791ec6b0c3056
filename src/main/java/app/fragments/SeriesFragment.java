package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.material.ProgressDialog;

import java.util.ArrayList;

import app.iptv.api.StreamCatalogSync;
import app.listeners.CallbackDispatcher;
import app.listeners.DataLoadTask;
import app.listeners.DataLoadTask2;
import melnevik.galtaza.R;

/**
 * Series rows of the Movie UI home, built from the cached series categories. With no series
 * catalogue stored yet it downloads it first (app.listeners.CallbackDispatcher, a kind no case
 * names: DOWNLOAD_KIND). DataLoadTask mode 8 builds one row per category into categoryRows and
 * copies the first page (five rows) into visibleRows, which displayRows shows; the other rows are
 * then paged in, ten at a time, by DataLoadTask2 mode 4 (allItems into items).
 */
public class SeriesFragment extends CategoryRowsFragment {

    /** CallbackDispatcher's kind for this fragment's series download (its default branches). */
    public static final int DOWNLOAD_KIND = 30;

    public boolean hasContent = false;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createRows(inflater, container, R.layout.fragment_series, row -> helper.getSeries(0, row.id), true);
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

    @Override
    void loadPage() {
        new DataLoadTask2(this).execute();
    }

    /**
     * Marks a series download as running or finished; while it runs the progress bar shows.
     */
    public static void setLoading(SeriesFragment fragment, boolean loading) {
        fragment.isLoading = loading;
        fragment.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
