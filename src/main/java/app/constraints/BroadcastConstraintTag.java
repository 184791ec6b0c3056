/*
 * Holds the log tag that BroadcastConstraintTracker uses when registering or unregistering its
 * receiver.
 */
package app.constraints;

import androidx.work.Logger;

public abstract class BroadcastConstraintTag {
    public static final String tag;

    static {
        String string = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
        tag = string;
    }
}
