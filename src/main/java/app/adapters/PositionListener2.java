/*
 * Callback taking a position; SelectionAdapter's grid constructor stores one in its isTvBox field.
 */
package app.adapters;

public interface PositionListener2 {
    void onIndexChanged(int position);
}
