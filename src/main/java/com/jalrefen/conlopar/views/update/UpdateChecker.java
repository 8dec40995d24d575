/*
 * Polls the update service in the background and posts a single notification once a newer release
 * exists. The constructor registers the notification channel and loads from SharedPreferences
 * whether this installed version code was already announced. start then loops every
 * CHECK_AGAIN_DELAY seconds while the notified flag is false, sending a request only when the
 * network is connected. onResponse compares the remote code with the build; on a newer one it
 * notifies, persists the flag and sets notified, so the loop ends after its current sleep.
 */
package com.jalrefen.conlopar.views.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.BuildConfig;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.UpdateAppService;
import com.jalrefen.conlopar.models.AppVersionInfo;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

import okhttp3.Response;

public class UpdateChecker
        implements IRestApiCallback
{
    /**
     * Also names the SharedPreferences file that holds the notified flags.
     */
    public final String CHANNEL_ID = "CONLOPAR_UPDATER";
    private NotificationChannel channel;
    private NotificationManager manager;
    /**
     * A fixed id means a repeated post replaces the earlier notification instead of stacking.
     */
    private final int UPDATE_NOTIF_ID = 111;
    private final int CHECK_AGAIN_DELAY = 60; // seconds

    private Context context;
    /**
     * Read by the polling thread and set by onResponse.
     */
    private boolean notified = false;

    public UpdateChecker(Context context)
    {
        this.context = context;
        createNotificationChannels();
        // If the flag was stored earlier, the loop in start never runs.
        notified = hasNotified();
    }

    public void createNotificationChannels()
    {
        manager = context.getSystemService(NotificationManager.class);
        // Notification channels exist only from API 26; on older releases the builder's channel id
        // is ignored and only manager is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The key embeds the installed version code, giving "NOTIFIED_11" for build 11; after an
     * upgrade to 12 the key changes and checking starts again.
     */
    private boolean hasNotified()
    {
        // Check if the app was notified already that there is an update (to make not too many notifications)
        return context.getSharedPreferences(CHANNEL_ID, Context.MODE_PRIVATE).getBoolean("NOTIFIED_" + BuildConfig.VERSION_CODE, false);
    }

    private void sendNotification()
    {
        Intent intent = new Intent(context, UpdateActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // makes UpdateActivity the only activity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE fixes the intent's contents, and Android 12 and later require a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_download_for_offline_24)
                .setContentTitle(context.getString(R.string.app_new_version))
                .setContentText(context.getString(R.string.update_notification))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_REMINDER)
                .setContentIntent(pendingIntent)
                .build();

        manager.notify(UPDATE_NOTIF_ID, notification);
    }

    public void start()
    {
        // Start a thread to check if there is an update every CHECK_AGAIN_DELAY seconds, until the user is notified
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (!notified)
                {
                    if (NetworkChangeManager.isConnected()) {
                        new UpdateAppService().execute(UpdateChecker.this);
                    }

                    // 60 seconds becomes 60000 ms; an interrupt is only logged and the loop keeps
                    // going.
                    try { Thread.sleep(CHECK_AGAIN_DELAY * 1000); }
                    catch (InterruptedException e) {
                        LogHandler.append(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Failures are ignored, and the loop simply retries after the next delay.
     */
    @Override
    public void onFailure(IOException e) {}

    @Override
    public void onResponse(Response response)
    {
        // Any non-200 response leaves notified false, so polling continues.
        if (response.code() == 200)
        {
            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
            AppVersionInfo appVersionInfo = new AppVersionInfo(jsonRes);

            if (appVersionInfo.getCode() > BuildConfig.VERSION_CODE)
            {
                // If there is a new version:
                // * Notify the user:
                sendNotification();

                // * Tell the app the user was already notified to avoid multiple notifications:
                SharedPreferences sp = context.getSharedPreferences(CHANNEL_ID, Context.MODE_PRIVATE);
                // apply writes asynchronously; the in-memory flag set below is what stops the
                // running loop.
                sp.edit().putBoolean("NOTIFIED_" + BuildConfig.VERSION_CODE, true).apply();
                notified = true;
            }
        }
    }
}
