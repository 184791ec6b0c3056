package app.listeners;

import melnevik.galtaza.activity.CatchUpEpgActivity;

/**
 * Hands the catch-up EPG screen to the adapters of its day and programme lists, whose clicks
 * read it back from here.
 */
public final class EpgHolder {

    public final CatchUpEpgActivity activity;

    public EpgHolder(CatchUpEpgActivity activity) {
        this.activity = activity;
    }
}
