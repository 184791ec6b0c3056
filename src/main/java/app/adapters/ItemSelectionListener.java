/*
 * Callback receiving a chosen ChannelItem with its adapter position; ItemActionListener calls it.
 */
package app.adapters;

import app.models.ChannelItem;

public interface ItemSelectionListener {
    void onItemSelected(ChannelItem channelItem, int position);
}
