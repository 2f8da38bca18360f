package com.solsatix.bankbalancecheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Fired by the reminder's exact alarm: posts the reminder's notification, then tells the open
 * reminder list which entry has fired so that it can drop it.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        // -1 when the extra is absent; it is passed on as it is.
        int id = intent.getIntExtra("notificationId", -1);

        // The channel id comes from the alarm's intent, so that channel must already exist when
        // the alarm fires.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, intent.getStringExtra("channelId"))
                        .setSmallIcon(android.R.drawable.ic_popup_reminder)
                        .setContentTitle(title)
                        .setAutoCancel(true);
        // Each fired reminder gets a notification of its own.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());

        Intent triggered = new Intent("com.solsatix.bankbalancecheck.NOTIFICATION_TRIGGERED");
        // setPackage keeps the broadcast inside this app.
        triggered.setPackage(context.getPackageName());
        // The reminder list matches this id to find the entry that fired.
        triggered.putExtra("notificationId", id);
        context.sendBroadcast(triggered);
    }
}
