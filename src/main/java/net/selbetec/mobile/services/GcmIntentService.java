/*
 * Turns each incoming GCM message into a system notification. onMessageReceived reads the
 * "message" extra and uses its inner "message" field when the extra is JSON, or shows the raw text
 * otherwise. showNotification then builds the notification and posts it under one fixed id.
 */
package net.selbetec.mobile.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.MainActivity;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.utils.CompatibilityUtil;
import net.selbetec.mobile.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extended to receive push messages and show them as notifications.
 */
public class GcmIntentService extends GcmListenerService {

    public static final String BASIC_TAG = GcmIntentService.class.getName();
    /**
     * Because the id is fixed, each new message replaces the previous notification instead of
     * adding another.
     */
    private static final int SELBETEC_NOTIFICATION_ID = 52712993;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        LogUtil.log(BASIC_TAG, "new message received!");
        LogUtil.log(BASIC_TAG, "Data string: " + data.toString());
        String jsonString = data.getString("message");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString yields an empty string when the JSON has no message field.
            String message = jsonObject.optString("message");
            showNotification(message);
        } catch (JSONException e) {
            e.printStackTrace();
            // A payload that is not JSON ends up here and is shown exactly as sent.
            showNotification(jsonString);
        }
    }

    private void showNotification(String message){
        PendingIntent contentIntent = null;
        // Tapping opens MainActivity only when a user is stored; otherwise the notification has no
        // content intent and a tap starts nothing.
        if(AppPreferences.hasUser(this)){
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new intent's
            // extras instead of keeping old ones.
            contentIntent = PendingIntent.getActivity(this, 1948, MainActivity.getClearAllIntent(getApplicationContext()), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        // The vibrate pattern {0, 1000} waits 0 ms and then vibrates for 1000 ms; the small icon
        // is chosen by CompatibilityUtil.hasLollipopApi().
        Notification notification = builder
                .setContentIntent(contentIntent)
                .setContentTitle(getString(R.string.gcm_notification_title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setSmallIcon(CompatibilityUtil.hasLollipopApi() ? R.drawable.ic_selbetec_white : R.drawable.ic_selbetec_24dp)
                .setAutoCancel(true)
                .setVibrate(new long[]{0L, 1000L})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();
        notificationManager.notify(SELBETEC_NOTIFICATION_ID, notification);
    }
}
