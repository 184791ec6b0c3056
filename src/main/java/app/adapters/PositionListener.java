/*
 * Callback that receives the position of a selected item; MediaListAdapter keeps one.
 */
package app.adapters;

public interface PositionListener {
    void onPositionSelected(int position);
}
