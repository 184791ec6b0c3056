package models;

/**
 * An entry of the sign-in method list: icon, label and whether it is shown.
 */
public final class PlayerOption {

    public final int image;
    public final String label;
    public boolean visible;

    public PlayerOption(int image, String label, boolean visible) {
        this.image = image;
        this.label = label;
        this.visible = visible;
    }
}
