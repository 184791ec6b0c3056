/*
 * Contract for showing a notification built from NotificationData; the call returns an Object.
 */
package app.notification;

import app.notification.data.NotificationData;

public interface NotificationDisplay {
    Object displayNotification(NotificationData data, e8.c_2 continuation);
}
