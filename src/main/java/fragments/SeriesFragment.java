package fragments;

import java.util.List;

import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Series page (2) of the Vibe home pager: the stored series. VibeClickListener reloads it when its tab is
 * picked; isLoading guards against a second load.
 */
public class SeriesFragment extends HomePageFragment {

    public boolean isLoading = false;

    @Override
    final String dateKey() {
        return "date_series";
    }

    @Override
    final List<?> stored(AppHelper helper) {
        return helper.getSeries();
    }

    @Override
    public final void loadData() {
        isLoading = true;
        show();
        isLoading = false;
    }
}
