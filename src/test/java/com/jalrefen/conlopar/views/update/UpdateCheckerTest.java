/*
 * Runs UpdateChecker against the test server and checks three things: the notification it posts,
 * that tapping the notification opens UpdateActivity, and that the notice is recorded in the
 * CONLOPAR_UPDATER preferences.
 */
package com.jalrefen.conlopar.views.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

public class UpdateCheckerTest extends AppTestCase {

    @Test
    public void postsTheNewVersionNotificationOnceAndRemembersIt() throws Exception {
        Application app = (Application) App.getContext();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        new UpdateChecker(app).start();
        waitUntil("the notification", () -> notifications.size() == 1);

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("CONLOPAR_UPDATER", notification.getChannelId());
        assertEquals(app.getString(R.string.app_new_version),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        notification.contentIntent.send();
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertTrue(app.getSharedPreferences("CONLOPAR_UPDATER", Context.MODE_PRIVATE).getBoolean("NOTIFIED_148", false));
        // A freshly built checker already has notified set, so the flag outlives the instance that
        // posted the notification.
        assertTrue(ReflectionHelpers.getField(new UpdateChecker(app), "notified"));
    }
}
