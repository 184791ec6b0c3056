package fragments;

import java.util.List;

import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Live TV page (1) of the Vibe home pager: the stored channels. VibeClickListener reloads it when its tab is
 * picked; isBusy guards against a second load.
 */
public class TvFragment extends HomePageFragment {

    public boolean isBusy = false;

    @Override
    final String dateKey() {
        return "date_tv";
    }

    @Override
    final List<?> stored(AppHelper helper) {
        return helper.getChannels();
    }

    @Override
    public final void loadData() {
        isBusy = true;
        show();
        isBusy = false;
    }
}
