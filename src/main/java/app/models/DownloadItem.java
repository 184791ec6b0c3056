package app.models;

/**
 * A downloaded (or queued) movie. key is the part of the temp file name that identifies it,
 * filePath the file found for it, progress the download percentage.
 */
public final class DownloadItem {

    public String title;
    public String streamId;
    public String imageUrl;
    public String url;
    public String key;
    public String filePath;
    public int progress;

    public DownloadItem(String title, String streamId, String imageUrl, String url, String key) {
        this.title = title;
        this.streamId = streamId;
        this.imageUrl = imageUrl;
        this.url = url;
        this.key = key;
    }
}
