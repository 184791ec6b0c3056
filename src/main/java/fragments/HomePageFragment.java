package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.fragments.HomeRowsAdapter;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * A catalogue page of the Vibe home pager (TvFragment, SeriesFragment): a grid of the stored
 * items, or emptyView while the catalogue's date (dateKey) is not stored.
 */
public abstract class HomePageFragment extends Fragment {

    public AppSettings prefsManager;
    public View emptyView;
    public View progressBar;
    public RecyclerView recyclerView;
    final ArrayList<Object> shown = new ArrayList<>();

    abstract String dateKey();

    abstract List<?> stored(AppHelper helper);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv, container, false);
        prefsManager = new AppSettings(requireContext(), 9);
        emptyView = rootView.findViewById(R.id.empty_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        recyclerView.setAdapter(new HomeRowsAdapter.Cards(shown));
        if (prefsManager.getStringPref(dateKey()).isEmpty()) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            loadData();
        }
        return rootView;
    }

    /** Shows the stored items: the empty view is hidden (unless there are none) and the grid shown. */
    final void show() {
        shown.clear();
        shown.addAll(stored(new AppHelper(requireContext())));
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
