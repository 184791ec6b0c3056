package dialogs;

/** Confirmed sign-out of the sign-out dialog (ActivityUtils.showConfirmDialog). */
public interface ConfirmAction {
    void onSignOut();
}
