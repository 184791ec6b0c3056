package app.comparators;

import java.util.Comparator;

import app.items.FavoriteSeries;
import app.models.ChannelItem;
import models.StreamItem;

/**
 * Ascending order, reversed by the callers to list the newest first. Kind 20 orders channels and
 * kind 22 movies by their numeric stream id; any other kind orders series by last_modified. A
 * value that is not a number counts as 0.
 */
public final class SortComparator implements Comparator<Object> {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 20:
                return Long.compare(toLong(((ChannelItem) a).streamId), toLong(((ChannelItem) b).streamId));
            case 22:
                return Long.compare(toLong(((StreamItem) a).streamId), toLong(((StreamItem) b).streamId));
            default:
                return Long.compare(toLong(((FavoriteSeries) a).lastModified), toLong(((FavoriteSeries) b).lastModified));
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
