package app.models;

/**
 * A TMDB image (backdrop or poster): its size and file_path.
 */
public final class GalleryItem {

    public final int height;
    public final int width;
    public final String filePath;

    public GalleryItem(int height, int width, String filePath) {
        this.height = height;
        this.width = width;
        this.filePath = filePath;
    }
}
