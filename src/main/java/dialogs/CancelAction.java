package dialogs;

/** A dialog callback whose dialog was closed without a choice; closing needs no action. */
public interface CancelAction {
}
