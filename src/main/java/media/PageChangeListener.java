package media;

/**
 * Loading-progress callback of the MovieUi screen: hides the loader container, or resets the
 * progress and then hides it when the loading dialog is dismissed.
 */
public interface PageChangeListener {
    void hideProgress();

    void onDismiss();
}
