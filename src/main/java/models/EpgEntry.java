package models;

/**
 * A short-EPG programme: title (Base64 from the server) and start/stop timestamps in seconds.
 */
public final class EpgEntry {

    public final String title;
    public final String startTime;
    public final String stopTime;

    public EpgEntry(String title, String startTime, String stopTime) {
        this.title = title;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }
}
