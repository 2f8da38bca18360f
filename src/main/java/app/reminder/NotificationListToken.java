/*
 * Keeps the generic list type so Gson can read stored reminders back.
 */
package app.reminder;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class NotificationListToken extends TypeToken<List<NotificationFragment.NotificationItem>> {
}
