/*
 * Posts the quote of the day when the daily alarm broadcast arrives. It reads the quote that
 * MainActivity stored under pref_quote, falling back to a fixed text when none is stored, and
 * shows it in full with a big-text style. Tapping the notification opens MainActivity and
 * dismisses the notification.
 */
package com.ralsanix.women.quotes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Receives MainActivity's daily alarm and shows the stored quote of the day as a notification
 * that opens the app.
 */
public class DailyAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "quote_of_the_day";

    @Override
    public void onReceive(Context context, Intent intent) {
        String quote = context.getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE)
                .getString("pref_quote", "No quote for the Day");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Re-creating an existing channel id on each alarm
        // keeps the settings the user gave it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.quote_of_the_day), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and refreshes it
        // instead of adding another one.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_heart_red)
                .setContentTitle(context.getString(R.string.quote_of_the_day))
                .setContentText(quote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
                .setContentIntent(open)
                .setAutoCancel(true);
        // The fixed id 1 makes each day's notification replace the previous one instead of
        // stacking.
        manager.notify(1, builder.build());
    }
}
