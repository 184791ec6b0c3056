package models;

/**
 * One choice of an options dialog: the value stored and the label shown.
 */
public final class Option {

    public final int value;
    public final String label;

    public Option(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
