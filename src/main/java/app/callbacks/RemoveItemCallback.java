package app.callbacks;

/** Confirmed action of the confirmation dialog (ActivityUtils.showDialog), e.g. removing an item. */
public interface RemoveItemCallback {
    void removeItem();
}
