package interfaces;

/**
 * Receives the answer of a panel request: the status ("1" on success) and the value it returned.
 */
public interface ClickListener {

    void onResult(String status, String value);
}
