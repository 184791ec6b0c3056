/*
 * Callback that reports a changed index as an int position.
 */
package app.adapters;

public interface IndexListener {
    void onIndexChanged(int position);
}
