/*
 * Posts an update notice in the status bar that opens this app's store listing when tapped. The
 * constructor keeps a Context. Each call to showUpdateNoti builds the tap intent, registers the
 * channel, then builds and posts the notification, in that order.
 */
package com.zallalin.OpQ2keyboard.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallalin.OpQ2keyboard.R;

public class NotificationController {

    private static final String CHANNEL_ID = "update";

    private Context mContext;

    public NotificationController(Context ctx) {
        this.mContext = ctx;
    }

    public void showUpdateNoti() {
        String contentTitle = "도돌 키보드 최신버전 안내";
        String contentText = "최신버전으로 업데이트 후 사용하세요.";

        // Tapping the notice opens this app's store page.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mContext.getPackageName()));
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later a notification must name a registered channel. Creating one that
        // already exists only updates its name, so registering again on every call is allowed.
        notiManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "업데이트 안내",
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification noti = new Notification.Builder(mContext, CHANNEL_ID).setContentTitle(contentTitle).setContentText(contentText)
                .setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).build();

        // Plain assignment replaces whatever flags build() set. The ongoing flag keeps the notice
        // from being swiped away.
        noti.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;

        // The fixed id 200 makes each call replace the earlier notice rather than add another one.
        notiManager.notify(200, noti);
    }
}
