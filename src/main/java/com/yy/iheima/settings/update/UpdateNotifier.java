/*
 * Turns UpdateManager.UpdateStatus values into status-bar notifications for a download. While the
 * status is neither 0 nor 3, it posts an ongoing progress notification under one id. That
 * notification is built from a custom RemoteViews layout on older platforms and from
 * Notification.Builder otherwise. Statuses 0 and 3 end the download: the progress notification is
 * cancelled, the status is saved and a one-shot result notification goes out under a second id.
 * notifyStartTime is shared by every progress update, so they keep one timestamp.
 */
package com.yy.iheima.settings.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.yy.mosaic.R;

import java.io.File;

public final class UpdateNotifier
{
  private Context context;
  /**
   * -1 means no progress notification has been posted yet; the first one records the current time
   * here.
   */
  private long notifyStartTime;
  private NotificationManager notificationManager;
  private String defaultTitle;
  final UpdateManager manager;

  public UpdateNotifier(UpdateManager manager, Context context)
  {
    this.manager = manager;
    this.notifyStartTime = -1L;
    this.context = context;
    this.notificationManager = ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));

    this.defaultTitle = this.context.getResources().getString(R.string.app_name);
  }

  public final void cancelNotifications()
  {
    // Two ids are in use: the first for ongoing progress, the second for the finished or failed
    // result.
    this.notificationManager.cancel(1777789348);
    this.notificationManager.cancel(1777789349);
  }

  public final void showNotification(UpdateManager.UpdateStatus status)
  {
    if ((status.status != 0) && (status.status != 3)) {
      // Up to API 15 the progress notification is a custom RemoteViews layout; later versions use
      // Notification.Builder's own progress bar.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        Notification notification = new Notification();
        notification.icon = 17301633;
        // 2 is FLAG_ONGOING_EVENT, so the user cannot swipe the progress notification away.
        notification.flags |= 2;

        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.v_auto_update_notification);

        StringBuilder builder = new StringBuilder(this.defaultTitle);
        remoteViews.setTextViewText(R.id.text, this.context.getText(R.string.yingyongbao_is_downloading));

        remoteViews.setTextViewText(R.id.title, builder);
        remoteViews.setViewVisibility(R.id.video_chat_invite_counts, 8);

        // A filesize of -1 means the size is unknown, which switches the bar to indeterminate.
        remoteViews.setProgressBar(R.id.progress, status.filesize, status.offset, status.filesize == -1);

        remoteViews.setTextViewText(R.id.percentage, formatPercent(status.filesize, status.offset));
        remoteViews.setImageViewResource(R.id.icon, 17301633);

        notification.contentView = remoteViews;

        Intent intent = new Intent();

        notification.tickerText = (builder + " " + this.context.getString(R.string.is_downloading_ticker));

        // 134217728 is FLAG_UPDATE_CURRENT, so repeated posts reuse the same PendingIntent with
        // updated extras.
        notification.contentIntent = PendingIntent.getActivity(this.context, 0, intent, 134217728);
        if (this.notifyStartTime == -1L) {
          this.notifyStartTime = System.currentTimeMillis();
        }
        notification.when = this.notifyStartTime;
        this.notificationManager.notify(1777789348, notification);
      } else {
        Intent intent = new Intent();

        if (this.notifyStartTime == -1L) {
          this.notifyStartTime = System.currentTimeMillis();
        }

        Notification.Builder builder2 = new Notification.Builder(this.context);

        builder2.setSmallIcon(17301633).setOngoing(true).setContentTitle(this.defaultTitle).setTicker(this.defaultTitle + " " + this.context.getString(R.string.is_downloading_ticker)).setContentInfo(formatPercent(status.filesize, status.offset)).setContentText(this.context.getText(R.string.yingyongbao_is_downloading)).setProgress(status.filesize, status.offset, status.filesize == -1).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 134217728)).setWhen(this.notifyStartTime);

        this.notificationManager.notify(1777789348, builder2.getNotification());
      }
    }
    // Runs only for statuses 0 and 3, the ones the progress branch skips.
    if ((status.status == 0) || (status.status == 3)) {
      this.notificationManager.cancel(1777789348);

      status.save(this.context);

      // The pattern alternates off and on durations in milliseconds: two 200 ms pulses with no
      // pause between them.
      long[] vibratePattern = { 0L, 200L, 0L, 200L };
      if (status.status == 3) {
        String notificationText = this.context.getResources().getString(R.string.yingyonbao_download_failed);
        Intent intent = new Intent();
        intent.setClass(this.context, UpdateProgressActivity.class);

        // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from a
        // notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        NotificationCompat.Builder builder3 = new NotificationCompat.Builder(this.context);

        // setDefaults(3) combines DEFAULT_SOUND and DEFAULT_VIBRATE; auto-cancel removes the
        // notification once it is tapped.
        Notification notification = builder3.setWhen(System.currentTimeMillis()).setSmallIcon(17301624).setContentTitle(this.defaultTitle).setOngoing(false).setContentText(notificationText).setVibrate(vibratePattern).setDefaults(3).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 134217728)).getNotification();

        this.notificationManager.notify(1777789349, notification);
      } else {
        String notificationText = this.context.getResources().getString(R.string.yingyongbao_download_complete);
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        installIntent.setAction(Intent.ACTION_VIEW);
        // Tapping the completion notification opens the file at status.filepath with the
        // package-archive MIME type, which hands it to the system installer.
        installIntent.setDataAndType(Uri.fromFile(new File(status.filepath)), "application/vnd.android.package-archive");

        NotificationCompat.Builder builder4 = new NotificationCompat.Builder(this.context);

        Notification notification = builder4.setWhen(System.currentTimeMillis()).setSmallIcon(17301634).setContentTitle(this.defaultTitle).setOngoing(false).setContentText(notificationText).setVibrate(vibratePattern).setDefaults(3).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this.context, 0, installIntent, 134217728)).getNotification();

        this.notificationManager.notify(1777789349, notification);
      }
    }
  }

  /**
   * Whole percentage of progress over total. For example, total 2000 and progress 500 give
   * 100*500/2000 = 25, shown as "25%"; multiplying before dividing keeps the result exact to the
   * percent. A total of 0 or -1 (unknown size) gives an empty string instead of dividing by zero.
   */
  private static String formatPercent(long total, long progress) {
    if (total <= 0L) {
      return "";
    }
    return (int)(100L * progress / total) + "%";
  }
}
