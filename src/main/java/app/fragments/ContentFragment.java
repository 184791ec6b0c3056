package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.PaginationScrollListener;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Home page (0) of the Vibe pager: the stored movies, newest last as stored, PAGE_SIZE at a time.
 * PaginationScrollListener (its default type) watches the grid; when its end is reached while
 * offset is 0 and nothing is loading, it sets loadTriggered and ActivityTask kind 7 calls
 * loadNextPage.
 */
public class ContentFragment extends Fragment {

    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public View progressBar;
    public int offset = 0;
    public int page = 1;
    public Boolean loading = false;
    public Boolean loadTriggered = false;
    final ArrayList<Object> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new HomeRowsAdapter.Cards(items));
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, layoutManager, 5));
        page = 0;
        loadNextPage();
        progressBar.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Adds the next page of movies; the trigger is re-armed for the following one.
     */
    public final void loadNextPage() {
        loading = true;
        page++;
        List<?> movies = new AppHelper(requireContext()).getAllMovies();
        int start = Math.min((page - 1) * PAGE_SIZE, movies.size());
        items.addAll(movies.subList(start, Math.min(start + PAGE_SIZE, movies.size())));
        recyclerView.getAdapter().notifyDataSetChanged();
        loading = false;
        loadTriggered = false;
    }
}
