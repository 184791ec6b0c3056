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
 * Live TV page of the Vibe home pager. VibeClickListener shows emptyView while nothing is stored
 * yet ("date_tv" empty), otherwise calls loadData; isBusy guards against a second load.
 */
public class TvFragment extends Fragment {

    public AppSettings prefsManager;
    public View emptyView;
    public View progressBar;
    public RecyclerView recyclerView;
    public boolean isBusy = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv, container, false);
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
        isBusy = true;
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        isBusy = false;
    }
}
