package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;
import melnevik.galtaza.R;

/**
 * Series page of the Vibe home pager. VibeClickListener shows emptyView while nothing is stored
 * yet ("date_series" empty), otherwise calls loadData; isLoading guards against a second load.
 */
public class SeriesFragment extends Fragment {

    public AppSettings prefsManager;
    public View emptyView;
    public View progressBar;
    public RecyclerView recyclerView;
    public boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series, container, false);
        prefsManager = new AppSettings(requireContext(), 9);
        emptyView = rootView.findViewById(R.id.empty_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        return rootView;
    }

    /**
     * Shows the stored content: the empty view is hidden and the list shown.
     */
    public final void loadData() {
        isLoading = true;
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        isLoading = false;
    }
}
