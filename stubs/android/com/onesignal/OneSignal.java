// Stand-in for the OneSignal push SDK, which no registry here serves; the push service is not
// rebuilt. No notification permission is ever granted through it.
package com.onesignal;

import com.onesignal.notifications.INotificationsManager;

public final class OneSignal {
    private static final INotificationsManager NOTIFICATIONS = (fallbackToSettings, continuation) -> Boolean.FALSE;

    private OneSignal() {
    }

    public static INotificationsManager getNotifications() {
        return NOTIFICATIONS;
    }
}
