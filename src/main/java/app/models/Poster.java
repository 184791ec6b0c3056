package app.models;

/**
 * A poster image URL sent by the panel.
 */
public final class Poster {

    public final String image;

    public Poster(String image) {
        this.image = image;
    }
}
