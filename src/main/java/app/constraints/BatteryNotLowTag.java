/*
 * Holds the androidx.work log tag for the battery-not-low tracker, computed once with the library
 * prefix.
 */
package app.constraints;

import androidx.work.Logger;

public abstract class BatteryNotLowTag {
    public static final String tag;

    static {
        String string = Logger.tagWithPrefix("BatteryNotLowTracker");
        tag = string;
    }
}
