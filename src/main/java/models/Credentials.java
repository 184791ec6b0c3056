/*
 * Immutable holder of the account fields from the login answer. Every value, including the expiry
 * date and the connection counts, is kept as text and is neither parsed nor checked here.
 */
package models;

/**
 * The user_info block of the Xtream login answer.
 */
public final class Credentials {

    public final String username;
    public final String password;
    public final String message;
    public final String status;
    public final String expDate;
    public final String activeCons;
    public final String maxConnections;

    /**
     * Arguments are stored in the order given, with no null or format check.
     */
    public Credentials(String username, String password, String message, String status, String expDate, String activeCons, String maxConnections) {
        this.username = username;
        this.password = password;
        this.message = message;
        this.status = status;
        this.expDate = expDate;
        this.activeCons = activeCons;
        this.maxConnections = maxConnections;
    }
}
