package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PaginationScrollListener;
import melnevik.galtaza.R;

/**
 * Paged grid page. PaginationScrollListener (default type) watches the grid; when its end is reached
 * while offset is 0 and nothing is loading, it sets loadTriggered and ActivityTask kind 7 calls
 * loadNextPage.
 */
public class ContentFragment extends Fragment {

    public RecyclerView recyclerView;
    public View progressBar;
    public int offset = 0;
    public int page = 1;
    public Boolean loading = false;
    public Boolean loadTriggered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, layoutManager, 5));
        return rootView;
    }

    /**
     * Moves on to the next page; the trigger is re-armed for the following one.
     */
    public final void loadNextPage() {
        page++;
        loadTriggered = false;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
