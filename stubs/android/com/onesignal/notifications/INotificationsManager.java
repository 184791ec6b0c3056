// Stand-in for the OneSignal push SDK, which no registry here serves; the push service is not
// rebuilt. No notification permission is ever granted through it.
package com.onesignal.notifications;

import kotlin.coroutines.Continuation;

public interface INotificationsManager {
    /** A Kotlin suspend function seen from Java: returns the answer, here always false. */
    Object requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation);
}
