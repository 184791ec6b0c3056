package dialogs;

/** Confirmed "load again" of a content dialog (ActivityUtils.showDateDialog / showActivationDialog). */
public interface ClickAction {
    void onRefresh();
}
