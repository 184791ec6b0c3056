package app.models;

/**
 * A menu/settings entry: a title and a drawable id.
 */
public final class SignInItem {

    public final String title;
    public final int image;

    public SignInItem(String title, int image) {
        this.title = title;
        this.image = image;
    }
}
