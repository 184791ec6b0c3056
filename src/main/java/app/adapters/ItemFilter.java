/*
 * Android Filter shared by several adapters; type picks which class owner is cast to and which of
 * its lists are read and written. performFiltering, which Filter runs off the main thread, keeps
 * items whose name or title contains the lowercased query. publishResults, run on the main thread,
 * puts the result into the adapter's displayed list and calls notifyDataSetChanged. Types 1 and 4
 * also carry the current selection into the new list by id or streamId and scroll back to it. No
 * type writes into the list it reads, so clearing the query brings back every item.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Filter;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.MultiItemAdapter;
import models.CategoryItem2;
import app.models.ChannelItem;
import runnables.ScrollRunnable;

public final class ItemFilter extends Filter {
    /**
     * Fixed at construction and must match owner's class: 0 MediaListAdapter, 1
     * SelectableTrackAdapter, 2 CategoryAdapter, 3 MultiItemAdapter, 4 DpadItemAdapter, and any
     * other value MultiItemAdapter.
     */
    public final int type;
    public final RecyclerView.Adapter owner;

    public ItemFilter(RecyclerView.Adapter owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        switch (type) {
            case 0:
                return filterPrimary(constraint);
            case 1: // SelectableTrackAdapter
                return filterSelectableTrack(constraint);
            case 2:
                return filterSecondary(constraint);
            case 3:
                return filterTertiary(constraint);
            case 4: // DpadItemAdapter
                return filterChannelSearch(constraint);
            default:
                // Any other type matches CategoryItem2 titles from the MultiItemAdapter's extra
                // list; the query "new" keeps "News" and "Renewal". An empty query hands back the
                // extra list itself, not a copy, and toString here needs a non-null constraint.
                String text = constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (!text.toString().isEmpty()) {
                    List<CategoryItem2> filteredList = new ArrayList<>();
                    for (int i = 0; i < ((List) ((MultiItemAdapter) owner).extra).size(); i++) {
                        if (((CategoryItem2) ((List) ((MultiItemAdapter) owner).extra).get(i)).title.toLowerCase().contains(text)) {
                            filteredList.add((CategoryItem2) ((List) ((MultiItemAdapter) owner).extra).get(i));
                        }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                } else {
                    synchronized (this) {
                        List extra = (List) ((MultiItemAdapter) owner).extra;
                        filterResults.values = extra;
                        filterResults.count = extra.size();
                    }
                }
                return filterResults;
        }
    }

    private FilterResults filterSelectableTrack(CharSequence query) {
        SelectableTrackAdapter adapter = (SelectableTrackAdapter) owner;
        FilterResults filterResults = new FilterResults();
        ArrayList<CategoryItem2> filteredList = new ArrayList<>();

        // A null or empty query copies every item from allItems. Otherwise the pattern is
        // lowercased and trimmed, so "  Rock " keeps names containing "rock".
        if (query == null || query.length() == 0) {
            filteredList.addAll(adapter.allItems);
        } else {
            String filterPattern = query.toString().toLowerCase().trim();
            ArrayList<CategoryItem2> allItems = adapter.allItems;
            int size = allItems.size();
            for (int i = 0; i < size; i++) {
                CategoryItem2 item = allItems.get(i);
                if (item.name.toLowerCase().contains(filterPattern)) {
                    filteredList.add(item);
                }
            }
        }
        filterResults.values = filteredList;
        filterResults.count = filteredList.size();
        return filterResults;
    }

    private FilterResults filterPrimary(CharSequence charSequence) {
        // toString is called on the constraint, so this path needs a non-null query; it is
        // lowercased but not trimmed, unlike types 1 and 4.
        String filterString = charSequence.toString().toLowerCase();
        FilterResults results = new FilterResults();
        if (!filterString.toString().isEmpty()) {
            List<CategoryItem2> filteredLivePatterns = new ArrayList<>();
            for (int i = 0; i < ((MediaListAdapter)owner).allItems.size(); i++) {
                if (((CategoryItem2) ((MediaListAdapter)owner).allItems.get(i)).name
                        .toLowerCase().contains(filterString)) {
                    filteredLivePatterns.add((CategoryItem2) ((MediaListAdapter)owner).allItems.get(i));
                }
            }
            results.count = filteredLivePatterns.size();
            results.values = filteredLivePatterns;
        } else {
            synchronized (this) {
                // An empty query returns allItems itself, so publishing makes items and allItems
                // the same list object again.
                results.values = ((MediaListAdapter)owner).allItems;
                results.count = ((MediaListAdapter)owner).allItems.size();
            }
        }
        return results;
    }

    private FilterResults filterSecondary(CharSequence charSequence) {
        String filterString = charSequence.toString().toLowerCase();
        FilterResults results = new FilterResults();
        if (!filterString.toString().isEmpty()) {
            List<CategoryItem2> filteredLivePatterns = new ArrayList<>();
            // Same matching as filterPrimary, but over the CategoryAdapter's originalItems.
            for (int i = 0; i < ((CategoryAdapter)owner).originalItems.size(); i++) {
                if (((CategoryItem2) ((CategoryAdapter)owner).originalItems.get(i)).name
                        .toLowerCase().contains(filterString)) {
                    filteredLivePatterns.add((CategoryItem2) ((CategoryAdapter)owner).originalItems.get(i));
                }
            }
            results.count = filteredLivePatterns.size();
            results.values = filteredLivePatterns;
        } else {
            synchronized (this) {
                results.values = ((CategoryAdapter)owner).originalItems;
                results.count = ((CategoryAdapter)owner).originalItems.size();
            }
        }
        return results;
    }

    private FilterResults filterTertiary(CharSequence charSequence) {
        String filterString = charSequence.toString().toLowerCase();
        FilterResults results = new FilterResults();
        if (!filterString.toString().isEmpty()) {
            List<ChannelItem> filteredLivePatterns = new ArrayList<>();
            // Matches ChannelItem names in the MultiItemAdapter's list; results are published into
            // its items, so list keeps the full set.
            for (int i = 0; i < ((List) ((MultiItemAdapter)owner).list).size(); i++) {
                if (((ChannelItem) ((List) ((MultiItemAdapter)owner).list).get(i)).name
                        .toLowerCase().contains(filterString)) {
                    filteredLivePatterns.add((ChannelItem) ((List) ((MultiItemAdapter)owner).list).get(i));
                }
            }
            results.count = filteredLivePatterns.size();
            results.values = filteredLivePatterns;
        } else {
            synchronized (this) {
                List list = (List) ((MultiItemAdapter)owner).list;
                results.values = list;
                results.count = list.size();
            }
        }
        return results;
    }

    private FilterResults filterChannelSearch(CharSequence charSequence) {
        // Reads the DpadItemAdapter's visibleItems as the full source; publishResults writes into
        // tempItems and allItems, not visibleItems.
        DpadItemAdapter adapter = (DpadItemAdapter) owner;
        FilterResults results = new FilterResults();
        List<ChannelItem> filteredList = new ArrayList<>();

        if (charSequence == null || charSequence.length() == 0) {
            filteredList.addAll(adapter.visibleItems);
        } else {
            String pattern = charSequence.toString().toLowerCase().trim();
            ArrayList<ChannelItem> allItems = adapter.visibleItems;
            int size = allItems.size();
            for (int i = 0; i < size; i++) {
                ChannelItem item = allItems.get(i);
                if (item.name.toLowerCase().contains(pattern)) {
                    filteredList.add(item);
                }
            }
        }

        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults filterResults) {
        switch (type) {
            // Swaps only the displayed list; allItems keeps the unfiltered source for the next
            // query.
            case 0:
                ((MediaListAdapter)owner).items = (ArrayList) filterResults.values;
                ((MediaListAdapter)owner).notifyDataSetChanged();
                break;
            case 1:
                SelectableTrackAdapter adapter = (SelectableTrackAdapter) owner;
                String selectedItemKey = null;

                // The selected item's id must be read before visibleItems is cleared, since the
                // index only has meaning in the old list.
                if (adapter.selectedIndex >= 0 && adapter.selectedIndex < adapter.visibleItems.size()) {
                    selectedItemKey = ((CategoryItem2) adapter.visibleItems.get(adapter.selectedIndex)).id;
                }

                adapter.visibleItems.clear();
                adapter.visibleItems.addAll((ArrayList) filterResults.values);

                // Moves the selection to where the same id landed: an item with id "a" at index 5
                // that comes first in the filtered list makes selectedIndex 0, and an item
                // filtered out clears the selection.
                if (selectedItemKey != null) {
                    int newSelectedIndex = -1;
                    for (int i = 0; i < adapter.visibleItems.size(); i++) {
                        if (((CategoryItem2) adapter.visibleItems.get(i)).id.equals(selectedItemKey)) {
                            newSelectedIndex = i;
                            break;
                        }
                    }
                    if (newSelectedIndex != -1) {
                        adapter.selectedIndex = newSelectedIndex;
                    } else {
                        adapter.selectedIndex = -1; // Item not in filtered list
                    }
                } else {
                    // Nothing was selected before filtering
                    adapter.selectedIndex = -1;
                }
                adapter.notifyDataSetChanged();
                // stopScroll halts any fling so the jump lands on the selected row, or on the top
                // row when nothing is selected.
                if (adapter.recyclerView != null) {
                    adapter.recyclerView.stopScroll();

                    int positionToScroll = (adapter.selectedIndex != -1) ? adapter.selectedIndex : 0; // Default to start if no selection
                    adapter.recyclerView.scrollToPosition(positionToScroll);
                }
                break;
            case 2:
                ((CategoryAdapter)owner).items = (ArrayList) filterResults.values;
                ((CategoryAdapter)owner).notifyDataSetChanged();
                break;
            case 3:
                ((MultiItemAdapter)owner).items = (ArrayList) filterResults.values;
                ((MultiItemAdapter)owner).notifyDataSetChanged();
                break;
            case 4:
                DpadItemAdapter adpat = (DpadItemAdapter) owner;

                ArrayList<ChannelItem> totalList = adpat.tempItems;
                DpadRecyclerView rv = adpat.recyclerView;
                ArrayList<ChannelItem> vList = adpat.allItems;

                // totalList and adpat.tempItems are the same list object, so this clear and the
                // addAll below replace tempItems with every match.
                totalList.clear();
                adpat.tempItems.addAll((ArrayList) filterResults.values);

                String selectedItemTitle = null;

                // The selection is read from allItems, which still holds the pre-filter window at
                // this point.
                if (adpat.selectedPosition >= 0 && adpat.selectedPosition < vList.size()) {
                    selectedItemTitle = vList.get(adpat.selectedPosition).streamId;
                }

                vList.clear();
                // Only the first 200 matches go into allItems: with 350 matches allItems gets
                // indices 0 to 199 while tempItems keeps all 350, and fewer than 200 are copied
                // whole.
                int endPosition = Math.min(200, adpat.tempItems.size());
                vList.addAll(adpat.tempItems.subList(0, endPosition));

                // Selection follows streamId, so a channel past the first 200 matches counts as
                // filtered out and clears the selection.
                if (null != selectedItemTitle) {
                    int newSelectedIndex = -1;
                    for (int i = 0; i < vList.size(); i++) {
                        if (vList.get(i).streamId.equals(selectedItemTitle)) {
                            newSelectedIndex = i;
                            break;
                        }
                    }
                    if (newSelectedIndex != -1) {
                        adpat.selectedPosition = newSelectedIndex;
                    } else {
                        adpat.selectedPosition = -1; // Item not in filtered list
                    }
                } else {
                    // Nothing was selected before filtering
                    adpat.selectedPosition = -1;
                }
                adpat.notifyDataSetChanged();
                if (rv != null) {
                    rv.stopScroll();

                    int positionToScroll = (adpat.selectedPosition != -1) ? adpat.selectedPosition : 0; // Default to start if no selection
                    // The scroll is posted so it runs after the notified change is processed;
                    // ScrollRunnable receives this filter and the target position.
                    rv.post(new ScrollRunnable(this, positionToScroll, 5));
                }
                break;
            // Replaces the MultiItemAdapter's list with the matching titles, while extra keeps the
            // full set for the next query.
            default:
                ((MultiItemAdapter)owner).list = (ArrayList) filterResults.values;
                ((MultiItemAdapter)owner).notifyDataSetChanged();
                break;
        }
    }
}
