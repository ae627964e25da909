/*
 * Posts a notification reporting that a channel of a parking lot is broken. The text is built from
 * string resources plus the park and channel names, and tapping it opens NotificationEmptyActivity
 * with the park and channel details as extras. On API 26 and above a notification channel with a
 * custom sound, vibration and lights is created before posting. Each notification gets a random
 * id, so successive alerts stack rather than replace one another.
 */
package base.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.icetech.parking.R;
import app.util.log.AppLogger;
import app.ui.ResourceUtils;
import com.android.icetech.base.notification.NotificationEmptyActivity;
import com.android.icetech.base.voice.StuckVehicleManagerActivity;

import java.util.Random;

public class NotificationHelper {
    public static void showBrokenNotification(Context context, String parkName, String parkId, String parkCode, String channelType, String channelCode, String channelName, String dataCollection) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // The expanded text and the collapsed content text are built from the same pieces: park
        // label and name, channel label and name, then the broken message, on three lines.
        style.bigText((CharSequence) (ResourceUtils.instance.getString(context, R.string.str_base_park_name) + parkName + " \n" + ResourceUtils.instance.getString(context, R.string.str_base_channel_name) + channelName + "\n" + ResourceUtils.instance.getString(context, R.string.str_base_broken_error)));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ccb_channel_id").setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setDefaults(3).setStyle(style).setContentTitle((CharSequence) ResourceUtils.instance.getString(context, R.string.str_base_broken_error2)).setContentText((CharSequence) (ResourceUtils.instance.getString(context, R.string.str_base_park_name) + parkName + " \n" + ResourceUtils.instance.getString(context, R.string.str_base_channel_name) + channelName + "\n" + ResourceUtils.instance.getString(context, R.string.str_base_broken_error)));
        // This id must match the NotificationChannel created below, or the notification is not
        // shown on API 26 and above.
        builder.setChannelId("ccb_channel_id");
        builder.setVisibility(1);
        // Every call uses a random request code, so the cancel-current flag does not replace the
        // PendingIntent of an earlier notification. The extra keys must match what the opened
        // activity reads.
        Intent intent = new Intent(context, NotificationEmptyActivity.class);
        intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName);
        intent.putExtra(StuckVehicleManagerActivity.PARK_ID, parkId);
        intent.putExtra(StuckVehicleManagerActivity.PARK_CODE, parkCode);
        intent.putExtra("CHANNEL_TYPE", channelType);
        intent.putExtra("CHANNEL_CODE", channelCode);
        intent.putExtra("CHANNEL_NAME", channelName);
        intent.putExtra("DATA_COLLECTION", dataCollection);
        intent.setFlags(268435456);
        // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, 335544320);
        builder.setContentIntent(pendingIntent);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Re-creating a channel with an existing id keeps the sound and vibration it was first
        // created with, so these settings only take effect on the first creation.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("ccb_channel_id", "ccb_channel_name", 3);
            channel.setDescription("ccb_channel_description");
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(5).setContentType(1).build();
            // Resource URI for the tip_music raw file, built from the package name and the raw
            // resource id.
            String soundUri = "android.resource://" + context.getPackageName() + "/" + R.raw.tip_music;
            channel.setSound(Uri.parse(soundUri), attributes);
            channel.setLockscreenVisibility(1);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setVibrationPattern(new long[]{1000L, 500L, 2000L});
            manager.createNotificationChannel(channel);
        }
        // Two calls that draw the same random id make the newer notification replace the older
        // one.
        int notificationId = new Random().nextInt();
        manager.notify(notificationId, builder.build());
        AppLogger.instance.debug("fetch 随机数notify", "" + notificationId);
    }
}
