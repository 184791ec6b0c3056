package app.models;

/**
 * A selectable group row: key identifies it ("0" rows are not selectable), label is shown, date
 * ("yyyy-MM-dd") is the day a catch-up group stands for.
 */
public final class DateGroup {

    public final String key;
    public final String label;
    public final String date;

    public DateGroup(String key, String label, String date) {
        this.key = key;
        this.label = label;
        this.date = date;
    }
}
