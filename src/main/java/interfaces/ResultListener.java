package interfaces;

/**
 * Receives a request that answers with a status and a message: onStart before the request, then
 * the status ("1" on success) and the message.
 */
public interface ResultListener {

    void onStart();

    void onResult(String status, String message);
}
