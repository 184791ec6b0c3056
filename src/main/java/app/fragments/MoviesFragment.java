package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.listeners.DataLoadTask;
import app.listeners.DataLoadTask2;
import models.CategoryItem2;
import melnevik.galtaza.R;

/**
 * Movie rows of the Movie UI home, built from the cached movie categories and movies: DataLoadTask
 * mode 7 builds the rows of the categories that have movies, DataLoadTask2 mode 3 pages them in.
 */
public class MoviesFragment extends CategoryRowsFragment {

    /** The movies the rows are built from, newest first. */
    ArrayList content = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createRows(inflater, container, R.layout.fragment_movies, row -> HomeRowsAdapter.moviesOf(row, content), false);
        new DataLoadTask(this).execute();
        return rootView;
    }

    @Override
    void loadPage() {
        new DataLoadTask2(this).execute();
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
}
