package models;

/**
 * An archived programme of get_simple_data_table: start/end date-times, title, start/stop
 * timestamps and the has_archive flag.
 */
public final class CatchUpEntry {

    public final String start;
    public final String end;
    public final String title;
    public final String startTimestamp;
    public final String stopTimestamp;
    public final int archiveFlag;

    public CatchUpEntry(String start, String end, String title, String startTimestamp, String stopTimestamp, int archiveFlag) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
        this.archiveFlag = archiveFlag;
    }
}
